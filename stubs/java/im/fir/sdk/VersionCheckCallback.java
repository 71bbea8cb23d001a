/* Stand-in for part of the fir.im (BugHD) SDK, which is not served: the callbacks of a version check, on the main thread */
package im.fir.sdk;

public interface VersionCheckCallback {
    void onStart();

    void onSuccess(String versionJson);

    void onFinish();

    void onFail(Exception exception);
}
