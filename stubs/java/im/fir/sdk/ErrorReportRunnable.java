/* Stand-in for part of the fir.im (BugHD) SDK, which is not served: sends an error report on the worker thread */
package im.fir.sdk;

final class ErrorReportRunnable implements Runnable {
    private final BugHDClient client;
    private final ErrorReportTask task;
    private final ErrorReport report;

    ErrorReportRunnable(BugHDClient client, ErrorReportTask task, ErrorReport report) {
        this.client = client;
        this.task = task;
        this.report = report;
    }

    @Override
    public void run() {
        BugHDClient.sendErrorReport(client, task, report);
    }
}
