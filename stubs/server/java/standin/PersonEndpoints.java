/*
 * Stand-in server (see StandInServer): the personal centre's endpoints (orders, education
 * archives, the message board), computed from stubs/server/data/person.json: "orders",
 * "archives" and "questions", each entry with its user's id.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

final class PersonEndpoints {

    private PersonEndpoints() {
    }

    static void register(StandInServer server) {
        // userId, orderStatus (0 unpaid, 1 paid, 2 closed, 3 all) and pageNo
        server.on("GetOrderList", request -> {
            JSONArray orders = new JSONArray();
            for (JSONObject order : mine(server, "orders", request)) {
                if ("3".equals(request.get("orderStatus")) || order.getString("orderStatus").equals(request.get("orderStatus"))) {
                    orders.add(order(order));
                }
            }
            JSONObject data = ClassEndpoints.data("orderList", ClassEndpoints.page(orders, request.get("pageNo"), ClassEndpoints.PAGE_SIZE));
            data.put("totalSize", orders.size());
            return data;
        });
        // userId and orderId: the order with its total
        server.on("DoDredge", request -> {
            for (JSONObject order : mine(server, "orders", request)) {
                if (order.getString("orderId").equals(request.get("orderId"))) {
                    return order(order);
                }
            }
            return StandInServer.fail(500, "订单不存在");
        });
        // userId, trainPass and pageNo: the user's training records with that result
        server.on("GetTeachInfo", request -> {
            JSONArray records = new JSONArray();
            for (JSONObject record : mine(server, "archives", request)) {
                if (record.getString("trainPass").equals(request.get("trainPass"))) {
                    records.add(record);
                }
            }
            JSONObject data = ClassEndpoints.data("recordList", ClassEndpoints.page(records, request.get("pageNo"), ClassEndpoints.PAGE_SIZE));
            data.put("totalSize", records.size());
            return data;
        });
        // userId, questionTitle and questionContent: a new question, not yet answered
        server.on("AddMsgBord", request -> {
            if (isEmpty(request.get("questionTitle")) || isEmpty(request.get("questionContent"))) {
                return StandInServer.fail(500, "标题和内容不能为空");
            }
            JSONObject question = new JSONObject();
            question.put("userId", request.get("userId"));
            question.put("questionTitle", request.get("questionTitle"));
            question.put("questionContent", request.get("questionContent"));
            question.put("askTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            question.put("replyContent", "");
            question.put("replyTime", "");
            server.data("person").getJSONArray("questions").add(question);
            return StandInServer.ok(null);
        });
        // userId and pageNo: the user's questions, newest first, with their replies
        server.on("GetMyAnswer", request -> {
            JSONArray questions = new JSONArray();
            questions.addAll(mine(server, "questions", request));
            questions.sort(Comparator.comparing((Object question) -> ((JSONObject) question).getString("askTime")).reversed());
            return ClassEndpoints.data("questionList", ClassEndpoints.page(questions, request.get("pageNo"), ClassEndpoints.PAGE_SIZE));
        });
    }

    /** The entries of that list of person.json that belong to the request's user (userId). */
    private static List<JSONObject> mine(StandInServer server, String list, StandInServer.Request request) {
        List<JSONObject> mine = new ArrayList<>();
        for (Object item : server.data("person").getJSONArray(list)) {
            if (((JSONObject) item).getString("userId").equals(request.get("userId"))) {
                mine.add((JSONObject) item);
            }
        }
        return mine;
    }

    /** A copy of the order with its total (price and postage). */
    private static JSONObject order(JSONObject order) {
        JSONObject copy = (JSONObject) order.clone();
        copy.put("totalPrice", order.getDoubleValue("orderPrice") + order.getDoubleValue("postPrice"));
        return copy;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
