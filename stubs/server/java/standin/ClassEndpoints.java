/*
 * Stand-in server (see StandInServer): the class endpoints (the user's classes, the choice of
 * elective courses, the class's course lists, study situation and requirement), computed from
 * stubs/server/data/classes.json: "classes" (each with its students, its required (status 1) and
 * extra (status 2) courses and its elective professions), "selected" (user, class: the chosen
 * elective course ids) and "progress" (user, course id: study progress in %; a course that
 * study.json holds has the progress of its coursewares' study instead). The study situation's
 * exam score and homework count come from the records of ExamEndpoints and HomeWorkEndpoints.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class ClassEndpoints {
    static final int PAGE_SIZE = 10;

    private ClassEndpoints() {
    }

    static void register(StandInServer server) {
        // page and userId: the user's classes
        server.on("GetTrainingList", request -> {
            JSONArray classes = new JSONArray();
            for (Object item : server.data("classes").getJSONArray("classes")) {
                JSONObject klass = (JSONObject) item;
                if (klass.getJSONArray("students").contains(request.get("userId"))) {
                    JSONObject model = new JSONObject();
                    for (String key : new String[] {"id", "className", "startTime", "endTime", "appEnabled", "state", "timeState"}) {
                        model.put(key, klass.get(key));
                    }
                    classes.add(model);
                }
            }
            return data("classList", page(classes, request.get("page"), PAGE_SIZE));
        });
        // userId and classId: the class's elective professions; status 0 once the user's choice
        // reaches the minimum, restCount what it still lacks
        server.on("GetElectiveCourseList", request -> {
            JSONObject klass = klass(server, request);
            if (klass == null) {
                return StandInServer.fail(500, "未参加该培训班");
            }
            JSONArray professions = new JSONArray();
            for (Object item : klass.getJSONArray("professList")) {
                JSONObject profess = (JSONObject) item;
                double rest = profess.getDoubleValue("minCount") - count(profess, chosen(server, request), true);
                JSONObject model = new JSONObject();
                model.put("id", profess.get("id"));
                model.put("professName", profess.get("professName"));
                model.put("returnUnit", profess.get("returnUnit"));
                model.put("restCount", (int) Math.max(0, rest));
                model.put("status", rest > 0 ? 1 : 0);
                professions.add(model);
            }
            return data("professList", professions);
        });
        // userId, classId and professId: the profession's courses (the chosen ones with status 1),
        // its limits and counts
        server.on("GetProfessionalInfo", request -> {
            JSONObject profess = profess(server, request);
            if (profess == null) {
                return StandInServer.fail(500, "专业不存在");
            }
            List<String> chosen = chosen(server, request);
            JSONArray courses = JSON.parseArray(profess.getJSONArray("courseList").toJSONString());
            for (Object course : courses) {
                ((JSONObject) course).put("status", chosen.contains(((JSONObject) course).getString("courseId")) ? 1 : -1);
            }
            double selected = count(profess, chosen, true);
            JSONObject info = new JSONObject();
            info.put("professId", profess.get("id"));
            info.put("professName", profess.get("professName"));
            info.put("returnUnit", profess.get("returnUnit"));
            info.put("minCount", profess.get("minCount"));
            info.put("maxCount", profess.get("maxCount"));
            info.put("needSelectCourseCount", profess.get("minCount"));
            info.put("totalCourseCount", count(profess, chosen, false));
            info.put("selectedClassCourseCount", selected);
            info.put("restClassCourseCount", Math.max(0, profess.getDoubleValue("maxCount") - selected));
            info.put("courseList", courses);
            return info;
        });
        // userId, classId, professId and courseList (course ids): adds them to the user's choice,
        // which must stay within the profession's minimum and maximum
        server.on("DoSelectCourse", request -> {
            JSONObject profess = profess(server, request);
            JSONArray ids = request.data.getJSONArray("courseList");
            if (profess == null || ids == null || ids.isEmpty()) {
                return StandInServer.fail(500, "选课信息不完整");
            }
            List<String> chosen = new ArrayList<>(chosen(server, request));
            for (Object id : ids) {
                if (unitCount(profess, (String) id) == 0) {
                    return StandInServer.fail(500, "课程不属于该专业");
                }
                if (!chosen.contains(id)) {
                    chosen.add((String) id);
                }
            }
            double total = count(profess, chosen, true);
            if (total < profess.getDoubleValue("minCount") || total > profess.getDoubleValue("maxCount")) {
                return StandInServer.fail(500, "所选课程不在选课要求的范围内");
            }
            server.data("classes").getJSONObject("selected").computeIfAbsent(request.get("userId"), key -> new JSONObject());
            server.data("classes").getJSONObject("selected").getJSONObject(request.get("userId"))
                    .put(request.get("classId"), chosen);
            return new StandInServer.Reply(200, "选课成功", null);
        });
        // status (1 required, 2 extra), page, userId and classId: the class's courses of that status
        server.on("GetCourseList", request -> {
            JSONObject klass = klass(server, request);
            JSONArray courses = new JSONArray();
            for (Object item : klass == null ? new JSONArray() : klass.getJSONArray("courses")) {
                JSONObject course = (JSONObject) item;
                if (course.getString("status").equals(request.get("status"))) {
                    courses.add(course(server, request, course.getString("id"), course.getString("courseName")));
                }
            }
            return data("courseList", page(courses, request.get("page"), PAGE_SIZE));
        });
        // status, page, userId, classId and pageSize: the elective courses the user has chosen
        server.on("ElectiveCourseList", request -> {
            JSONObject klass = klass(server, request);
            List<String> chosen = chosen(server, request);
            JSONArray courses = new JSONArray();
            for (Object profess : klass == null ? new JSONArray() : klass.getJSONArray("professList")) {
                for (Object item : ((JSONObject) profess).getJSONArray("courseList")) {
                    JSONObject course = (JSONObject) item;
                    if (chosen.contains(course.getString("courseId"))) {
                        courses.add(course(server, request, course.getString("courseId"), course.getString("courseName")));
                    }
                }
            }
            return data("courseList", page(courses, request.get("page"), Integer.parseInt(request.get("pageSize"))));
        });
        // classId and userId: the class's conditions with the user's values; study progress (14)
        // is the mean progress of the user's required and chosen courses, the exam score (22) the
        // best of the user's exams in the class, homework (12) the number handed in
        server.on("GetStudySituation", request -> {
            JSONObject klass = klass(server, request);
            if (klass == null) {
                return StandInServer.fail(500, "未参加该培训班");
            }
            String userId = request.get("userId");
            JSONArray conditions = JSON.parseArray(klass.getJSONArray("conditions").toJSONString());
            for (Object item : conditions) {
                JSONObject condition = (JSONObject) item;
                int type = condition.getIntValue("conditionType");
                condition.put("userObtainValue", type == 14 ? meanProgress(server, request, klass)
                        : type == 22 ? ExamEndpoints.bestScore(server.data("exam"), userId, klass.getString("id"))
                        : type == 12 ? HomeWorkEndpoints.handedIn(server, userId, klass.getString("id")) : 0);
            }
            JSONObject situation = new JSONObject();
            situation.put("classId", klass.get("id"));
            situation.put("studyConditionList", conditions);
            return situation;
        });
        // classId and userId: the class's requirement
        server.on("GetAssessRequest", request -> {
            JSONObject klass = klass(server, request);
            return klass == null ? StandInServer.fail(500, "未参加该培训班") : data("requirementUrl", klass.get("requirement"));
        });
    }

    /** {key: value} */
    static JSONObject data(String key, Object value) {
        JSONObject data = new JSONObject();
        data.put(key, value);
        return data;
    }

    /** Page pageNo (from 1; 1 when not given) of size items. */
    static JSONArray page(JSONArray items, String pageNo, int size) {
        int from = (pageNo == null ? 0 : Integer.parseInt(pageNo) - 1) * size;
        return new JSONArray(items.subList(Math.min(from, items.size()), Math.min(from + size, items.size())));
    }

    /** The request's class (classId) when its user (userId) is one of its students, or null. */
    private static JSONObject klass(StandInServer server, StandInServer.Request request) {
        return klass(server, request.get("classId"), request.get("userId"));
    }

    private static JSONObject klass(StandInServer server, String classId, String userId) {
        for (Object item : server.data("classes").getJSONArray("classes")) {
            JSONObject klass = (JSONObject) item;
            if (klass.getString("id").equals(classId) && klass.getJSONArray("students").contains(userId)) {
                return klass;
            }
        }
        return null;
    }

    /** The request's user's study progress in the class of that id (0 when not its student). */
    static int classProgress(StandInServer server, StandInServer.Request request, String classId) {
        JSONObject klass = klass(server, classId, request.get("userId"));
        return klass == null ? 0 : meanProgress(server, request, klass);
    }

    private static JSONObject profess(StandInServer server, StandInServer.Request request) {
        JSONObject klass = klass(server, request);
        for (Object item : klass == null ? new JSONArray() : klass.getJSONArray("professList")) {
            if (((JSONObject) item).getString("id").equals(request.get("professId"))) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    /** The elective course ids that the request's user has chosen in its class. */
    private static List<String> chosen(StandInServer server, StandInServer.Request request) {
        return chosen(server, request, request.get("classId"));
    }

    private static List<String> chosen(StandInServer server, StandInServer.Request request, String classId) {
        JSONObject users = server.data("classes").getJSONObject("selected");
        JSONObject classes = users.getJSONObject(request.get("userId"));
        JSONArray ids = classes == null ? null : classes.getJSONArray(classId);
        return ids == null ? new ArrayList<>() : ids.toJavaList(String.class);
    }

    /** What the course counts for in the profession's unit (门: 1, else its period); 0 when it isn't one of its courses. */
    private static double unitCount(JSONObject profess, String courseId) {
        for (Object item : profess.getJSONArray("courseList")) {
            JSONObject course = (JSONObject) item;
            if (course.getString("courseId").equals(courseId)) {
                return "门".equals(profess.getString("returnUnit")) ? 1 : course.getDoubleValue("period");
            }
        }
        return 0;
    }

    /** The profession's courses counted in its unit: the chosen ones only, or all. */
    private static double count(JSONObject profess, List<String> chosen, boolean chosenOnly) {
        double count = 0;
        for (Object item : profess.getJSONArray("courseList")) {
            String id = ((JSONObject) item).getString("courseId");
            if (!chosenOnly || chosen.contains(id)) {
                count += unitCount(profess, id);
            }
        }
        return count;
    }

    private static int progress(StandInServer server, StandInServer.Request request, String courseId) {
        JSONObject studied = server.data("study").getJSONObject("courses").getJSONObject(courseId);
        if (studied != null) {
            return (int) StudyEndpoints.progress(request, request.get("userId"), studied);
        }
        JSONObject progress = server.data("classes").getJSONObject("progress").getJSONObject(request.get("userId"));
        return progress == null ? 0 : progress.getIntValue(courseId);
    }

    private static JSONObject course(StandInServer server, StandInServer.Request request, String id, String name) {
        JSONObject course = new JSONObject();
        course.put("id", id);
        course.put("courseName", name);
        course.put("studyProgress", progress(server, request, id));
        return course;
    }

    private static int meanProgress(StandInServer server, StandInServer.Request request, JSONObject klass) {
        List<String> ids = new ArrayList<>(chosen(server, request, klass.getString("id")));
        for (Object item : klass.getJSONArray("courses")) {
            if (((JSONObject) item).getIntValue("status") == 1) {
                ids.add(((JSONObject) item).getString("id"));
            }
        }
        int sum = 0;
        for (String id : ids) {
            sum += progress(server, request, id);
        }
        return ids.isEmpty() ? 0 : sum / ids.size();
    }
}
