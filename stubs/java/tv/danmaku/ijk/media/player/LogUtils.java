/*
 * Stand-in for ijkplayer's LogUtils (not served): writes to Android's log under the tag "ijk".
 */
package tv.danmaku.ijk.media.player;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "ijk";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void v(String msg) {
        Log.v(TAG, msg);
    }
}
