/*
 * Fills the backend's act table with account handlers. Login compares the stored password of the
 * runner found by phone. SMS send checks the number's format and the action, then puts a random
 * four-digit code in the outbox. Check, registration and password reset require the last code
 * recorded for that phone and action; reset uses the "login" action's code. A new runner's id is
 * the runner count plus one.
 */
package backend;

import com.google.gson.JsonObject;

import static backend.BackendServer.str;

/**
 * The backend stand-in's account acts: login, SMS codes, registration, password reset, cities.
 */
class AccountActs {

    static void register(final BackendServer s) {
        s.acts.put("normal.runLogin", (req, me) -> {
            JsonObject runner = s.runnerByPhone(String.valueOf(str(req, "client_id")));
            if (runner == null || !str(runner, "pw").equals(str(req, "client_secret"))) {
                throw new BackendServer.Refusal("账号或密码错误");
            }
            return s.tokenReply(runner);
        });
        s.acts.put("normal.sms.send", (req, me) -> {
            String phone = str(req, "phone");
            String action = str(req, "action");
            if (phone == null || !phone.matches("1[3-9]\\d{9}")) throw new BackendServer.Refusal("手机号码格式不正确");
            if ("runRegister".equals(action) && s.runnerByPhone(phone) != null) throw new BackendServer.Refusal("该手机号已注册");
            if ("login".equals(action) && s.runnerByPhone(phone) == null) throw new BackendServer.Refusal("该手机号未注册");
            if ("code".equals(action)) OrderActs.order(s, str(req, "order_id"));
            JsonObject sms = new JsonObject();
            sms.addProperty("phone", phone);
            sms.addProperty("action", action);
            sms.addProperty("code", String.format("%04d", s.random.nextInt(10000)));
            if (req.has("order_id")) sms.addProperty("order_id", str(req, "order_id"));
            s.outbox.add(sms);
            return "发送成功";
        });
        s.acts.put("normal.sms.check", (req, me) -> {
            checkCode(s, str(req, "phone"), "runRegister", str(req, "sms"));
            return "验证通过";
        });
        s.acts.put("normal.runRegister", (req, me) -> {
            String phone = str(req, "phone");
            checkCode(s, phone, "runRegister", str(req, "sms"));
            if (s.runnerByPhone(phone) != null) throw new BackendServer.Refusal("该手机号已注册");
            JsonObject runner = new JsonObject();
            int id = s.state.getAsJsonArray("runners").size() + 1;
            runner.addProperty("id", String.valueOf(id));
            runner.addProperty("phone", phone);
            runner.addProperty("pw", str(req, "pw"));
            runner.addProperty("name", "");
            runner.addProperty("city", str(req, "city"));
            runner.addProperty("user_sn", String.valueOf(1000 + id));
            runner.addProperty("status", 0);
            s.state.getAsJsonArray("runners").add(runner);
            return s.tokenReply(runner);
        });
        s.acts.put("normal.runEditPwd", (req, me) -> {
            String phone = str(req, "phone");
            checkCode(s, phone, "login", str(req, "sms"));
            JsonObject runner = s.runnerByPhone(phone);
            if (runner == null) throw new BackendServer.Refusal("该手机号未注册");
            runner.addProperty("pw", str(req, "pwd"));
            return status(1, "密码修改成功");
        });
        s.acts.put("normal.getFuwutiaokuan", (req, me) -> url(s.page("fuwutiaokuan")));
        s.acts.put("normal.newOpenCity", (req, me) -> {
            JsonObject result = new JsonObject();
            result.add("location", s.state.get("location"));
            result.add("city", s.state.get("cities"));
            return result;
        });
    }

    static void checkCode(BackendServer s, String phone, String action, String code) throws BackendServer.Refusal {
        if (phone == null || code == null || !code.equals(s.lastCode(phone, action))) {
            throw new BackendServer.Refusal("验证码错误");
        }
    }

    static JsonObject status(int status, String info) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("info", info);
        return o;
    }

    static JsonObject url(String url) {
        JsonObject o = new JsonObject();
        o.addProperty("url", url);
        return o;
    }
}
