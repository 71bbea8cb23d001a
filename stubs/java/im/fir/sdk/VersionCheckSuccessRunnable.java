/* Stand-in for part of the fir.im (BugHD) SDK, which is not served: hands the newest version to the callback on the main thread */
package im.fir.sdk;

final class VersionCheckSuccessRunnable implements Runnable {
    private final VersionCheckCallback callback;
    private final String versionJson;

    VersionCheckSuccessRunnable(BugHDClient client, VersionCheckCallback callback, String versionJson) {
        this.callback = callback;
        this.versionJson = versionJson;
    }

    @Override
    public void run() {
        callback.onSuccess(versionJson);
        callback.onFinish();
    }
}
