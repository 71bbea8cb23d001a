/* Stand-in for part of the fir.im (BugHD) SDK, which is not served: asks for the newest version on the worker thread */
package im.fir.sdk;

final class VersionCheckRunnable implements Runnable {
    private final BugHDClient client;
    private final String aid;
    private final int build;
    private final VersionCheckCallback callback;

    VersionCheckRunnable(BugHDClient client, String aid, int build, VersionCheckCallback callback) {
        this.client = client;
        this.aid = aid;
        this.build = build;
        this.callback = callback;
    }

    @Override
    public void run() {
        BugHDClient.requestVersion(client, aid, build, callback);
    }
}
