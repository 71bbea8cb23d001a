/* Stand-in for part of the fir.im (BugHD) SDK, which is not served: keeps an uncaught exception as an error report on disk, then hands it on */
package im.fir.sdk;

final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final BugHDClient client;
    private final Thread.UncaughtExceptionHandler previous;

    private CrashHandler(BugHDClient client, Thread.UncaughtExceptionHandler previous) {
        this.client = client;
        this.previous = previous;
    }

    static void register(BugHDClient client) {
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(client, Thread.getDefaultUncaughtExceptionHandler()));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        ErrorReport report = new ErrorReport(client.config, throwable);
        report.prepare();
        report.addPart(client.appInfo);
        client.dataSender.save(report);
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
