package standin;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hb.aconstructor.biz.service.AccountService;
import com.hb.aconstructor.net.interfaces.AccountInterface;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.common.android.util.MDPassword;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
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

    /**
     * Logs the user in on the server (started by {@link #server()}) as the login screen does:
     * AccountInterface, then AccountService.
     */
    public static void logIn(String cardId, String password) {
        List<Object> replies = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(msg.obj);
            }
        };
        AccountInterface.accountLogin(handler, cardId, MDPassword.getPassword32(password), server.baseUrl());
        await(() -> !replies.isEmpty());
        assertTrue(AccountService.onLoginResult((ResultObject) replies.get(0)));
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
