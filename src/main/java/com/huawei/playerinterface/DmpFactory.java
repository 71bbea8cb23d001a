/*
 * Has only static methods. parserUrl sorts a play URL into one of the URL_ codes, and createInner
 * builds a PowerPlayer for a decode type. The two version methods read the player library's
 * version and HAPlayer's version.
 */
package com.huawei.playerinterface;

import android.content.Context;

import com.huawei.PEPlayerInterface.PEPlayer;
import com.huawei.clientplayer.DmpListener;
import com.huawei.dmpbase.PlayerLog;
import com.huawei.playerinterface.version.PlayerVersion;

import java.util.Locale;

/**
 * Creates the players of the player process and tells the kind of stream a URL points at.
 */
public class DmpFactory {
    private static final String TAG = "HAPlayer_DmpFactory";

    /**
     * HLS through the proxy.
     */
    private static final int URL_HLS = 100;

    private static final int URL_HSS = 101;

    private static final int URL_DASH = 102;

    /**
     * Offline content, played without the proxy.
     */
    private static final int URL_OFFLINE = 105;

    /**
     * Local files, played without the proxy.
     */
    private static final int URL_LOCAL = 106;

    private DmpFactory() {
    }

    /**
     * The stream kind by the URL's scheme and manifest: a Smooth Streaming ".ism" manifest is HSS,
     * an ".mpd" one DASH, offline:// and local files are played without the proxy, and anything
     * else is HLS through the proxy.
     */
    public static int parserUrl(String url) {
        String lower = url.trim().toLowerCase(Locale.US);
        if (lower.startsWith("offline://")) {
            return URL_OFFLINE;
        }
        if (lower.startsWith("file://") || lower.startsWith("vfile://")) {
            return URL_LOCAL;
        }
        String path = lower.split("[?|]")[0];
        // The test is contains, not ends with, so "/x.ism/Manifest" is HSS. It runs before the
        // DASH check.
        if (path.contains(".ism")) {
            return URL_HSS;
        }
        if (path.endsWith(".mpd")) {
            return URL_DASH;
        }
        return URL_HLS;
    }

    /**
     * A player of the player process; powerFlag is its decode type.
     */
    public static DmpPlayer createInner(Context context, int powerFlag, String url, DmpListener listener) {
        PlayerLog.i(TAG, "createInner decodeType:" + powerFlag + " url:" + url);
        // The url is only logged. The player is built from the context, decode type and listener
        // alone.
        return new PowerPlayer(context, powerFlag, listener);
    }

    /**
     * Loads the player library and gives its version.
     */
    public static String getDmpVersion() {
        return PEPlayer.pePlayer_GetVersion();
    }

    public static String getHAPlayerVersion() {
        return PlayerVersion.getVersion();
    }
}
