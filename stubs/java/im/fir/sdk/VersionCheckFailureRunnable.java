/* Stand-in for part of the fir.im (BugHD) SDK, which is not served: hands a failed version check to the callback on the main thread */
package im.fir.sdk;

final class VersionCheckFailureRunnable implements Runnable {
    private final VersionCheckCallback callback;
    private final Exception exception;

    VersionCheckFailureRunnable(BugHDClient client, VersionCheckCallback callback, Exception exception) {
        this.callback = callback;
        this.exception = exception;
    }

    @Override
    public void run() {
        callback.onFail(exception);
        callback.onFinish();
    }
}
