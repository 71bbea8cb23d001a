/* Stand-in for part of the fir.im (BugHD) SDK, which is not served: sends the launch report on the worker thread */
package im.fir.sdk;

final class LaunchInfoRunnable implements Runnable {
    private final LaunchInfoTask task;

    LaunchInfoRunnable(BugHDClient client, LaunchInfoTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        BugHDClient.sendInstallInfo(task);
    }
}
