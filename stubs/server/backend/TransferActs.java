package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.BackendServer.str;

/**
 * The backend stand-in's transfer acts: the other runners online, offering an unfinished order to
 * one of them, the offers a runner gets, accepting (the order moves) or declining, and telling
 * the first runner of a declined offer once.
 */
class TransferActs {

    static void register(final BackendServer s) {
        s.acts.put("token.run.getOnlineRun", (req, me) -> {
            OrderActs.mine(s, me, str(req, "order_id"));
            JsonArray online = new JsonArray();
            for (JsonElement e : s.state.getAsJsonArray("runners")) {
                JsonObject r = e.getAsJsonObject();
                if (r != me && r.get("status").getAsInt() == 1 && s.online(str(r, "id"))) {
                    JsonObject runman = new JsonObject();
                    runman.add("id", r.get("id"));
                    runman.add("name", r.get("name"));
                    runman.add("mobile", r.get("phone"));
                    if (r.has("figure")) runman.add("figure", r.get("figure"));
                    online.add(runman);
                }
            }
            return online;
        });
        s.acts.put("token.run.confirmTransfer", (req, me) -> {
            JsonObject order = OrderActs.mine(s, me, str(req, "order_id"));
            JsonObject to = s.runnerById(String.valueOf(str(req, "transferto_runman_id")));
            if (to == null || to == me) throw new BackendServer.Refusal("跑男不存在");
            if (order.get("order_status").getAsInt() == 3) throw new BackendServer.Refusal("订单已完成");
            for (JsonElement e : BackendServer.array(s.state, "transfers")) {
                JsonObject t = e.getAsJsonObject();
                if (str(t, "order_id").equals(str(order, "order_id")) && "pending".equals(str(t, "status"))) {
                    throw new BackendServer.Refusal("该订单正在转单中");
                }
            }
            JsonObject transfer = new JsonObject();
            transfer.addProperty("id", String.valueOf(BackendServer.array(s.state, "transfers").size() + 1));
            transfer.add("order_id", order.get("order_id"));
            transfer.add("from", me.get("id"));
            transfer.add("to", to.get("id"));
            transfer.addProperty("status", "pending");
            s.state.getAsJsonArray("transfers").add(transfer);
            return new JsonObject();
        });
        s.acts.put("token.run.getConfirmTransferList", (req, me) -> {
            for (JsonElement e : BackendServer.array(s.state, "transfers")) {
                JsonObject t = e.getAsJsonObject();
                if (str(t, "to").equals(str(me, "id")) && "pending".equals(str(t, "status"))) {
                    JsonObject order = OrderActs.order(s, str(t, "order_id"));
                    return told(t, "跑男" + str(s.runnerById(str(t, "from")), "name") + "想把订单（"
                            + str(order, "start_site") + "→" + str(order, "end_site") + "，跑腿费" + str(order, "run_fees") + "元）转给您，是否接单？");
                }
            }
            return new JsonObject();
        });
        s.acts.put("token.run.operationTransfer", (req, me) -> {
            JsonObject transfer = null;
            for (JsonElement e : BackendServer.array(s.state, "transfers")) {
                JsonObject t = e.getAsJsonObject();
                if (str(t, "id").equals(str(req, "transferId")) && str(t, "to").equals(str(me, "id"))) transfer = t;
            }
            if (transfer == null || !"pending".equals(str(transfer, "status"))) throw new BackendServer.Refusal("转单已失效");
            String action = str(req, "action");
            if ("1".equals(action) || "agree".equals(action)) {
                JsonObject order = OrderActs.order(s, str(transfer, "order_id"));
                order.add("runner", me.get("id"));
                order.addProperty("grab_seq", s.grabs++);
                transfer.addProperty("status", "accepted");
                return "接单成功";
            }
            transfer.addProperty("status", "declined");
            return "已拒绝";
        });
        s.acts.put("token.run.getTransferList", (req, me) -> {
            for (JsonElement e : BackendServer.array(s.state, "transfers")) {
                JsonObject t = e.getAsJsonObject();
                if (str(t, "from").equals(str(me, "id")) && "declined".equals(str(t, "status")) && !t.has("told")) {
                    t.addProperty("told", true);
                    return told(t, "跑男" + str(s.runnerById(str(t, "to")), "name") + "拒绝了您的转单，订单仍由您配送");
                }
            }
            return new JsonObject();
        });
    }

    private static JsonObject told(JsonObject transfer, String info) {
        JsonObject result = new JsonObject();
        result.add("id", transfer.get("id"));
        result.addProperty("info", info);
        return result;
    }
}
