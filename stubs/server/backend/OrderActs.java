package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static backend.BackendServer.str;

/**
 * The backend stand-in's order acts: nearby open orders by distance, grabbing, the runner's
 * unfinished orders, an order's steps with their deadlines, the runner's state and today's figures.
 */
class OrderActs {
    static final int PAGE = 5;
    static final long ARRIVE_SECONDS = 30 * 60, DELIVER_SECONDS = 60 * 60;
    private static final DateTimeFormatter HH_MM = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneId.of("Asia/Shanghai"));

    static void register(final BackendServer s) {
        s.acts.put("token.run.listOrder", (req, me) -> {
            double lat = Double.parseDouble(str(req, "lat")), lng = Double.parseDouble(str(req, "lng"));
            me.addProperty("lat", lat);
            me.addProperty("lng", lng);
            List<JsonObject> open = new ArrayList<>();
            for (JsonElement e : s.state.getAsJsonArray("orders")) {
                if (!e.getAsJsonObject().has("runner")) open.add(e.getAsJsonObject());
            }
            open.sort(Comparator.comparingDouble(o -> distance(o, lat, lng)));
            return page(open, req, lat, lng);
        });
        s.acts.put("token.run.robOrder", (req, me) -> {
            JsonObject order = order(s, str(req, "order_id"));
            if (me.get("status").getAsInt() != 1) throw new BackendServer.Refusal("请提交跑男信息审核");
            if (order.has("runner")) throw new BackendServer.Refusal("该订单已被抢");
            order.addProperty("runner", str(me, "id"));
            order.addProperty("run_step", "0");
            order.addProperty("order_status", 1);
            order.addProperty("grab_time", s.now());
            order.addProperty("grab_seq", s.grabs++);
            return "抢单成功";
        });
        s.acts.put("token.run.listUnfinish", (req, me) -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : s.state.getAsJsonArray("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (str(me, "id").equals(str(o, "runner")) && o.get("order_status").getAsInt() != 3) mine.add(o);
            }
            mine.sort(Comparator.comparingLong(o -> o.get("grab_seq").getAsLong()));
            return page(mine, req, me.get("lat").getAsDouble(), me.get("lng").getAsDouble());
        });
        s.acts.put("token.run.newgetOrderInfo", (req, me) -> {
            JsonObject order = mine(s, me, str(req, "order_id"));
            JsonObject info = order.deepCopy();
            info.add("run_step_note", stepNote(s, order));
            return info;
        });
        s.acts.put("token.run.newstep", (req, me) -> {
            JsonObject order = mine(s, me, str(req, "order_id"));
            int step = req.get("step").getAsInt();
            if (step != Integer.parseInt(str(order, "run_step")) + 1 || step > 4) throw new BackendServer.Refusal("请按步骤操作");
            order.addProperty("run_step", String.valueOf(step));
            if (step == 2) {
                order.addProperty("order_status", 2);
                order.addProperty("arrive_time", s.now());
            } else if (step == 4) {
                order.addProperty("order_status", 3);
                order.addProperty("finish_time", s.now());
                if (s.now() > order.get("arrive_time").getAsLong() + DELIVER_SECONDS) me.addProperty("late", me.has("late") ? me.get("late").getAsInt() + 1 : 1);
                PersonalActs.book(s, me, "income", Double.parseDouble(str(order, "run_fees")), "订单" + str(order, "order_sn") + "跑腿费");
            }
            JsonObject result = new JsonObject();
            result.add("order_status", order.get("order_status"));
            return result;
        });
        s.acts.put("token.run.checkRunman", (req, me) -> {
            JsonObject result = new JsonObject();
            result.add("status", me.get("status"));
            result.addProperty("share", s.page("share/" + str(me, "user_sn")));
            return result;
        });
        s.acts.put("token.run.myToday", (req, me) -> {
            JsonObject result = new JsonObject();
            for (String key : new String[]{"status", "user_sn", "name", "figure"}) {
                if (me.has(key)) result.add(key, me.get(key));
            }
            JsonObject info = PersonalActs.info(s, me);
            for (String key : new String[]{"today_complete_order", "today_earn", "server_start", "unread_message"}) {
                result.add(key, info.get(key));
            }
            result.addProperty("share", s.page("share/" + str(me, "user_sn")));
            return result;
        });
        s.acts.put("token.share.face", (req, me) -> AccountActs.url(s.page("share/face/" + str(me, "user_sn"))));
        s.acts.put("token.share.order", (req, me) -> {
            JsonObject nearest = null;
            double lat = me.get("lat").getAsDouble(), lng = me.get("lng").getAsDouble();
            for (JsonElement e : s.state.getAsJsonArray("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (!o.has("runner") && (nearest == null || distance(o, lat, lng) < distance(nearest, lat, lng))) nearest = o;
            }
            if (nearest == null) throw new BackendServer.Refusal("附近暂无可分享的订单");
            JsonObject result = new JsonObject();
            result.addProperty("title", "跑腿订单：" + str(nearest, "start_site") + "→" + str(nearest, "end_site"));
            result.addProperty("content", "跑腿费" + str(nearest, "run_fees") + "元，距您" + Math.round(distance(nearest, lat, lng)) + "米，快来接单");
            result.addProperty("url", s.page("share/order/" + str(nearest, "order_id") + "?from=" + str(me, "user_sn")));
            return result;
        });
        s.acts.put("token.share.duanxin", (req, me) -> {
            JsonObject result = new JsonObject();
            result.addProperty("option_value", "您的跑腿订单已由跑男" + str(me, "name") + "（" + str(me, "phone") + "）接单，正在为您配送，请保持电话畅通。");
            return result;
        });
    }

    static double money(JsonObject runner) {
        return runner.has("money") ? runner.get("money").getAsDouble() : 0;
    }

    static JsonObject order(BackendServer s, String id) throws BackendServer.Refusal {
        for (JsonElement e : s.state.getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("order_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new BackendServer.Refusal("订单不存在");
    }

    static JsonObject mine(BackendServer s, JsonObject me, String id) throws BackendServer.Refusal {
        JsonObject order = order(s, id);
        if (!str(me, "id").equals(str(order, "runner"))) throw new BackendServer.Refusal("订单不存在");
        return order;
    }

    /** Page p (from 1) of PAGE orders, each with its distance from the position. */
    static JsonArray page(List<JsonObject> orders, JsonObject req, double lat, double lng) {
        int p = Math.max(1, req.get("p").getAsInt());
        JsonArray page = new JsonArray();
        for (int i = (p - 1) * PAGE; i < Math.min(orders.size(), p * PAGE); i++) {
            JsonObject o = orders.get(i).deepCopy();
            double m = distance(o, lat, lng);
            o.addProperty("distance", m < 1000 ? Math.round(m) + "m" : String.format("%.1fkm", m / 1000));
            page.add(o);
        }
        return page;
    }

    /** Metres from the position to the order's start. */
    static double distance(JsonObject order, double lat, double lng) {
        double lat2 = order.get("start_latitude").getAsDouble(), lng2 = order.get("start_longitude").getAsDouble();
        double dLat = Math.toRadians(lat2 - lat), dLng = Math.toRadians(lng2 - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The note of the order's stage: 1 and 3 count down to the deadline, 2 and 4 are late, 5 is done. */
    static JsonObject stepNote(BackendServer s, JsonObject order) {
        JsonObject note = new JsonObject();
        int status = order.get("order_status").getAsInt();
        if (status == 3) {
            note.addProperty("number", 5);
            note.addProperty("note", "订单已完成");
            note.addProperty("note_time", "");
            note.addProperty("rest_time", "");
            return note;
        }
        long deadline = status == 1 ? order.get("grab_time").getAsLong() + ARRIVE_SECONDS
                : order.get("arrive_time").getAsLong() + DELIVER_SECONDS;
        long rest = deadline - s.now();
        String place = status == 1 ? "取货地点" : "收货地点";
        if (rest > 0) {
            note.addProperty("number", status == 1 ? 1 : 3);
            note.addProperty("note", "请在前到达" + place);
            note.addProperty("note_time", HH_MM.format(Instant.ofEpochSecond(deadline)));
            note.addProperty("rest_time", String.valueOf(rest));
        } else {
            note.addProperty("number", status == 1 ? 2 : 4);
            note.addProperty("note", "到达" + place + "已超时");
            note.addProperty("note_time", "");
            note.addProperty("rest_time", (-rest / 60) + "分钟");
        }
        return note;
    }
}
