/* Stand-in for part of the fir.im (BugHD) SDK, which is not served: its public entry point. The version check and the reports go to the app's server (the server_host setting, or the hb.server property) */
package im.fir.sdk;

import android.content.Context;

import com.hb.ahjj.R;

public final class FIR {
    /** The base address of the server that answers the version check and takes the reports. */
    static String server;
    private static BugHDClient client;

    private FIR() {
    }

    public static synchronized void init(Context context, String appId) {
        server = System.getProperty("hb.server", context.getString(R.string.server_host));
        if (client == null) {
            client = new BugHDClient(context, appId);
        }
    }

    public static void checkForUpdateInFIR(String apiToken, VersionCheckCallback callback) {
        client.checkVersion(apiToken, client.config.versionCode, callback);
    }
}
