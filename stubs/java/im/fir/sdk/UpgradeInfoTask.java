/* Stand-in for part of the fir.im (BugHD) SDK, which is not served: sends the upgrade report, then keeps the new version as the installed one */
package im.fir.sdk;

import android.content.Context;

final class UpgradeInfoTask extends SendTask {
    private final Context context;
    private VersionInfo versionInfo;

    UpgradeInfoTask(Context context, BugHdConfig config) {
        super(config);
        this.context = context;
    }

    void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    @Override
    String send() throws NetworkException, BadResponseException {
        String result = super.send();
        PrefsUtil.putValue(context, "VersionCode", versionInfo.getNewVersionCode());
        PrefsUtil.putValue(context, "VersionName", String.valueOf(versionInfo.getNewVersionName()));
        return result;
    }

    @Override
    public void writeTo(JsonWriter writer) {
        writer.beginObject();
        writer.writeName("old_build").writeNumberValue(versionInfo.getOldVersionCode());
        writer.writeName("old_version").writeStringValue(versionInfo.getOldVersionName());
        writer.writeName("build").writeNumberValue(versionInfo.getNewVersionCode());
        writer.writeName("version").writeStringValue(versionInfo.getNewVersionName());
        writer.endObject();
    }
}
