/*
 * Stand-in server: the study endpoints of the course player (com.hb.studycontrol), from
 * stubs/server/data/study.json. A logged-in session is needed for the study requests (HTTP 401 without);
 * each user's progress is kept per courseware as the furthest position submitted.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class StudyEndpoints {
    /** The platform's answer to a request without a session: HTTP 401. */
    private static final StandInServer.Raw NOT_LOGGED_IN =
            StandInServer.raw(401, "text/plain;charset=UTF-8", "请先登录".getBytes(StandardCharsets.UTF_8));

    private StudyEndpoints() {
    }

    static void register(StandInServer server) {
        server.on("user/mobileCourseController/initCoursePlay", StudyEndpoints::initCoursePlay);
        server.on("user/mobileCourseController/timingCoursePlay", StudyEndpoints::timingCoursePlay);
        server.on("GetFakeStudy", StudyEndpoints::antiFakeQuestions);
        // the media and documents that the coursewares name
        JSONObject study = server.data("study");
        for (String path : study.getJSONObject("media").keySet()) {
            server.on(path, request -> media(request, path));
        }
        for (String path : study.getJSONObject("files").keySet()) {
            server.on(path, request -> StandInServer.raw(200, "application/pdf",
                    pdf(request.server.data("study").getJSONObject("files").getIntValue(path))));
        }
    }

    /** The courseware's record: {courseId, timeLength}, or null. */
    private static JSONObject courseware(StandInServer.Request request) {
        return request.server.data("study").getJSONObject("coursewares").getJSONObject(request.get("courseWareId"));
    }

    /** The user's furthest positions, by courseware. */
    private static JSONObject progress(StandInServer.Request request, String user) {
        JSONObject all = request.server.data("study").getJSONObject("progress");
        JSONObject mine = all.getJSONObject(user);
        if (mine == null) {
            mine = new JSONObject();
            all.put(user, mine);
        }
        return mine;
    }

    private static Object initCoursePlay(StandInServer.Request request) {
        String user = request.sessionUser();
        if (user == null) {
            return NOT_LOGGED_IN;
        }
        JSONObject courseware = courseware(request);
        if (courseware == null) {
            return StandInServer.fail(404, "课件不存在");
        }
        long position = progress(request, user).getLongValue(request.get("courseWareId"));
        long length = courseware.getLongValue("timeLength");
        JSONObject data = reply(request, user);
        data.put("primaryKey", user + "-" + request.get("courseWareId"));
        data.put("studySchedule", length > 0 ? Math.min(100, 100 * position / length) : 0);
        data.put("studyCurrentScale", position);
        data.put("intervalTime", request.server.data("study").getIntValue("intervalTime"));
        return data;
    }

    private static Object timingCoursePlay(StandInServer.Request request) {
        String user = request.sessionUser();
        if (user == null) {
            return NOT_LOGGED_IN;
        }
        JSONObject courseware = courseware(request);
        if (courseware == null || !(user + "-" + request.get("courseWareId")).equals(request.get("primaryKey"))) {
            return StandInServer.fail(400, "学习记录不存在");
        }
        long length = courseware.getLongValue("timeLength");
        long submitted = Long.parseLong(request.get("studyCurrentScale"));
        JSONObject progress = progress(request, user);
        long position = Math.max(progress.getLongValue(request.get("courseWareId")), Math.min(submitted, length));
        progress.put(request.get("courseWareId"), position);
        JSONObject data = reply(request, user);
        data.put("studyCurrentScale", position);
        data.put("timeLength", length);
        return data;
    }

    /** The ids of the request, with the session's user. */
    private static JSONObject reply(StandInServer.Request request, String user) {
        JSONObject data = new JSONObject();
        data.put("userId", user);
        data.put("classId", request.get("classId"));
        data.put("courseId", request.get("courseId"));
        data.put("courseWareId", request.get("courseWareId"));
        return data;
    }

    /** The courseware's anti-fake questions, their texts URL-encoded as the client decodes them. */
    private static Object antiFakeQuestions(StandInServer.Request request) throws Exception {
        if (request.sessionUser() == null) {
            return NOT_LOGGED_IN;
        }
        JSONArray questions = request.server.data("study").getJSONObject("antiFake").getJSONArray(request.get("courseWareId"));
        List<JSONObject> workContent = new ArrayList<>();
        for (int i = 0; questions != null && i < questions.size(); i++) {
            JSONObject item = (JSONObject) questions.getJSONObject(i).clone();
            JSONObject question = (JSONObject) item.getJSONObject("questionContent").clone();
            question.put("QtTitle", URLEncoder.encode(question.getString("QtTitle"), "utf-8"));
            item.put("questionContent", question);
            workContent.add(item);
        }
        JSONObject data = new JSONObject();
        data.put("workContent", workContent);
        return data;
    }

    /** No body, only the media's length in seconds (X-Content-Duration). */
    private static Object media(StandInServer.Request request, String path) {
        request.header("X-Content-Duration", String.valueOf(request.server.data("study").getJSONObject("media").getIntValue(path)));
        return StandInServer.raw(200, "video/mp4", new byte[0]);
    }

    /** A PDF of that many pages, each saying its number. */
    static byte[] pdf(int pages) {
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) {
            kids.append(4 + 2 * i).append(" 0 R ");
        }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < pages; i++) {
            String text = "BT /F1 24 Tf 72 720 Td (Page " + (i + 1) + ") Tj ET";
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * i) + " 0 R >>");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        int xrefOffset = out.size();
        write(out, xref + "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xrefOffset + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        out.writeBytes(text.getBytes(StandardCharsets.ISO_8859_1));
    }
}
