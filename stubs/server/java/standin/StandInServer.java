/*
 * Stand-in for the education platform's server, which can't be had: a small HTTP server that
 * answers the app's requests in the form its network classes send them (POST with the form field
 * requestData = {"head":…,"data":…} or with that object as a JSON body, or GET with query parameters) and replies
 * {"head":{"code","message"},"data":…}, computing each reply from the data files in
 * stubs/server/data. Each area of the app registers its endpoints in an Endpoints class of its own.
 *
 * It is served by okhttp's MockWebServer, which writes header names as given ("Set-Cookie": the
 * app's HttpUtil matches that name exactly).
 *
 * Run: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=standin.StandInServer [-Dstandin.port=PORT]
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Headers;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class StandInServer {

    /** Where the data files are, relative to the project's root. */
    public static final String DATA_DIR = "stubs/server/data";

    /** One endpoint: computes a reply from the request and the server's data. */
    public interface Endpoint {
        Object handle(Request request) throws Exception;
    }

    private final MockWebServer http = new MockWebServer();
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    /** Session id to user id. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final File dataDir;
    private Map<String, JSONObject> data;
    private int sessionCounter;

    private StandInServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        http.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return serve(request);
            }
        });
        http.start(InetAddress.getByName("localhost"), port);
        reset();
        Endpoints.registerAll(this);
    }

    /** Starts a server on the port (0 picks a free one), reading the data files below dataDir. */
    public static StandInServer start(int port, File dataDir) throws IOException {
        return new StandInServer(port, dataDir);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("standin.port", 8686);
        StandInServer server = start(port, new File(DATA_DIR));
        System.out.println("stand-in server at " + server.baseUrl());
    }

    /** http://localhost:PORT/ */
    public String baseUrl() {
        return "http://localhost:" + http.getPort() + "/";
    }

    public void stop() throws IOException {
        http.shutdown();
    }

    /** Reloads every data file, dropping what earlier requests changed, and forgets the sessions. */
    public synchronized void reset() throws IOException {
        Map<String, JSONObject> loaded = new HashMap<>();
        File[] files = dataDir.listFiles((dir, name) -> name.endsWith(".json"));
        if (files != null) {
            for (File file : files) {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                        .replace("${server}", baseUrl());
                loaded.put(file.getName().replace(".json", ""), JSON.parseObject(text));
            }
        }
        data = loaded;
        sessions.clear();
    }

    /** The data file of that name (without .json), as a live, changeable object. */
    public synchronized JSONObject data(String name) {
        JSONObject object = data.get(name);
        if (object == null) {
            object = new JSONObject();
            data.put(name, object);
        }
        return object;
    }

    /** Registers an endpoint under its path (the part of the URL after the host, no leading '/'). */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Opens a session for the user; the reply carries it as the JSESSIONID cookie. */
    public String openSession(String userId) {
        String id;
        synchronized (this) {
            id = "S" + (++sessionCounter) + Long.toHexString(System.nanoTime());
        }
        sessions.put(id, userId);
        return id;
    }

    public String sessionUser(String sessionId) {
        return sessionId == null ? null : sessions.get(sessionId);
    }

    /** A reply {head:{code:200,message:"success"}, data}. */
    public static Reply ok(Object data) {
        return new Reply(200, "success", data);
    }

    /** A reply {head:{code,message}} with no data. */
    public static Reply fail(int code, String message) {
        return new Reply(code, message, null);
    }

    /** A reply to send as a whole body of its own, not wrapped in head/data. */
    public static Raw raw(int status, String contentType, byte[] body) {
        return new Raw(status, contentType, body);
    }

    private MockResponse serve(RecordedRequest recorded) {
        Request request = new Request(this, recorded);
        Endpoint endpoint = endpoints.get(request.path);
        Object result;
        try {
            result = endpoint != null ? endpoint.handle(request) : raw(404, "text/plain", ("no endpoint " + request.path).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            result = fail(500, String.valueOf(e));
        }
        Raw raw;
        if (result instanceof Raw) {
            raw = (Raw) result;
        } else {
            Reply reply = result instanceof Reply ? (Reply) result : ok(result);
            Map<String, Object> head = new LinkedHashMap<>();
            head.put("code", reply.code);
            head.put("message", reply.message);
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("head", head);
            body.put("data", reply.data);
            raw = raw(200, "application/json;charset=UTF-8", JSON.toJSONString(body,
                    SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect)
                    .getBytes(StandardCharsets.UTF_8));
        }
        MockResponse response = new MockResponse().setResponseCode(raw.status).setHeader("Content-Type", raw.contentType);
        if ("HEAD".equals(request.method)) {
            // a HEAD reply carries no body, only the length it would have
            response.setHeader("Content-Length", raw.body.length);
        } else {
            response.setBody(new Buffer().write(raw.body));
        }
        for (Map.Entry<String, String> header : request.replyHeaders.entrySet()) {
            response.addHeader(header.getKey(), header.getValue());
        }
        return response;
    }

    /** A request as an endpoint sees it. */
    public static final class Request {
        public final StandInServer server;
        public final RecordedRequest recorded;
        /** The URL path without the leading '/'. */
        public final String path;
        public final String method;
        /** Query parameters and form fields. */
        public final Map<String, String> params = new HashMap<>();
        /** The data object of a requestData field or of a JSON body, or an empty one. */
        public final JSONObject data;
        public final byte[] body;
        final Map<String, String> replyHeaders = new LinkedHashMap<>();

        Request(StandInServer server, RecordedRequest recorded) {
            this.server = server;
            this.recorded = recorded;
            this.method = recorded.getMethod();
            this.path = recorded.getRequestUrl().encodedPath().replaceFirst("^/+", "");
            parseForm(recorded.getRequestUrl().encodedQuery(), params);
            body = recorded.getBody().readByteArray();
            String type = recorded.getHeader("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            JSONObject parsed = null;
            if (params.containsKey("requestData")) {
                JSONObject requestData = JSON.parseObject(params.get("requestData"));
                parsed = requestData == null ? null : requestData.getJSONObject("data");
            } else if (type != null && type.startsWith("application/json") && body.length > 0) {
                // {"head":…,"data":…} sent as the body itself (the study module's requests)
                parsed = JSON.parseObject(new String(body, StandardCharsets.UTF_8)).getJSONObject("data");
            }
            data = parsed != null ? parsed : new JSONObject();
        }

        /** A field of the request's data, or a query/form parameter of that name. */
        public String get(String key) {
            String value = data.getString(key);
            return value != null ? value : params.get(key);
        }

        /** A header of the request, or null. */
        public String header(String name) {
            return recorded.getHeader(name);
        }

        public String cookie(String name) {
            Headers headers = recorded.getHeaders();
            if (headers != null) {
                for (String header : headers.values("Cookie")) {
                    for (String pair : header.split(";")) {
                        String[] kv = pair.trim().split("=", 2);
                        if (kv.length == 2 && kv[0].equals(name)) {
                            return kv[1];
                        }
                    }
                }
            }
            return null;
        }

        /** The user of the request's JSESSIONID cookie, or null. */
        public String sessionUser() {
            return server.sessionUser(cookie("JSESSIONID"));
        }

        public void setCookie(String value) {
            replyHeaders.put("Set-Cookie", value);
        }

        public void header(String name, String value) {
            replyHeaders.put(name, value);
        }

        private static void parseForm(String form, Map<String, String> into) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
    }

    public static final class Reply {
        final int code;
        final String message;
        final Object data;

        Reply(int code, String message, Object data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }

    public static final class Raw {
        final int status;
        final String contentType;
        final byte[] body;

        Raw(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }
}
