/* Stand-in for part of the fir.im (BugHD) SDK, which is not served: the install report, sent once; marking it sent keeps the installed version for the upgrade report */
package im.fir.sdk;

import android.content.Context;

import java.io.IOException;

final class InstallState extends ReportParts {
    private final Context context;
    private final BugHdConfig config;
    private long installedAt;
    private int versionCode;
    private String versionName;

    InstallState(Context context, BugHdConfig config) {
        this.context = context;
        this.config = config;
    }

    boolean isFirstInstall() {
        return !(Boolean) PrefsUtil.getValue(context, "Installed", false);
    }

    void prepare() {
        installedAt = System.currentTimeMillis();
    }

    void collect() {
        versionCode = config.versionCode;
        versionName = config.versionName;
    }

    void markInstalled() {
        PrefsUtil.putValue(context, "Installed", true);
        PrefsUtil.putValue(context, "VersionCode", versionCode);
        PrefsUtil.putValue(context, "VersionName", String.valueOf(versionName));
    }

    @Override
    void writeFields(JsonWriter writer) throws IOException {
        writer.writeName("installed_at").writeStringValue(String.valueOf(installedAt));
    }
}
