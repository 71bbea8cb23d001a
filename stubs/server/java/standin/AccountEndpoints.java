/*
 * Stand-in server (see StandInServer): the account endpoints (project directory, login, password,
 * profile), computed from stubs/server/data/account.json: "areaList" (each area with its
 * projects) and "users" ({pwd: MD5 of the password, platform, user, and for an account not yet
 * activated the address that activates it}).
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.ThreadLocalRandom;

final class AccountEndpoints {
    private static final String[] PROFILE_FIELDS = {"nation", "connectTel", "telephone", "email", "professionTitle",
            "adminDuty", "education", "degree", "graduateSchool", "address"};

    private AccountEndpoints() {
    }

    static void register(StandInServer server) {
        // GET, no parameters: the areas with their projects, and all projects in one list
        server.on("SysinfoListByRegion", request -> {
            JSONArray areas = server.data("account").getJSONArray("areaList");
            JSONArray projects = new JSONArray();
            for (Object area : areas) {
                // copies: an object sent twice would go out as a "$ref" that the app can't follow
                projects.addAll(JSON.parseArray(((JSONObject) area).getJSONArray("projectList").toJSONString()));
            }
            JSONObject data = new JSONObject();
            data.put("areaList", areas);
            data.put("projectList", projects);
            data.put("totalSize", projects.size());
            return StandInServer.ok(data);
        });
        // cardId and pwd (the MD5 of the password); opens the session
        server.on("login", request -> {
            JSONObject account = find(server, "cardId", request.get("cardId"));
            if (account == null || !account.getString("pwd").equals(request.get("pwd"))) {
                return StandInServer.fail(500, "身份证号或密码错误");
            }
            if (account.containsKey("activation")) {
                // an account not yet activated: 611 with the address that activates it
                return StandInServer.fail(611, account.getString("activation"));
            }
            JSONObject user = account.getJSONObject("user");
            request.setCookie("JSESSIONID=" + server.openSession(user.getString("userId")) + "; Path=/");
            JSONObject data = new JSONObject();
            data.put("user", user);
            data.put("platform", account.getJSONObject("platform"));
            return StandInServer.ok(data);
        });
        // userName and cardId: sets a new password and answers it
        server.on("findPassword", request -> {
            JSONObject account = find(server, "cardId", request.get("cardId"));
            if (account == null || !account.getJSONObject("user").getString("userName").equals(request.get("userName"))) {
                return StandInServer.fail(500, "姓名与身份证号不匹配");
            }
            String password = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
            account.put("pwd", md5(password));
            JSONObject data = new JSONObject();
            data.put("password", password);
            return StandInServer.ok(data);
        });
        server.on("outLogin", request -> find(server, "userId", request.get("userId")) == null
                ? StandInServer.fail(500, "用户不存在") : StandInServer.ok(null));
        // userId, oldPwd and newPwd, both in plain text
        server.on("UpdateUserPwd", request -> {
            JSONObject account = find(server, "userId", request.get("userId"));
            if (account == null || !account.getString("pwd").equals(md5(request.get("oldPwd")))) {
                return StandInServer.fail(500, "原密码错误");
            }
            account.put("pwd", md5(request.get("newPwd")));
            return StandInServer.ok(null);
        });
        // userId and the profile's fields; keeps them for later logins
        server.on("UpdateUserInfo", request -> {
            JSONObject account = find(server, "userId", request.get("userId"));
            if (account == null) {
                return StandInServer.fail(500, "用户不存在");
            }
            JSONObject user = account.getJSONObject("user");
            for (String field : PROFILE_FIELDS) {
                if (request.get(field) != null) {
                    user.put(field, request.get(field));
                }
            }
            if (request.get("sex") != null) {
                user.put("sex", Integer.parseInt(request.get("sex")));
            }
            if (request.get("postCode") != null && !request.get("postCode").isEmpty()) {
                user.put("postCode", Long.parseLong(request.get("postCode")));
            }
            JSONObject data = new JSONObject();
            data.put("user", user);
            return StandInServer.ok(data);
        });
    }

    /** The account whose user has that value under key, or null. */
    private static JSONObject find(StandInServer server, String key, String value) {
        for (Object account : server.data("account").getJSONArray("users")) {
            if (((JSONObject) account).getJSONObject("user").getString(key).equals(value)) {
                return (JSONObject) account;
            }
        }
        return null;
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
