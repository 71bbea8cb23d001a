/* Stand-in for part of the fir.im (BugHD) SDK, which is not served: the client's key and the app's version */
package im.fir.sdk;

final class BugHdConfig {
    final String key;
    int versionCode;
    String versionName;
    VersionCheckListener versionCheckListener;

    BugHdConfig(String key) {
        this.key = key;
    }
}
