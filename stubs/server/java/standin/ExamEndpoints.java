/*
 * Stand-in server (see StandInServer): the exam and exercise endpoints, computed from
 * stubs/server/data/exam.json: "exams" (each with its class, model 0 exam / 1 exercise, time
 * window, rules and paper), "papers" (the question groups with their keys), "records" (the
 * submitted answers of each user and exam; the score is worked out from them against the keys),
 * "starts" (when each user first opened each paper), "photos" (the photos taken during each
 * user's exam) and "pageSize" of the lists. An exam's requirements are met when the user's study
 * progress in its class (ClassEndpoints) reaches their "progress"; an exam with a
 * "cameraAllocation" has its candidate photographed. Every request needs the session of the user
 * it names.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class ExamEndpoints {
    /** An item's status: submitted, open, past its close time. */
    private static final int DONE = -1, OPEN = 0, OVERDUE = 2;

    private ExamEndpoints() {
    }

    static void register(StandInServer server) {
        // userId, classId, page, status (0 the open list, 2 the history) and model
        server.on("GetMyExam", request -> {
            if (!signedIn(request)) {
                return notLoggedIn();
            }
            JSONObject data = server.data("exam");
            boolean history = "2".equals(request.get("status"));
            List<JSONObject> list = new ArrayList<>();
            for (Object o : data.getJSONArray("exams")) {
                JSONObject exam = (JSONObject) o;
                if (!exam.getString("classId").equals(request.get("classId"))
                        || !exam.getString("model").equals(request.get("model"))) {
                    continue;
                }
                JSONObject record = record(data, request.get("userId"), exam.getString("id"));
                int status = record != null ? DONE : time(exam.getString("closeTime")) < System.currentTimeMillis() ? OVERDUE : OPEN;
                if (history == (status == OPEN)) {
                    continue;
                }
                JSONObject item = (JSONObject) exam.clone();
                item.put("status", status);
                item.put("obtainTotalScore", record != null ? score(data, exam, record.getJSONObject("answers")) : "");
                item.put("examTime", record != null ? record.getString("time") : "");
                item.put("sysTime", format(System.currentTimeMillis()));
                list.add(item);
            }
            int size = data.getIntValue("pageSize");
            int from = Math.min(list.size(), (Integer.parseInt(request.get("page")) - 1) * size);
            JSONObject reply = new JSONObject();
            reply.put("examList", list.subList(from, Math.min(list.size(), from + size)));
            reply.put("pageNumber", (list.size() + size - 1) / size);
            return StandInServer.ok(reply);
        });
        // userId, examId, epaId: the rules and where the user stands
        onExam(server, "GetExamCondition", (request, data, exam) -> {
            boolean done = record(data, request.get("userId"), exam.getString("id")) != null;
            long now = System.currentTimeMillis();
            JSONObject reply = new JSONObject();
            reply.put("examDescribe", exam.getString("describe"));
            reply.put("examRequirement", requirements(request, exam));
            reply.put("examSubmited", done ? 1 : 0);
            reply.put("examActualState", done ? "已提交" : now < time(exam.getString("openTime")) ? "未开始"
                    : now > time(exam.getString("closeTime")) ? "已结束" : "进行中，可以参加");
            return StandInServer.ok(reply);
        });
        // userId, examId, epaId: may the user start now
        onExam(server, "GetExamState", (request, data, exam) -> {
            long now = System.currentTimeMillis();
            if (now < time(exam.getString("openTime"))) {
                return StandInServer.fail(500, "考试尚未开始");
            }
            if (now > time(exam.getString("closeTime"))) {
                return StandInServer.fail(500, "考试已结束");
            }
            for (Object requirement : requirements(request, exam)) {
                if (!((JSONObject) requirement).getBooleanValue("isCondition")) {
                    return StandInServer.fail(500, "未达到考试要求：" + ((JSONObject) requirement).getString("errorString"));
                }
            }
            if (record(data, request.get("userId"), exam.getString("id")) != null) {
                return StandInServer.fail(602, "您已提交过答卷");
            }
            JSONObject reply = new JSONObject();
            reply.put("id", exam.getString("id"));
            reply.put("epaId", exam.getString("epaId"));
            reply.put("examName", exam.getString("examName"));
            reply.put("status", 0);
            reply.put("completeStatus", 0);
            return StandInServer.ok(reply);
        });
        // userId, examId (epaId may be left out): the paper; once submitted, with the user's answers
        onExam(server, "GetExamTitle", (request, data, exam) -> {
            String userId = request.get("userId");
            JSONObject record = record(data, userId, exam.getString("id"));
            JSONObject answers = record != null ? record.getJSONObject("answers") : new JSONObject();
            JSONArray groups = JSON.parseArray(data.getJSONObject("papers").getJSONArray(exam.getString("paper")).toJSONString());
            for (Object group : groups) {
                for (Object o : ((JSONObject) group).getJSONArray("List")) {
                    JSONObject item = (JSONObject) o;
                    JSONObject content = item.getJSONObject("Content");
                    JSONObject answer = answers.getJSONObject(item.getString("Id"));
                    if (answer != null) {
                        content.put("IsUserCorrect", field(answer, "IsUserCorrect"));
                        content.put("UserPassage", field(answer, "UserPassage"));
                        JSONArray chosen = (JSONArray) field(answer, "OptionsJson");
                        for (int i = 0; chosen != null && i < chosen.size(); i++) {
                            content.getJSONArray("OptionsJson").getJSONObject(i).put("IsUser", field(chosen.getJSONObject(i), "IsUser"));
                        }
                    }
                    item.put("Content", content.toJSONString());
                }
            }
            // the clock runs from the user's first opening of the paper, and stops at the close time
            String key = userId + "/" + exam.getString("id");
            long now = System.currentTimeMillis();
            long start = data.getJSONObject("starts").getLongValue(key);
            if (start == 0) {
                start = now;
                data.getJSONObject("starts").put(key, start);
            }
            long remain = Math.min(exam.getIntValue("examDuration") * 60L - (now - start) / 1000,
                    (time(exam.getString("closeTime")) - now) / 1000);
            JSONObject config = new JSONObject();
            config.put("Id", exam.getString("id"));
            config.put("AllScore", exam.getIntValue("totalScore"));
            config.put("BeginTime", exam.getString("openTime"));
            config.put("EndTime", exam.getString("closeTime"));
            config.put("Bestsubmit", exam.getIntValue("bestSubmit"));
            config.put("IsOpenView", exam.getIntValue("isOpenView"));
            JSONObject paper = new JSONObject();
            paper.put("Id", exam.getString("epaId"));
            paper.put("ExamScore", exam.getDoubleValue("totalScore"));
            paper.put("SubmitTime", record != null ? record.getString("time") : "");
            paper.put("UseLength", exam.getIntValue("examDuration"));
            JSONObject reply = new JSONObject();
            reply.put("CameraAllocation", exam.getJSONObject("cameraAllocation"));
            reply.put("Config", config);
            reply.put("Paper", paper);
            reply.put("ExamQuestion", groups);
            reply.put("remainExamDuration", Math.max(0, remain));
            return StandInServer.ok(reply);
        });
        // userId, epaId, examId, answerList [{quizId, content: the user's answer as JSON}]: records them
        onExam(server, "AddExamSolution", (request, data, exam) -> {
            if (!exam.getString("epaId").equals(request.get("epaId"))) {
                return StandInServer.fail(500, "试卷不存在");
            }
            JSONObject answers = new JSONObject();
            for (Object o : request.data.getJSONArray("answerList")) {
                JSONObject answer = (JSONObject) o;
                answers.put(answer.getString("quizId"), JSON.parseObject(answer.getString("content")));
            }
            JSONObject record = record(data, request.get("userId"), exam.getString("id"));
            if (record == null) {
                record = new JSONObject();
                record.put("userId", request.get("userId"));
                record.put("examId", exam.getString("id"));
                data.getJSONArray("records").add(record);
            }
            record.put("time", format(System.currentTimeMillis()));
            record.put("answers", answers);
            JSONObject reply = new JSONObject();
            reply.put("examId", exam.getString("id"));
            reply.put("score", score(data, exam, answers));
            return StandInServer.ok(reply);
        });
        // userId, epaId, examId, image (the photo in Base64) and imageFormat: keeps the photo
        onExam(server, "UploadPhotoInfo", (request, data, exam) -> {
            String image = request.get("image");
            if (!exam.getString("epaId").equals(request.get("epaId")) || image == null
                    || Base64.getMimeDecoder().decode(image).length == 0) {
                return StandInServer.fail(500, "照片信息不完整");
            }
            JSONObject photo = new JSONObject();
            photo.put("image", image);
            photo.put("imageFormat", request.get("imageFormat"));
            photo.put("time", format(System.currentTimeMillis()));
            JSONArray photos = (JSONArray) data.getJSONObject("photos")
                    .computeIfAbsent(request.get("userId") + "/" + exam.getString("id"), key -> new JSONArray());
            photos.add(photo);
            JSONObject reply = new JSONObject();
            reply.put("photoCount", photos.size());
            return StandInServer.ok(reply);
        });
    }

    /** The exam's requirements, each met (isCondition) when the user's study progress in the class reaches its "progress". */
    private static JSONArray requirements(StandInServer.Request request, JSONObject exam) {
        int progress = ClassEndpoints.classProgress(request.server, request, exam.getString("classId"));
        JSONArray requirements = JSON.parseArray(exam.getJSONArray("requirement").toJSONString());
        for (Object requirement : requirements) {
            ((JSONObject) requirement).put("isCondition", progress >= ((JSONObject) requirement).getIntValue("progress"));
        }
        return requirements;
    }

    /** The user's best score in the class's exams (model 0) that are handed in and marked; 0 when none. */
    static int bestScore(JSONObject data, String userId, String classId) {
        double best = 0;
        for (Object o : data.getJSONArray("records")) {
            JSONObject record = (JSONObject) o;
            JSONObject exam = exam(data, record.getString("examId"));
            if (record.getString("userId").equals(userId) && exam.getString("classId").equals(classId) && exam.getIntValue("model") == 0) {
                best = Math.max(best, Double.parseDouble(score(data, exam, record.getJSONObject("answers"))));
            }
        }
        return (int) best;
    }

    /** What an endpoint of one exam does. */
    private interface ExamEndpoint {
        Object handle(StandInServer.Request request, JSONObject data, JSONObject exam) throws Exception;
    }

    /** Registers an endpoint that needs the session of the user it names, and the exam of examId. */
    private static void onExam(StandInServer server, String path, ExamEndpoint endpoint) {
        server.on(path, request -> {
            JSONObject data = server.data("exam");
            JSONObject exam = exam(data, request.get("examId"));
            if (!signedIn(request)) {
                return notLoggedIn();
            }
            return exam == null ? StandInServer.fail(500, "考试不存在") : endpoint.handle(request, data, exam);
        });
    }

    /** Whether the request comes with the session of the user it names. */
    private static boolean signedIn(StandInServer.Request request) {
        String userId = request.sessionUser();
        return userId != null && userId.equals(request.get("userId"));
    }

    private static StandInServer.Reply notLoggedIn() {
        return StandInServer.fail(500, "请先登录");
    }

    /**
     * The score of the answers against the paper's keys: each right question adds its Score; "-1"
     * (not marked yet) while the paper holds free-text questions (types 5 and 6).
     */
    static String score(JSONObject data, JSONObject exam, JSONObject answers) {
        double total = 0;
        for (Object o : data.getJSONObject("papers").getJSONArray(exam.getString("paper"))) {
            JSONObject group = (JSONObject) o;
            int groupType = group.getJSONObject("Config").getIntValue("QttId");
            for (Object i : group.getJSONArray("List")) {
                JSONObject item = (JSONObject) i;
                if ("-1".equals(item.getString("ParentId"))) {
                    continue;
                }
                int type = groupType == 7 ? item.getIntValue("QttId") : groupType;
                if (type == 5 || type == 6) {
                    return "-1";
                }
                JSONObject answer = answers.getJSONObject(item.getString("Id"));
                if (answer != null && right(type, item.getJSONObject("Content"), answer)) {
                    total += item.getDoubleValue("Score");
                }
            }
        }
        return total == Math.rint(total) ? String.valueOf((long) total) : String.valueOf(total);
    }

    /** Whether one answer matches its key: the true/false choice, the options picked, the blanks. */
    private static boolean right(int type, JSONObject key, JSONObject answer) {
        if (type == 1) {
            return Integer.valueOf(key.getBooleanValue("IsCorrect") ? 1 : 0).equals(field(answer, "IsUserCorrect"));
        }
        if (type == 4) {
            return blanks(key.getString("Passage")).equals(blanks((String) field(answer, "UserPassage")));
        }
        JSONArray options = key.getJSONArray("OptionsJson");
        JSONArray chosen = (JSONArray) field(answer, "OptionsJson");
        for (int i = 0; i < options.size(); i++) {
            boolean picked = chosen != null && i < chosen.size() && Boolean.TRUE.equals(field(chosen.getJSONObject(i), "IsUser"));
            if (picked != options.getJSONObject(i).getBooleanValue("IsCorrect")) {
                return false;
            }
        }
        return true;
    }

    /** The blanks of a passage ("a$$b"), each trimmed. */
    private static List<String> blanks(String passage) {
        List<String> blanks = new ArrayList<>();
        for (String blank : Arrays.asList((passage == null ? "" : passage).split("\\$\\$", -1))) {
            blanks.add(blank.trim());
        }
        return blanks;
    }

    /** A field of the app's JSON whatever the case of its first letter ("IsUser" or "isUser"). */
    private static Object field(JSONObject object, String name) {
        for (Map.Entry<String, Object> entry : object.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(name)) {
                return entry.getValue();
            }
        }
        return null;
    }

    private static JSONObject exam(JSONObject data, String id) {
        for (Object exam : data.getJSONArray("exams")) {
            if (((JSONObject) exam).getString("id").equals(id)) {
                return (JSONObject) exam;
            }
        }
        return null;
    }

    private static JSONObject record(JSONObject data, String userId, String examId) {
        for (Object o : data.getJSONArray("records")) {
            JSONObject record = (JSONObject) o;
            if (record.getString("userId").equals(userId) && record.getString("examId").equals(examId)) {
                return record;
            }
        }
        return null;
    }

    private static long time(String text) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text).getTime();
    }

    private static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }
}
