/*
 * logIn reads the static server field, so server() must run first in the test; otherwise that
 * field is null and logIn throws a NullPointerException. await is the one place the main looper
 * runs, so logIn and the tests both depend on it for results handed over from worker threads. All
 * members are static, and the private constructor keeps the class from being created.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hb.aconstructor.biz.service.AccountService;
import com.hb.aconstructor.net.interfaces.AccountInterface;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.common.android.util.MDPassword;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import welbetor.P2PSService;

/**
 * Test helper: one stand-in server for the test JVM, on a free port, with the app pointed at it
 * through the "hb.server" setting; and a wait that lets the app's worker threads answer.
 */
public final class StandIn {
    /**
     * Static, so it lives for the class loader and is started once there; server() is
     * synchronized, which guards that first start.
     */
    private static StandInServer server;

    private StandIn() {
    }

    /** The running server, with its data reloaded, so that each test starts from the data files. */
    public static synchronized StandInServer server() {
        try {
            if (server == null) {
                // Only the first call starts it, with the files under DATA_DIR; later calls reset
                // the running server to that data.
                server = StandInServer.start(0, new File(StandInServer.DATA_DIR));
            } else {
                server.reset();
            }
            // each Robolectric sandbox (one per test configuration) has a server of its own
            System.setProperty("hb.server", server.baseUrl());
            return server;
        } catch (Exception e) {
            // Start or reset failures become unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Logs the user in on the server (started by {@link #server()}) as the login screen does:
     * AccountInterface, then AccountService.
     */
    public static void logIn(String cardId, String password) {
        List<Object> replies = new ArrayList<>();
        // The Handler runs on the main looper, so replies are added only while await idles that
        // looper, and always on that thread.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(msg.obj);
            }
        };
        // The password goes through MDPassword.getPassword32 first, and the URL comes from the
        // field set by server().
        AccountInterface.accountLogin(handler, cardId, MDPassword.getPassword32(password), server.baseUrl());
        await(() -> !replies.isEmpty());
        // Only the first message counts and it must be a ResultObject; a false result from
        // onLoginResult fails the test.
        assertTrue(AccountService.onLoginResult((ResultObject) replies.get(0)));
    }

    /**
     * Creates the app's P2PS service (welbetor.P2PSService) and has the system's part done: the
     * app's bindService calls for it get its binder. Destroy it when done, which ends its playback.
     */
    public static ServiceController<P2PSService> p2psService() {
        Application app = RuntimeEnvironment.getApplication();
        // create() runs onCreate only; Robolectric doesn't bind the service, so its binder is
        // taken from onBind here.
        ServiceController<P2PSService> service = Robolectric.buildService(P2PSService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, P2PSService.class),
                service.get().onBind(new Intent(app, P2PSService.class)));
        return service;
    }

    /** Runs the main looper until the condition holds (worker threads post their results to it). */
    public static void await(BooleanSupplier condition) {
        // 15 s from now; a condition that already holds returns after a single idle, with no
        // sleep.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs what is due now on the main looper without moving its clock, so delayed
            // messages still wait (PowerPlayerTest uses idleFor for those).
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // A short pause gives worker threads time before the next look.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait with an unchecked exception rather than being
                // swallowed.
                throw new IllegalStateException(e);
            }
        }
    }
}
