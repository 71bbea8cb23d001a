/* Stand-in for part of the fir.im (BugHD) SDK, which is not served: sends the upgrade report on the worker thread */
package im.fir.sdk;

final class UpgradeInfoRunnable implements Runnable {
    private final UpgradeInfoTask task;

    UpgradeInfoRunnable(BugHDClient client, UpgradeInfoTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        BugHDClient.sendInstallInfo(task);
    }
}
