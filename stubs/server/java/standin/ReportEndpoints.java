/*
 * Stand-in server: takes the reports that the app's SDK parts post as JSON (the fir.im/BugHD
 * install, launch, upgrade and error reports; the player's data reports) and keeps them, newest
 * last, in the data object "reports" under the report's path.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.nio.charset.StandardCharsets;

final class ReportEndpoints {
    private ReportEndpoints() {
    }

    static void register(StandInServer server) {
        for (String path : new String[]{"bughd/report", "live-report/api/v1/sdk/report", "vod-report/api/v1/sdk/report"}) {
            server.on(path, request -> {
                JSONArray reports = request.server.data("reports").getJSONArray(path);
                if (reports == null) {
                    reports = new JSONArray();
                    request.server.data("reports").put(path, reports);
                }
                reports.add(JSON.parse(new String(request.body, StandardCharsets.UTF_8)));
                return StandInServer.ok(null);
            });
        }
    }
}
