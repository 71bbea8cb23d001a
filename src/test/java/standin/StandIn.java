package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * Test helper: one stand-in server for the test JVM, on a free port, with the app pointed at it
 * through the "hb.server" setting; and a wait that lets the app's worker threads answer.
 */
public final class StandIn {
    private static StandInServer server;

    private StandIn() {
    }

    /** The running server, with its data reloaded, so that each test starts from the data files. */
    public static synchronized StandInServer server() {
        try {
            if (server == null) {
                server = StandInServer.start(0, new File(StandInServer.DATA_DIR));
            } else {
                server.reset();
            }
            // each Robolectric sandbox (one per test configuration) has a server of its own
            System.setProperty("hb.server", server.baseUrl());
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (worker threads post their results to it). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
