package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static backend.BackendServer.str;

/**
 * The backend stand-in's message and papers acts: the runner's messages with read flags, marking
 * one read, image upload (kept in memory and served back at the path it answers) and the papers
 * that put a runner under review.
 */
class MessageActs {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("MM-dd HH:mm").withZone(ZoneId.of("Asia/Shanghai"));

    static void register(final BackendServer s) {
        s.acts.put("token.run.messages", (req, me) -> {
            JsonArray list = new JsonArray();
            for (JsonObject m : messages(s, me)) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"id", "title", "content"}) item.add(key, m.get(key));
                item.addProperty("time", TIME.format(Instant.ofEpochSecond(m.get("time").getAsLong())));
                item.addProperty("user_read", read(m, me) ? 1 : 0);
                item.addProperty("details_url", s.page("message/" + str(m, "id")));
                list.add(item);
            }
            return list;
        });
        s.acts.put("token.run.readMessages", (req, me) -> {
            for (JsonObject m : messages(s, me)) {
                if (str(m, "id").equals(str(req, "id"))) {
                    if (!read(m, me)) BackendServer.array(m, "read_by").add(me.get("id"));
                    JsonObject result = new JsonObject();
                    result.addProperty("num", String.valueOf(unread(s, me)));
                    return result;
                }
            }
            throw new BackendServer.Refusal("消息不存在");
        });
        s.acts.put("token.user.upload", (req, me) -> {
            byte[] image;
            try {
                image = Base64.getDecoder().decode(String.valueOf(str(req, "imgData")));
            } catch (IllegalArgumentException e) {
                throw new BackendServer.Refusal("图片格式错误");
            }
            if (image.length == 0) throw new BackendServer.Refusal("图片格式错误");
            String name = str(me, "id") + "_" + str(req, "action") + "_" + s.images.size() + ".jpg";
            s.images.put(name, image);
            JsonObject result = new JsonObject();
            result.addProperty("imgPath", s.root + "img/" + name);
            return result;
        });
        s.acts.put("token.user.editRunman", (req, me) -> {
            for (String key : new String[]{"name", "idcard", "liveaddress", "professional", "linkman_name", "linkman_tel"}) {
                if (str(req, key) == null || str(req, key).isEmpty()) throw new BackendServer.Refusal("资料不完整");
            }
            for (String key : new String[]{"figure", "positive", "reverse", "handheld"}) {
                String path = String.valueOf(str(req, key));
                if (!path.startsWith(s.root + "img/") || !s.images.containsKey(path.substring((s.root + "img/").length()))) {
                    throw new BackendServer.Refusal("请重新上传照片");
                }
            }
            JsonObject papers = req.deepCopy();
            papers.remove("act");
            me.add("papers", papers);
            me.add("name", req.get("name"));
            me.addProperty("status", 2);
            return "提交成功";
        });
    }

    /** The runner's messages (his own and those to all), newest first. */
    static List<JsonObject> messages(BackendServer s, JsonObject me) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : BackendServer.array(s.state, "messages")) {
            JsonObject m = e.getAsJsonObject();
            if ("*".equals(str(m, "runner")) || str(me, "id").equals(str(m, "runner"))) list.add(m);
        }
        list.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        return list;
    }

    static boolean read(JsonObject message, JsonObject me) {
        return message.has("read_by") && message.getAsJsonArray("read_by").contains(me.get("id"));
    }

    static int unread(BackendServer s, JsonObject me) {
        int n = 0;
        for (JsonObject m : messages(s, me)) {
            if (!read(m, me)) n++;
        }
        return n;
    }
}
