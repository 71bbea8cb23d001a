/* Stand-in for the player SDK's report sender (not served): posts a JSON body through okhttp. */
package tv.danmaku.ijk.media.player.DataReporting;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtil {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** The server's response, or null when the request could not be made. */
    public Response sendPostJson(String url, String json) {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).build();
        try {
            return CLIENT.newCall(request).execute();
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
