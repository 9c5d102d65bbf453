package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.str;

/**
 * The backend stand-in's personal-centre acts: the runner's figures from the ledger of incomes and
 * withdrawals, rankings, records, withdrawal and payout through the bound Alipay or WeChat account,
 * binding, password change, settings, the rescind request, web links and the app version.
 */
class PersonalActs {
    static final String NEW_VERSION = "1.1.0";
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZONE);

    static void register(final BackendServer s) {
        s.acts.put("token.run.info", (req, me) -> info(s, me));
        s.acts.put("token.user.getCustomer", (req, me) -> AccountActs.url(s.page("customer")));
        s.acts.put("token.option.serviceindex", (req, me) -> AccountActs.url(s.page("serviceindex")));
        s.acts.put("token.run.liuYuanketang", (req, me) -> AccountActs.url(s.page("ketang")));
        s.acts.put("token.option.runabout", (req, me) -> AccountActs.url(s.page("runabout")));
        s.acts.put("token.run.tuiJian", (req, me) -> AccountActs.url(s.page("tuijian/" + str(me, "user_sn"))));
        s.acts.put("normal.appRunUpdate", (req, me) -> {
            JsonObject result = new JsonObject();
            result.addProperty("new_version", NEW_VERSION);
            result.addProperty("content", "1. 订单列表按距离排序\n2. 修复已知问题");
            result.addProperty("url", s.page("download/" + NEW_VERSION));
            return result;
        });
        s.acts.put("token.run.ranking", (req, me) -> ranking(s, me, str(req, "type"), Integer.parseInt(str(req, "p"))));
        s.acts.put("token.run.topAccountDetails", (req, me) -> records(s, me, null, req.get("p").getAsInt()));
        s.acts.put("token.run.IncomeDetails", (req, me) -> records(s, me, "income", req.get("p").getAsInt()));
        s.acts.put("token.wallet.withdrawal", (req, me) -> {
            int money;
            try {
                money = Integer.parseInt(str(req, "money"));
            } catch (NumberFormatException e) {
                throw new BackendServer.Refusal("请输入提现金额");
            }
            if (money <= 0 || money % 100 != 0) throw new BackendServer.Refusal("请输入提现金额为100元的倍数");
            if (money > OrderActs.money(me)) throw new BackendServer.Refusal("余额不足");
            if (!me.has("zhifubao_number") && !me.has("weixin_openid")) throw new BackendServer.Refusal("请先绑定提现账户");
            JsonObject withdraw = new JsonObject();
            withdraw.addProperty("id", String.valueOf(BackendServer.array(s.state, "withdrawals").size() + 1));
            withdraw.add("runner", me.get("id"));
            withdraw.addProperty("money", money);
            s.state.getAsJsonArray("withdrawals").add(withdraw);
            JsonObject result = new JsonObject();
            result.add("withdraw_id", withdraw.get("id"));
            return result;
        });
        s.acts.put("token.alipay.withdrawal", (req, me) -> payout(s, me, str(req, "withdraw_id"), "zhifubao_number", "支付宝"));
        s.acts.put("token.wxpay.withdrawal", (req, me) -> payout(s, me, str(req, "withdraw_id"), "weixin_openid", "微信"));
        s.acts.put("token.run.setZhifubao", (req, me) -> {
            if ("unbundling".equals(str(req, "type"))) {
                me.remove("zhifubao_number");
                return AccountActs.status(1, "解绑成功");
            }
            if (!str(me, "pw").equals(str(req, "client_secret"))) return AccountActs.status(0, "登录密码错误");
            me.add("zhifubao_number", req.get("number"));
            return AccountActs.status(1, "绑定成功");
        });
        s.acts.put("token.run.setWeixin", (req, me) -> {
            if ("unbundling".equals(str(req, "type"))) {
                me.remove("weixin_openid");
                me.remove("weixin_name");
                return AccountActs.status(1, "解绑成功");
            }
            if (!str(me, "pw").equals(str(req, "client_secret"))) return AccountActs.status(0, "登录密码错误");
            me.add("weixin_openid", req.get("openid"));
            me.add("weixin_name", req.get("name"));
            return AccountActs.status(1, "绑定成功");
        });
        s.acts.put("token.run.editPwd", (req, me) -> {
            if (!str(me, "pw").equals(str(req, "oldPwd"))) return AccountActs.status(0, "原密码错误");
            me.add("pw", req.get("newPwd"));
            return AccountActs.status(1, "密码修改成功");
        });
        s.acts.put("token.run.runSetting", (req, me) -> {
            me.addProperty("setting_" + str(req, "option"), str(req, "value"));
            return "设置成功";
        });
        s.acts.put("token.run.applyRescind", (req, me) -> {
            if (me.has("rescind_reason")) return AccountActs.status(0, "您已提交过申请");
            me.add("rescind_reason", req.get("reason"));
            return AccountActs.status(1, "申请已提交");
        });
    }

    /** Adds an income (positive) or withdrawal to the runner's ledger and balance. */
    static void book(BackendServer s, JsonObject me, String kind, double money, String text) {
        JsonObject entry = new JsonObject();
        entry.add("runner", me.get("id"));
        entry.addProperty("kind", kind);
        entry.addProperty("money", money);
        entry.addProperty("text", text);
        entry.addProperty("time", s.now());
        BackendServer.array(s.state, "ledger").add(entry);
        me.addProperty("money", OrderActs.money(me) + ("income".equals(kind) ? money : -money));
    }

    /** The runner's ledger entries of the kind (null for all), newest first. */
    static List<JsonObject> ledger(BackendServer s, JsonObject me, String kind) {
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement e : BackendServer.array(s.state, "ledger")) {
            JsonObject o = e.getAsJsonObject();
            if (str(me, "id").equals(str(o, "runner")) && (kind == null || kind.equals(str(o, "kind")))) entries.add(0, o);
        }
        entries.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        return entries;
    }

    static boolean samePeriod(long a, long b, String pattern) {
        DateTimeFormatter f = DateTimeFormatter.ofPattern(pattern).withZone(ZONE);
        return f.format(Instant.ofEpochSecond(a)).equals(f.format(Instant.ofEpochSecond(b)));
    }

    static JsonObject info(BackendServer s, JsonObject me) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"user_sn", "name", "figure", "zhifubao_number"}) {
            if (me.has(key)) o.add(key, me.get(key));
        }
        o.addProperty("user_money", String.format("%.2f", OrderActs.money(me)));
        o.addProperty("withdrawal_money", String.format("%.2f", OrderActs.money(me)));
        o.addProperty("is_weixin_withdrawal", me.has("weixin_openid") ? "1" : "");
        o.addProperty("user_nicename", me.has("weixin_name") ? str(me, "weixin_name") : "");
        int all = 0, today = 0;
        double allEarn = 0, todayEarn = 0;
        for (JsonObject e : ledger(s, me, "income")) {
            all++;
            allEarn += e.get("money").getAsDouble();
            if (samePeriod(e.get("time").getAsLong(), s.now(), "yyyyMMdd")) {
                today++;
                todayEarn += e.get("money").getAsDouble();
            }
        }
        o.addProperty("all_complete_order", String.valueOf(all));
        o.addProperty("all_earn", String.format("%.2f", allEarn));
        o.addProperty("today_complete_order", String.valueOf(today));
        o.addProperty("today_earn", String.format("%.2f", todayEarn));
        o.addProperty("user_level", "LV" + (1 + all / 50));
        o.addProperty("server_start", serviceIndex(me));
        JsonObject option = new JsonObject();
        option.addProperty("set_option", "pingmuchangliang");
        option.addProperty("value", me.has("setting_pingmuchangliang") ? str(me, "setting_pingmuchangliang") : "0");
        JsonArray options = new JsonArray();
        options.add(option);
        o.add("seting_option", options);
        o.addProperty("unread_message", String.valueOf(MessageActs.unread(s, me)));
        return o;
    }

    /** 5.0, less half a point for each order delivered late. */
    static String serviceIndex(JsonObject me) {
        return String.format("%.1f", Math.max(0, 5.0 - 0.5 * (me.has("late") ? me.get("late").getAsInt() : 0)));
    }

    static JsonArray records(BackendServer s, JsonObject me, String kind, int p) {
        List<JsonObject> entries = ledger(s, me, kind);
        JsonArray page = new JsonArray();
        for (int i = (Math.max(1, p) - 1) * 10; i < Math.min(entries.size(), Math.max(1, p) * 10); i++) {
            JsonObject e = entries.get(i);
            JsonObject item = new JsonObject();
            item.add("log_text", e.get("text"));
            item.addProperty("money", String.format("%.2f", e.get("money").getAsDouble()));
            item.addProperty("time", TIME.format(Instant.ofEpochSecond(e.get("time").getAsLong())));
            item.addProperty("show_type", "income".equals(str(e, "kind")) ? 1 : 2);
            page.add(item);
        }
        return page;
    }

    static JsonObject ranking(BackendServer s, JsonObject me, String type, int p) throws BackendServer.Refusal {
        String pattern = "d".equals(type) ? "yyyyMMdd" : "m".equals(type) ? "yyyyMM" : "Y".equals(type) ? "yyyy" : null;
        if (pattern == null) throw new BackendServer.Refusal("排行类型错误");
        Map<String, double[]> sums = new HashMap<>();
        for (JsonElement e : BackendServer.array(s.state, "ledger")) {
            JsonObject o = e.getAsJsonObject();
            if ("income".equals(str(o, "kind")) && samePeriod(o.get("time").getAsLong(), s.now(), pattern)) {
                double[] sum = sums.computeIfAbsent(str(o, "runner"), k -> new double[2]);
                sum[0] += o.get("money").getAsDouble();
                sum[1]++;
            }
        }
        List<String> ids = new ArrayList<>(sums.keySet());
        ids.sort((a, b) -> Double.compare(sums.get(b)[0], sums.get(a)[0]));
        JsonArray data = new JsonArray(), mine = new JsonArray();
        for (int i = 0; i < ids.size(); i++) {
            JsonObject runner = s.runnerById(ids.get(i));
            JsonObject item = new JsonObject();
            item.add("user_id", runner.get("id"));
            item.add("name", runner.get("name"));
            item.add("user_sn", runner.get("user_sn"));
            item.addProperty("all_money", String.format("%.2f", sums.get(ids.get(i))[0]));
            item.addProperty("all_order", (int) sums.get(ids.get(i))[1]);
            item.addProperty("ranking", i + 1);
            if (i >= (p - 1) * 10 && i < p * 10) data.add(item);
            if (runner == me) mine.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("data", data);
        result.add("run_data", mine);
        return result;
    }

    static String payout(BackendServer s, JsonObject me, String withdrawId, String account, String name) throws BackendServer.Refusal {
        JsonObject withdraw = null;
        for (JsonElement e : BackendServer.array(s.state, "withdrawals")) {
            if (str(e.getAsJsonObject(), "id").equals(withdrawId) && str(e.getAsJsonObject(), "runner").equals(str(me, "id"))) {
                withdraw = e.getAsJsonObject();
            }
        }
        if (withdraw == null || withdraw.has("paid_to")) throw new BackendServer.Refusal("提现单不存在");
        if (!me.has(account)) throw new BackendServer.Refusal("未绑定" + name + "账户");
        int money = withdraw.get("money").getAsInt();
        if (money > OrderActs.money(me)) throw new BackendServer.Refusal("余额不足");
        withdraw.add("paid_to", me.get(account));
        book(s, me, "withdraw", money, name + "提现");
        return "提现成功";
    }
}
