/* Stand-in for part of the fir.im (BugHD) SDK, which is not served: sends the install report on the worker thread */
package im.fir.sdk;

final class InstallInfoRunnable implements Runnable {
    private final InstallInfoTask task;

    InstallInfoRunnable(BugHDClient client, InstallInfoTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        BugHDClient.sendInstallInfo(task);
    }
}
