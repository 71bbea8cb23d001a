/* Stand-in for part of the fir.im (BugHD) SDK, which is not served: the worker thread that sends reports and checks */
package im.fir.sdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class TaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "FIR");
        thread.setDaemon(true);
        return thread;
    });

    static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
