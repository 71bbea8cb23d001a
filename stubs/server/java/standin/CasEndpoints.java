/*
 * Stand-in server: a plain stand-in of the CAS single sign-on service (com.hb.cas.sso), in three
 * steps: the login page with its lt/execution values, the credential post answered with 603 and
 * the service-ticket location (or 610), and the ticket URL that opens the business session and sets
 * its JSESSIONID cookie. The accounts are the platform's users (data/account.json: the ID number
 * and the MD5 of the password, or the user id); data/cas.json binds third-party openIds to them.
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

final class CasEndpoints {
    private CasEndpoints() {
    }

    static void register(StandInServer server) {
        server.on("cas/login", request -> {
            JSONObject tgt = take(request, request.cookie("CASTGC"), false);
            String target = request.get("TARGET");
            if (tgt != null) {
                return json(new JSONObject().fluentPut("code", 603)
                        .fluentPut("location", target + "?ticket=" + issue(request, "ST", tgt.getString("userId"), target)));
            }
            String lt = issue(request, "LT", null, target);
            String page = "var ssoLogin={lt:'" + lt + "',execution:'e1s1',eventId:'submit'};\n"
                    + request.get("callback") + "({url: '" + request.server.baseUrl() + "cas/login/submit', data: ssoLogin});\n";
            return StandInServer.raw(200, "text/javascript;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
        });
        server.on("cas/login/submit", request -> {
            JSONObject lt = take(request, request.get("lt"), true);
            if (lt == null) {
                return json(new JSONObject().fluentPut("code", 500));
            }
            String target = lt.getString("target");
            JSONObject user = user(request);
            if (user == null) {
                return json(new JSONObject().fluentPut("code", 610).fluentPut("location", target));
            }
            String userId = user.getString("userId");
            request.setCookie("CASTGC=" + issue(request, "TGT", userId, null) + "; Path=/");
            return json(new JSONObject().fluentPut("code", 603)
                    .fluentPut("location", target + "?ticket=" + issue(request, "ST", userId, target)));
        });
        server.on("cas/service", request -> {
            // Only the ticket's presence counts here, and the target stored with it is never
            // compared. CAS validation instead refuses a service ticket presented for a service
            // other than the one it was issued for.
            JSONObject ticket = take(request, request.get("ticket"), true);
            if (ticket == null) {
                return json(new JSONObject().fluentPut("state", false).fluentPut("msg", "账号或密码错误"));
            }
            request.setCookie("JSESSIONID=" + request.server.openSession(ticket.getString("userId")) + "; Path=/");
            return json(new JSONObject().fluentPut("state", true).fluentPut("msg", "登录成功"));
        });
    }

    /** The platform's user that the posted user id, account and password, or third-party openId name. */
    private static JSONObject user(StandInServer.Request request) {
        String boundUserId = request.server.data("cas").getJSONObject("openIds").getString(String.valueOf(request.get("openId")));
        for (Object item : request.server.data("account").getJSONArray("users")) {
            JSONObject user = ((JSONObject) item).getJSONObject("user");
            if (request.get("userId") != null ? user.getString("userId").equals(request.get("userId"))
                    : request.get("account") != null ? user.getString("cardId").equals(request.get("account"))
                    && ((JSONObject) item).getString("pwd").equals(request.get("password"))
                    : user.getString("userId").equals(boundUserId)) {
                return user;
            }
        }
        return null;
    }

    private static String issue(StandInServer.Request request, String kind, String userId, String target) {
        // Tickets issued here stay valid until they are taken, however long that takes. A CAS
        // server lets a service ticket that has not been validated expire after a short time.
        String ticket = kind + "-" + UUID.randomUUID();
        request.server.data("cas").getJSONObject("tickets")
                .put(ticket, new JSONObject().fluentPut("userId", userId).fluentPut("target", target));
        return ticket;
    }

    /** The ticket's record, or null when it was never issued; a one-time ticket is used up. */
    private static JSONObject take(StandInServer.Request request, String ticket, boolean once) {
        JSONObject tickets = request.server.data("cas").getJSONObject("tickets");
        if (ticket == null) {
            return null;
        }
        return (JSONObject) (once ? tickets.remove(ticket) : tickets.get(ticket));
    }

    private static StandInServer.Raw json(JSONObject body) {
        return StandInServer.raw(200, "application/json;charset=UTF-8", body.toJSONString().getBytes(StandardCharsets.UTF_8));
    }
}
