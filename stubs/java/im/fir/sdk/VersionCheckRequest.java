/* Stand-in for part of the fir.im (BugHD) SDK, which is not served: the address of the newest-version query */
package im.fir.sdk;

final class VersionCheckRequest {
    private final String packageName;
    private final String aid;
    private final int build;

    VersionCheckRequest(BugHdConfig config, String packageName, String aid, int build) {
        this.packageName = packageName;
        this.aid = aid;
        this.build = build;
    }

    String getUrl() {
        return FIR.server + "fir/apps/latest?bundle_id=" + packageName + "&api_token=" + aid + "&build=" + build;
    }
}
