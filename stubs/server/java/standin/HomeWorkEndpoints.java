/*
 * Stand-in server (see StandInServer): the homework endpoints, computed from
 * stubs/server/data/homework.json: "works" (each homework of a class with its questions and their
 * keys: the options' IsCorrect, "Key" for a judgment (0 true, 1 false) or a fill-in (one text a
 * blank), "Content" the standard answer of a free-text question) and "records" (per user and
 * homework: the saved answers, whether they were submitted or returned, and the teacher's
 * correction). Every request needs the session of the user it names.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

final class HomeWorkEndpoints {
    private static final String TIME = "yyyy-MM-dd HH:mm";

    private HomeWorkEndpoints() {
    }

    static void register(StandInServer server) {
        // userId, classId, page, status (1 open, 2 overdue, 3 submitted, 4 returned to redo)
        server.on("GetMyHmWork", request -> {
            String userId = user(request);
            if (userId == null) {
                return notLoggedIn();
            }
            JSONObject data = server.data("homework");
            int pageSize = data.getIntValue("pageSize");
            int first = (Integer.parseInt(request.get("page")) - 1) * pageSize;
            JSONArray list = new JSONArray();
            int matched = 0;
            for (Object item : data.getJSONArray("works")) {
                JSONObject work = (JSONObject) item;
                if (!work.getString("classId").equals(request.get("classId"))
                        || status(server, userId, work) != Integer.parseInt(request.get("status"))) {
                    continue;
                }
                if (matched++ >= first && list.size() < pageSize) {
                    list.add(row(server, userId, work));
                }
            }
            JSONObject reply = new JSONObject();
            reply.put("workList", list);
            return StandInServer.ok(reply);
        });
        // classId, userId, workId: the questions with the user's answers; keys and the teacher's
        // correction only once the homework is submitted
        onWork(server, "GetQuestions", (request, userId, work) -> {
            JSONObject record = record(server, userId, work.getString("id"), false);
            boolean corrected = status(server, userId, work) >= 3;
            JSONArray content = new JSONArray();
            for (Object item : work.getJSONArray("questions")) {
                JSONObject question = copy((JSONObject) item);
                question.remove("Key");
                JSONObject answer = answer(record, question.getString("QtId"));
                for (Object o : question.getJSONArray("OptionsJson")) {
                    JSONObject option = (JSONObject) o;
                    option.put("IsSelected", answer != null && selected(answer, option.getString("OptionsId")));
                    option.put("IsCorrect", corrected && option.getBooleanValue("IsCorrect"));
                }
                if (answer != null) {
                    for (String key : new String[]{"AnswerContentBool", "AnswerContentString", "AnswerContentFill"}) {
                        if (answer.containsKey(key)) {
                            question.put(key, answer.get(key));
                        }
                    }
                }
                if (corrected) {
                    String qtId = question.getString("QtId");
                    double score = record.getJSONObject("scores").getDoubleValue(qtId);
                    question.put("GetScore", score);
                    question.put("IsCorrect", score == question.getDoubleValue("Score"));
                    question.put("Comment", String.valueOf(record.getJSONObject("comments").getOrDefault(qtId, "")));
                } else {
                    question.put("Content", "");
                }
                content.add(question);
            }
            JSONObject reply = new JSONObject();
            reply.put("workId", work.getString("id"));
            reply.put("workContent", content);
            return StandInServer.ok(reply);
        });
        // the answers of all questions; isSubmitDraft true hands them in (scored against the
        // keys), false keeps them as a draft
        onWork(server, "GetAnswerList", (request, userId, work) -> {
            int status = status(server, userId, work);
            if (status == 2 || status == 3) {
                return StandInServer.fail(500, status == 2 ? "作业已过截止时间" : "作业已提交");
            }
            JSONObject record = record(server, userId, work.getString("id"), true);
            record.put("answers", request.data.getJSONArray("workContent"));
            if (request.data.getBooleanValue("isSubmitDraft")) {
                JSONObject scores = new JSONObject();
                double total = 0;
                boolean subjective = false;
                for (Object item : work.getJSONArray("questions")) {
                    JSONObject question = (JSONObject) item;
                    double score = score(question, answer(record, question.getString("QtId")));
                    scores.put(question.getString("QtId"), score);
                    total += score;
                    subjective |= question.getIntValue("WorkType") >= 5;
                }
                record.put("scores", scores);
                record.put("score", total);
                record.put("comments", new JSONObject());
                record.put("checked", !subjective);
                record.put("submitted", true);
                record.put("returned", false);
                record.put("submitTime", new SimpleDateFormat(TIME).format(new Date()));
            }
            return StandInServer.ok(null);
        });
        // userId, classId, workId: whether the homework is past its deadline unsubmitted
        onWork(server, "GetHomeWorkPass", (request, userId, work) -> {
            JSONObject reply = new JSONObject();
            reply.put("isExpire", status(server, userId, work) == 2);
            return StandInServer.ok(reply);
        });
        // classId, userId, workId: the overview of a submitted homework
        onWork(server, "GetHomeWorkGeneral", (request, userId, work) -> {
            JSONObject record = record(server, userId, work.getString("id"), false);
            int totalScore = 0;
            for (Object item : work.getJSONArray("questions")) {
                totalScore += ((JSONObject) item).getIntValue("Score");
            }
            JSONObject reply = new JSONObject();
            reply.put("workName", work.getString("workName"));
            reply.put("sumbitTime", record.getString("submitTime"));
            reply.put("isCorrect", record.getBooleanValue("checked"));
            reply.put("totalScore", totalScore);
            reply.put("getScore", record.getDoubleValue("score"));
            for (String key : new String[]{"workGrade", "correctPeople", "correctTime", "comment"}) {
                reply.put(key, record.getString(key));
            }
            return StandInServer.ok(reply);
        });
    }

    /** What an endpoint of one homework does, for the logged-in user the request names. */
    private interface WorkEndpoint {
        Object handle(StandInServer.Request request, String userId, JSONObject work) throws Exception;
    }

    /** Registers an endpoint that needs the session's user and the homework of classId and workId. */
    private static void onWork(StandInServer server, String path, WorkEndpoint endpoint) {
        server.on(path, request -> {
            String userId = user(request);
            JSONObject work = work(server, request);
            if (userId == null || work == null) {
                return userId == null ? notLoggedIn() : StandInServer.fail(500, "作业不存在");
            }
            return endpoint.handle(request, userId, work);
        });
    }

    /** The user of the request's session when it is the user the request names, else null. */
    private static String user(StandInServer.Request request) {
        String userId = request.sessionUser();
        return userId != null && userId.equals(request.get("userId")) ? userId : null;
    }

    private static StandInServer.Reply notLoggedIn() {
        return StandInServer.fail(500, "请先登录");
    }

    private static JSONObject work(StandInServer server, StandInServer.Request request) {
        for (Object item : server.data("homework").getJSONArray("works")) {
            JSONObject work = (JSONObject) item;
            if (work.getString("id").equals(request.get("workId")) && work.getString("classId").equals(request.get("classId"))) {
                return work;
            }
        }
        return null;
    }

    /** The user's record of the homework; a new empty one (kept when create is true). */
    private static JSONObject record(StandInServer server, String userId, String workId, boolean create) {
        JSONObject records = server.data("homework").getJSONObject("records");
        JSONObject mine = records.getJSONObject(userId);
        if (mine == null) {
            mine = new JSONObject();
            if (create) {
                records.put(userId, mine);
            }
        }
        JSONObject record = mine.getJSONObject(workId);
        if (record == null) {
            record = JSON.parseObject("{\"answers\":[],\"scores\":{},\"comments\":{},\"submitTime\":\"\","
                    + "\"workGrade\":\"\",\"correctPeople\":\"\",\"correctTime\":\"\",\"comment\":\"\"}");
            if (create) {
                mine.put(workId, record);
            }
        }
        return record;
    }

    private static int status(StandInServer server, String userId, JSONObject work) throws Exception {
        JSONObject record = record(server, userId, work.getString("id"), false);
        if (record.getBooleanValue("returned")) {
            return 4;
        }
        if (record.getBooleanValue("submitted")) {
            return 3;
        }
        return new SimpleDateFormat(TIME).parse(work.getString("closeTime")).before(new Date()) ? 2 : 1;
    }

    /** How many homework of the class the user has handed in (submitted and not returned). */
    static int handedIn(StandInServer server, String userId, String classId) throws Exception {
        int count = 0;
        for (Object item : server.data("homework").getJSONArray("works")) {
            JSONObject work = (JSONObject) item;
            count += work.getString("classId").equals(classId) && status(server, userId, work) == 3 ? 1 : 0;
        }
        return count;
    }

    /** A row of the list (HomeWorkModel). */
    private static JSONObject row(StandInServer server, String userId, JSONObject work) throws Exception {
        JSONObject record = record(server, userId, work.getString("id"), false);
        JSONObject row = new JSONObject();
        for (String key : new String[]{"id", "workName", "closeTime", "relationCourseName", "isAssessed"}) {
            row.put(key, work.get(key));
        }
        row.put("status", status(server, userId, work));
        row.put("submitTime", record.getString("submitTime"));
        row.put("isChecked", record.getBooleanValue("checked"));
        double score = record.getDoubleValue("score");
        row.put("obtainTotalScore", score == Math.rint(score) ? String.valueOf((long) score) : String.valueOf(score));
        return row;
    }

    private static JSONObject answer(JSONObject record, String qtId) {
        for (Object item : record.getJSONArray("answers")) {
            if (qtId.equals(((JSONObject) item).getString("QtId"))) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    private static boolean selected(JSONObject answer, String optionId) {
        JSONArray options = answer.getJSONArray("OptionsJson");
        for (int i = 0; options != null && i < options.size(); i++) {
            JSONObject option = options.getJSONObject(i);
            if (optionId.equals(option.getString("OptionsId"))) {
                return option.getBooleanValue("IsSelected");
            }
        }
        return false;
    }

    /**
     * The score of an answer against the question's key: all of it for the right options or the
     * right judgment, a share for each right blank, none for free text (the teacher's to give).
     */
    private static double score(JSONObject question, JSONObject answer) {
        double full = question.getDoubleValue("Score");
        if (answer == null) {
            return 0;
        }
        switch (question.getIntValue("WorkType")) {
            case 1:
            case 2:
                for (Object o : question.getJSONArray("OptionsJson")) {
                    JSONObject option = (JSONObject) o;
                    if (option.getBooleanValue("IsCorrect") != selected(answer, option.getString("OptionsId"))) {
                        return 0;
                    }
                }
                return full;
            case 3:
                return answer.getIntValue("AnswerContentBool") == question.getIntValue("Key") ? full : 0;
            case 4:
                JSONArray key = question.getJSONArray("Key");
                JSONArray given = answer.getJSONArray("AnswerContentFill");
                int right = 0;
                for (int i = 0; i < key.size() && given != null && i < given.size(); i++) {
                    right += given.getString(i).trim().equals(key.getString(i)) ? 1 : 0;
                }
                return full * right / key.size();
            default:
                return 0;
        }
    }

    private static JSONObject copy(JSONObject object) {
        return JSON.parseObject(object.toJSONString());
    }
}
