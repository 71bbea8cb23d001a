/*
 * Stand-in server: the course detail and the study endpoints of the course player
 * (com.hb.studycontrol), from stubs/server/data/study.json. The study requests need a logged-in
 * session (HTTP 401 without); each user's progress is kept per courseware as the furthest position
 * submitted, and the course detail and catalog show it; a pop question's answers are checked against
 * its key and kept per user. The coursewares' media and documents are
 * served too: a video answers with its length only (X-Content-Duration), a PDF is generated with
 * the courseware's page count, and a multimedia courseware's handouts are served as a PDF of their
 * pages, their web page, or a solid picture.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

final class StudyEndpoints {
    /** The platform's answer to a request without a session: HTTP 401. */
    private static final StandInServer.Raw NOT_LOGGED_IN =
            StandInServer.raw(401, "text/plain;charset=UTF-8", "请先登录".getBytes(StandardCharsets.UTF_8));

    private StudyEndpoints() {
    }

    static void register(StandInServer server) {
        server.on("GetCourseDetail", StudyEndpoints::courseDetail);
        server.on("GetSchoolItems", StudyEndpoints::courseResources);
        server.on("user/course/getPopConfig", request -> {
            JSONArray questions = study(request).getJSONObject("popConfig").getJSONArray(request.get("courseId"));
            JSONObject data = new JSONObject();
            data.put("courseWareQuestionList", questions != null ? questions : Collections.emptyList());
            return data;
        });
        server.on("user/mobileCourseController/initCoursePlay", StudyEndpoints::initCoursePlay);
        server.on("user/mobileCourseController/timingCoursePlay", StudyEndpoints::timingCoursePlay);
        server.on("GetFakeStudy", StudyEndpoints::antiFakeQuestions);
        server.on("mobile/mobilePopQuestion/findPopQuestionById", request -> {
            JSONObject question = popQuestion(request);
            if (question == null) {
                return StandInServer.fail(404, "题目不存在");
            }
            return encoded(question);
        });
        server.on("mobile/mobilePopQuestion/submitQuizAnswer", StudyEndpoints::submitPopQuestionAnswer);
        JSONObject courses = server.data("study").getJSONObject("courses");
        for (String courseId : courses.keySet()) {
            for (Object item : courses.getJSONObject(courseId).getJSONArray("coursewares")) {
                JSONObject courseware = (JSONObject) item;
                String id = courseware.getString("coursewareId");
                StandInServer.Endpoint media = request -> {
                    JSONObject current = courseware(request, id);
                    if (current.getIntValue("type") == 1) {
                        return StandInServer.raw(200, "application/pdf", pdf(current.getIntValue("pages")));
                    }
                    request.header("X-Content-Duration", current.getString("coursewareLength"));
                    return StandInServer.raw(200, "video/mp4", new byte[0]);
                };
                serve(server, courseware.getString("url"), media);
                serve(server, courseware.getString("resUrl2"), media);
                JSONArray lectures = courseware.getJSONArray("lectureList");
                for (int i = 0; lectures != null && i < lectures.size(); i++) {
                    JSONObject lecture = lectures.getJSONObject(i);
                    serve(server, lecture.getString("playUrl"), request -> lecture(lecture));
                }
            }
        }
    }

    /** Registers the endpoint for a URL of this server; other URLs (or none) are left alone. */
    private static void serve(StandInServer server, String url, StandInServer.Endpoint endpoint) {
        if (url != null && url.startsWith(server.baseUrl())) {
            server.on(url.substring(server.baseUrl().length()), endpoint);
        }
    }

    /** A handout of a multimedia courseware: a PDF of its pages, its web page, or its picture. */
    private static StandInServer.Raw lecture(JSONObject lecture) throws Exception {
        switch (lecture.getIntValue("type")) {
            case 4:
                return StandInServer.raw(200, "application/pdf", pdf(lecture.getIntValue("pages")));
            case 1:
                return StandInServer.raw(200, "text/html;charset=UTF-8", lecture.getString("html").getBytes(StandardCharsets.UTF_8));
            default:
                // a solid picture, coloured after the handout's time point
                BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
                Graphics2D graphics = image.createGraphics();
                graphics.setColor(Color.getHSBColor(lecture.getIntValue("timePoint") / 120f, 0.5f, 0.8f));
                graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
                graphics.dispose();
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                return StandInServer.raw(200, "image/png", png.toByteArray());
        }
    }

    private static JSONObject study(StandInServer.Request request) {
        return request.server.data("study");
    }

    /** The courseware of that id in any course (with its course's id under "courseId"), or null. */
    private static JSONObject courseware(StandInServer.Request request, String id) {
        JSONObject courses = study(request).getJSONObject("courses");
        for (String courseId : courses.keySet()) {
            for (Object item : courses.getJSONObject(courseId).getJSONArray("coursewares")) {
                JSONObject courseware = (JSONObject) item;
                if (courseware.getString("coursewareId").equals(id)) {
                    JSONObject found = (JSONObject) courseware.clone();
                    found.put("courseId", courseId);
                    return found;
                }
            }
        }
        return null;
    }

    /** What the client counts a courseware in: seconds, or pages for a document without a length. */
    private static long timeLength(JSONObject courseware) {
        long length = courseware.getLongValue("coursewareLength");
        return length > 0 ? length : courseware.getLongValue("pages");
    }

    /** A user's records of that kind ("progress" by courseware, "lastPlayed" by course, "popAnswers" by question). */
    private static JSONObject records(StandInServer.Request request, String kind, String user) {
        JSONObject all = study(request).getJSONObject(kind);
        JSONObject mine = all.getJSONObject(user);
        if (mine == null) {
            mine = new JSONObject();
            all.put(user, mine);
        }
        return mine;
    }

    /** The user's progress in the courseware, in percent. */
    private static float schedule(StandInServer.Request request, String user, JSONObject courseware) {
        long length = timeLength(courseware);
        long position = records(request, "progress", user).getLongValue(courseware.getString("coursewareId"));
        return length > 0 ? Math.min(100f, 100f * position / length) : 0f;
    }

    /** The user's progress in the course, in percent: the mean over its coursewares (the class lists show it too). */
    static float progress(StandInServer.Request request, String user, JSONObject course) {
        JSONArray coursewares = course.getJSONArray("coursewares");
        float total = 0;
        for (Object item : coursewares) {
            total += schedule(request, user, courseware(request, ((JSONObject) item).getString("coursewareId")));
        }
        return coursewares.isEmpty() ? 0 : total / coursewares.size();
    }

    private static Object courseDetail(StandInServer.Request request) {
        String courseId = request.get("courseId");
        JSONObject course = study(request).getJSONObject("courses").getJSONObject(courseId);
        if (course == null) {
            return StandInServer.fail(404, "课程不存在");
        }
        JSONObject data = new JSONObject();
        for (String key : new String[] {"courseName", "courseType", "courseCredit", "teacherList", "intro", "photo"}) {
            data.put(key, course.get(key));
        }
        data.put("courseId", courseId);
        List<JSONObject> coursewares = new ArrayList<>();
        for (Object item : course.getJSONArray("coursewares")) {
            JSONObject courseware = courseware(request, ((JSONObject) item).getString("coursewareId"));
            JSONObject entry = new JSONObject();
            for (String key : new String[] {"coursewareId", "coursewareName", "coursewareLength", "type"}) {
                entry.put(key, courseware.get(key));
            }
            float schedule = schedule(request, request.get("userId"), courseware);
            entry.put("schedule", schedule);
            entry.put("progress", schedule);
            coursewares.add(entry);
        }
        data.put("courseWareList", coursewares);
        data.put("progress", progress(request, request.get("userId"), course));
        data.put("marker", course.getJSONArray("marker") != null ? course.getJSONArray("marker") : Collections.emptyList());
        return data;
    }

    /** The coursewares with their play resources, and the one the user played last. */
    private static Object courseResources(StandInServer.Request request) {
        String courseId = request.get("courseId");
        JSONObject course = study(request).getJSONObject("courses").getJSONObject(courseId);
        if (course == null) {
            return StandInServer.fail(404, "课程不存在");
        }
        List<JSONObject> playList = new ArrayList<>();
        for (Object item : course.getJSONArray("coursewares")) {
            JSONObject courseware = (JSONObject) item;
            JSONObject resource = new JSONObject();
            for (String key : new String[] {"resLevel", "resLevelName", "resUrl2"}) {
                resource.put(key, courseware.get(key));
            }
            resource.put("resUrl", courseware.getString("url"));
            resource.put("huaWeiCloudUrl", courseware.getString("url"));
            JSONObject multimedia = new JSONObject();
            multimedia.put("multimediaId", courseware.getString("coursewareId") + "-media");
            multimedia.put("resList", Collections.singletonList(resource));
            multimedia.put("lectureList", courseware.get("lectureList"));
            JSONObject entry = new JSONObject();
            for (String key : new String[] {"coursewareId", "coursewareName", "coursewareLength", "type", "vsid"}) {
                entry.put(key, courseware.get(key));
            }
            entry.put("multimediaList", Collections.singletonList(multimedia));
            playList.add(entry);
        }
        JSONObject data = new JSONObject();
        data.put("courseId", courseId);
        data.put("coursewarePlayList", playList);
        String last = records(request, "lastPlayed", request.get("userId")).getString(courseId);
        data.put("lastPlayCoursewareId", last != null ? last : "");
        data.put("originalAbilityId", course.getString("originalAbilityId"));
        return data;
    }

    private static Object initCoursePlay(StandInServer.Request request) {
        String user = request.sessionUser();
        if (user == null) {
            return NOT_LOGGED_IN;
        }
        JSONObject courseware = courseware(request, request.get("courseWareId"));
        if (courseware == null) {
            return StandInServer.fail(404, "课件不存在");
        }
        records(request, "lastPlayed", user).put(courseware.getString("courseId"), courseware.getString("coursewareId"));
        JSONObject data = reply(request, user);
        data.put("primaryKey", user + "-" + request.get("courseWareId"));
        data.put("studySchedule", (long) schedule(request, user, courseware));
        data.put("studyCurrentScale", records(request, "progress", user).getLongValue(request.get("courseWareId")));
        data.put("intervalTime", study(request).getIntValue("intervalTime"));
        return data;
    }

    private static Object timingCoursePlay(StandInServer.Request request) {
        String user = request.sessionUser();
        if (user == null) {
            return NOT_LOGGED_IN;
        }
        JSONObject courseware = courseware(request, request.get("courseWareId"));
        if (courseware == null || !(user + "-" + request.get("courseWareId")).equals(request.get("primaryKey"))) {
            return StandInServer.fail(400, "学习记录不存在");
        }
        long length = timeLength(courseware);
        JSONObject progress = records(request, "progress", user);
        long position = Math.max(progress.getLongValue(request.get("courseWareId")),
                Math.min(Long.parseLong(request.get("studyCurrentScale")), length));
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
        JSONArray questions = study(request).getJSONObject("antiFake").getJSONArray(request.get("courseWareId"));
        List<JSONObject> workContent = new ArrayList<>();
        for (int i = 0; questions != null && i < questions.size(); i++) {
            JSONObject item = (JSONObject) questions.getJSONObject(i).clone();
            item.put("questionContent", encoded(item.getJSONObject("questionContent")));
            workContent.add(item);
        }
        JSONObject data = new JSONObject();
        data.put("workContent", workContent);
        return data;
    }

    /** A copy of the question with its text URL-encoded, as the client decodes it. */
    private static JSONObject encoded(JSONObject question) throws Exception {
        JSONObject copy = (JSONObject) question.clone();
        copy.put("QtTitle", URLEncoder.encode(question.getString("QtTitle"), "utf-8"));
        return copy;
    }

    /** The pop question of the request's questionId, or null. */
    private static JSONObject popQuestion(StandInServer.Request request) {
        return study(request).getJSONObject("popQuestions").getJSONObject(request.get("questionId"));
    }

    /**
     * Checks a pop question's answer (the question as the user answered it: a true/false question's
     * AnswerContentBool is 0 for true, 1 for false; a choice question (WorkType 2, 3) marks the chosen
     * options' IsSelected) against its key, and keeps each answer for the session's user under
     * "popAnswers".
     */
    private static Object submitPopQuestionAnswer(StandInServer.Request request) {
        String user = request.sessionUser();
        if (user == null) {
            return NOT_LOGGED_IN;
        }
        JSONObject question = popQuestion(request);
        if (question == null) {
            return StandInServer.fail(404, "题目不存在");
        }
        JSONObject answered = JSON.parseObject(request.get("answer"));
        Object answer = answered.getIntValue("AnswerContentBool");
        boolean right = answer.equals(question.getBooleanValue("IsCorrect") ? 0 : 1);
        if (question.getIntValue("WorkType") == 2 || question.getIntValue("WorkType") == 3) {
            answer = optionIds(answered.getJSONArray("OptionsJson"), "IsSelected");
            right = answer.equals(optionIds(question.getJSONArray("OptionsJson"), "IsCorrect"));
        }
        JSONObject answers = records(request, "popAnswers", user);
        if (!answers.containsKey(question.getString("QtId"))) {
            answers.put(question.getString("QtId"), new JSONArray());
        }
        answers.getJSONArray(question.getString("QtId")).add(new JSONObject().fluentPut("courseWareId", request.get("courseWareId"))
                .fluentPut("answer", answer).fluentPut("right", right));
        return new JSONObject().fluentPut("questionId", question.getString("QtId")).fluentPut("isRight", right);
    }

    /** The ids of the options whose flag of that name is set, in the options' order. */
    private static List<String> optionIds(JSONArray options, String flag) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; options != null && i < options.size(); i++) {
            if (options.getJSONObject(i).getBooleanValue(flag)) {
                ids.add(options.getJSONObject(i).getString("OptionsId"));
            }
        }
        return ids;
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
