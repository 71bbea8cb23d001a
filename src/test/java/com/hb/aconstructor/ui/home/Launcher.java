/*
 * Static helpers that drive the app as the system would. launch() and next() build each Activity
 * from its Intent with Robolectric and record its controller in STARTED, returnResult() passes a
 * child's result back to its opener, and closeAll() must be called after each test to destroy
 * those screens. loginScreen() seeds project settings and launches the app; home() logs in on top
 * of it and waits until a class is chosen. The text helpers read what views show, and dialogWith()
 * finds shown dialogs, which declineUpdate() uses to dismiss the update prompt.
 */
package com.hb.aconstructor.ui.home;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.biz.conf.AppConfigManager;
import com.hb.aconstructor.biz.service.AccountService;
import com.hb.aconstructor.net.model.account.ProjectModel;
import com.hb.aconstructor.ui.account.AccountLoginActivity;
import com.hb.ahjj.R;
import com.hb.common.android.view.BaseFragmentPagerAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/**
 * Test helper: starts the app's screens as the system does (the manifest's launcher Activity, then
 * each screen that a screen opens), hands a finished screen's result back to its opener, and reads
 * what a screen shows.
 */
public final class Launcher {
    /**
     * The ID number that home() types; the tests rely on the server's account data accepting it
     * with the passwords they pass.
     */
    public static final String CARD_ID = "340104198503150015";
    /**
     * Controllers of every screen started, newest first because start() inserts at index 0. The
     * list is shared across tests until closeAll() empties it.
     */
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    private Launcher() {
    }

    /** The manifest's launcher Activity, started from the launcher's Intent. */
    public static Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives the Intent for the manifest's launcher Activity, and
        // start() resolves its component class.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** The Activity that the Intent names, created and resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            // The class is looked up by the component's name, so the Intent must name its
            // component; an unknown class becomes an AssertionError.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the Activity through create, start, post-create and resume and makes
            // it visible, so the returned screen is fully on show.
            ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
            STARTED.add(0, screen);
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Destroys the screens started so far, the last first, as the system does when the app's task
     * goes; so that none of them answers the events of the next test.
     */
    public static void closeAll() {
        // Iterating in list order destroys the newest screen first, because start() inserts at the
        // front.
        for (ActivityController<?> screen : STARTED) {
            screen.pause().stop().destroy();
        }
        STARTED.clear();
    }

    /** The screen that the app opened last, started. */
    public static <T extends Activity> T next() {
        // getNextStartedActivity consumes the pending Intent, so a screen is never started twice
        // from the same Intent; with none pending, the assertion fails.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        return start(intent);
    }

    /** The name of the screen that the app opened last, which is left unstarted; null when none. */
    public static String nextName() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An Intent without a component is reported by its action. Either way the Intent is
        // consumed without starting anything, and the walkthrough's drain loop relies on this.
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    /** Hands the result of child, which opener started for a result, back to opener. */
    public static void returnResult(Activity opener, Activity child) {
        // The child's own Intent serves as the request Intent; Robolectric uses it to find the
        // request code under which the opener started the child.
        shadowOf(opener).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Lets the app's timers run for that many seconds. */
    public static void wait(int seconds) {
        // idleFor moves the main looper's clock forward and runs whatever falls due, so wait(0)
        // runs only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The login screen of a later launch: the guide seen, the stand-in's Hefei project used last. */
    public static AccountLoginActivity loginScreen() {
        // Seeds what an earlier start would leave: the project with its domain set to the server's
        // base URL, the last project id, and the first-start flag set to 1.
        ProjectModel project = new ProjectModel();
        project.setProjectId("hf-zj");
        project.setProjectName("合肥市专业技术人员继续教育");
        project.setProjectDomain(StandIn.server().baseUrl());
        AccountService.updateProject(project);
        AppConfigManager.getInstance().setlastProjectId("hf-zj");
        AppConfigManager.getInstance().setFirstStartFlag(1);
        // Clears the engine's project domain and current class, so neither is carried into this
        // launch from an earlier test.
        HBAConstructorEngine.setProjectDomain(null);
        HBAConstructorEngine.getInstance().setCurrentClass(null);
        launch();
        // Two seconds of looper time let the launch's delayed steps run before next() looks for
        // the login screen.
        wait(2);
        AccountLoginActivity login = next();
        declineUpdate();
        return login;
    }

    /** Waits for the update dialog that the stand-in's newer version brings up, and declines it as a user would. */
    public static void declineUpdate() {
        // The dialog shows only after the version check answers, hence the wait; it is found by
        // its version text view and dismissed with its cancel button.
        StandIn.await(() -> dialogWith(com.hb.update.R.id.tv_newVersion) != null);
        dialogWith(com.hb.update.R.id.tv_newVersion).findViewById(com.hb.update.R.id.btn_cancel).performClick();
    }

    /** Types the ID number and password into the login screen and logs in. */
    public static void logIn(AccountLoginActivity login, String cardId, String password) {
        type(login, R.id.edtTxt_login_phone, cardId);
        type(login, R.id.edtTxt_login_password, password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /**
     * The home screen after a later launch and a login of the stand-in's first user, its class
     * chosen. Like a user, it declines the update dialogs on the way, so that none stays open.
     */
    public static MainActivity home(String password) {
        AccountLoginActivity login = loginScreen();
        logIn(login, CARD_ID, password);
        // A finishing login screen marks a successful login. The last wait then ends once the
        // engine's current class has a non-empty id.
        StandIn.await(login::isFinishing);
        MainActivity main = next();
        // the personal tab's check brings it up again
        declineUpdate();
        StandIn.await(() -> !HBAConstructorEngine.getInstance().getCurrentClass().getId().equals(""));
        return main;
    }

    /** Types text into the field of that id. */
    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The text of the screen's TextView of that id. */
    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The text of the TextView of that id under root. */
    public static String text(View root, int id) {
        // A view of that id that isn't a TextView fails with a ClassCastException, and a missing
        // one with a NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The title bar's centre text under root. */
    public static String title(View root) {
        return ((TextView) ((ViewGroup) root.findViewById(R.id.area_header_center)).getChildAt(0)).getText().toString();
    }

    /** The texts that the screen shows, in order. */
    public static List<String> texts(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    /** The texts that the views under root show, in order (a field's hint when it is empty; of a pager of tabs, the tab on show). */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when the view or any ancestor isn't visible, so hidden branches add no
        // texts.
        if (!view.isShown()) {
            return;
        }
        // A fragment pager keeps neighbouring pages attached, so only the current item's fragment
        // view is walked. A fragment that has no view yet adds nothing.
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() instanceof BaseFragmentPagerAdapter) {
            // the tab on show only
            ViewPager pager = (ViewPager) view;
            View page = ((BaseFragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
            if (page != null) {
                collect(page, texts);
            }
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field contributes its hint in brackets, so a hint of Password gives
            // "[Password]"; a TextView with neither text nor hint adds nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "[" + text.getHint() + "]" : "";
            if (!shown.isEmpty()) {
                texts.add(shown);
            }
        } else if (view instanceof ViewGroup) {
            // Children are visited in index order, so texts come out depth-first in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The dialog on show that holds a view of that id, the latest first; null when none. */
    public static Dialog dialogWith(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Scanning from the end returns the most recently shown dialog. The isShowing check skips
        // dialogs that were shown once but have since been dismissed.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }
}
