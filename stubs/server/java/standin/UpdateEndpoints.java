/*
 * Stand-in server: the app-distribution services that the update checks ask (com.hb.update's Pgy
 * and FIR checks, b00li's Update): the newest version from data/update.json, and its package to
 * download (with Range), which is the APK-like file that the build's aapt step writes. The Pgy
 * group answers only to its API key and group id (the app's pgy_api_key and pgy_app_id settings).
 * fir.im answers the newest version of the bundle_id asked (the app's package name), whatever the
 * build asking (the app compares), to its api_token only (401 otherwise); a bundle it doesn't hold
 * is 404.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Registers four routes on StandInServer that answer from the shared "update" data and the package
 * file it names, which is read again on each request. The Pgy group list and the fir latest entry
 * refuse a wrong key or token. The b00li info fills in the file size and MD5 when they are
 * missing. The install route counts each download and serves the file from a Range start offset,
 * giving 206, or 416 when the offset is past the end.
 */
final class UpdateEndpoints {
    private UpdateEndpoints() {
    }

    static void register(StandInServer server) {
        server.on("apiv1/app/viewGroup", request -> {
            if (!data(request).getString("pgyApiKey").equals(request.get("_api_key"))
                    || !data(request).getString("pgyGroup").equals(request.get("aId"))) {
                return json(new JSONObject().fluentPut("code", 1001).fluentPut("message", "_api_key or aId not found"));
            }
            JSONArray apps = new JSONArray();
            for (Object app : data(request).getJSONArray("pgy")) {
                apps.add(new JSONObject((JSONObject) app).fluentPut("appFileSize", apk(request).length));
            }
            return json(new JSONObject().fluentPut("code", 0).fluentPut("message", "").fluentPut("data", apps));
        });
        server.on("fir/apps/latest", request -> {
            if (!data(request).getString("firApiToken").equals(request.get("api_token"))) {
                return json(401, new JSONObject().fluentPut("code", 401).fluentPut("message", "api_token invalid"));
            }
            JSONObject app = data(request).getJSONObject("fir").getJSONObject(request.get("bundle_id"));
            if (app == null) {
                return json(404, new JSONObject().fluentPut("code", 404).fluentPut("message", "app not found"));
            }
            return json(new JSONObject(app).fluentPut("binary", new JSONObject().fluentPut("fsize", apk(request).length)));
        });
        server.on("b00li/appinfo.json", request -> {
            JSONObject info = new JSONObject(data(request).getJSONObject("b00li"));
            byte[] apk = apk(request);
            info.putIfAbsent("fileSize", apk.length);
            info.putIfAbsent("hashCode", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk))));
            return json(info);
        });
        server.on("apiv1/app/install", request -> {
            byte[] apk = apk(request);
            String range = request.header("Range");
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            data(request).put("downloads", data(request).getIntValue("downloads") + 1);
            if (range == null) {
                return StandInServer.raw(200, "application/vnd.android.package-archive", apk);
            }
            if (from >= apk.length) {
                return StandInServer.raw(416, "text/plain", new byte[0]);
            }
            request.header("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
            return StandInServer.raw(206, "application/vnd.android.package-archive", Arrays.copyOfRange(apk, from, apk.length));
        });
    }

    private static JSONObject data(StandInServer.Request request) {
        return request.server.data("update");
    }

    private static byte[] apk(StandInServer.Request request) throws Exception {
        return Files.readAllBytes(new File(data(request).getString("apk")).toPath());
    }

    private static StandInServer.Raw json(JSONObject body) {
        return json(200, body);
    }

    private static StandInServer.Raw json(int status, JSONObject body) {
        return StandInServer.raw(status, "application/json;charset=UTF-8", body.toJSONString().getBytes(StandardCharsets.UTF_8));
    }
}
