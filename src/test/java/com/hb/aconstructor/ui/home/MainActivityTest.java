/*
 * Robolectric tests of MainActivity, reached through Launcher.home(). Tapping the tab buttons
 * moves the pager, and an exam-submit event makes the exam tab load again. A class the app may not
 * use keeps the pager on its first page and shows a toast, and two back presses leave the app.
 * tearDown calls Launcher.closeAll(), so no screen left over from one test answers the EventBus
 * posts of the next.
 */
package com.hb.aconstructor.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.sqlite.dao.ClassDao;
import com.hb.ahjj.R;

import org.android.eventbus.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import standin.StandInServer;

/** The home screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Created along with the test instance, so the server is running before home() launches the
     * app. Tests change its data to steer what the app loads next.
     */
    private final StandInServer server = StandIn.server();

    @After
    public void tearDown() {
        Launcher.closeAll();
    }

    private static int page(MainActivity main) {
        return ((ViewPager) main.findViewById(R.id.vp_tabs_content)).getCurrentItem();
    }

    /** Taps the home screen's tab of that id (the course lists inside the class tab use the same ids). */
    private static void tab(MainActivity main, int id) {
        ((ViewGroup) main.findViewById(R.id.vp_tabs_content).getParent()).getChildAt(1).findViewById(id).performClick();
    }

    @Test
    public void theTabsFollowTheRadioButtonsAndTheExamListsRefreshAfterASubmit() {
        MainActivity main = Launcher.home("abc123");
        tab(main, R.id.view_tab_right);
        assertEquals(3, page(main));
        // The tab's content arrives later than the tap, so the test waits for the logout label
        // among the texts on show.
        StandIn.await(() -> Launcher.texts(main).contains(main.getString(R.string.exit_login)));
        tab(main, R.id.view_tab_middle_two);
        assertEquals(2, page(main));
        StandIn.await(() -> Launcher.texts(main).contains("2019年度专业技术人员公需科目考试"));

        // The server's first exam is renamed, and the submit-success event is posted with "0". The
        // new name can only appear after a fresh request, so seeing it shows that the event made
        // the exam tab load again.
        server.data("exam").getJSONArray("exams").getJSONObject(0).put("examName", "2019年度公需科目考试（补考）");
        EventBus.getDefault().post("0", ".SUBMIT_EXAM_ANSWER_SUCCESS");
        StandIn.await(() -> Launcher.texts(main).contains("2019年度公需科目考试（补考）"));
        tab(main, R.id.view_tab_middle_one);
        // Each tab button maps to a pager page: the right one to 3, middle two to 2, middle one to
        // 1.
        assertEquals(1, page(main));
        StandIn.await(() -> Launcher.texts(main).contains("公需科目章节练习"));
    }

    @Test
    public void aClassForTheWebOnlyRefusesTheExerciseAndExamTabs() {
        // Set before home(), so the login lands on class c2019web; the next assertion shows that
        // this class isn't enabled for the app.
        ClassDao.updateClassId("u1001", "c2019web");
        MainActivity main = Launcher.home("abc123");
        assertFalse(HBAConstructorEngine.getInstance().getCurrentClass().getAppEnabled());
        // Runs pending main-thread work, so the disabled overlay's visibility is set before it is
        // checked.
        Launcher.wait(0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_disable).getVisibility());

        tab(main, R.id.view_tab_middle_two);

        // The pager stays on page 0, and the toast gives the reason.
        assertEquals(0, page(main));
        assertEquals(main.getString(R.string.class_web_only), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void twoBacksWithinTwoSecondsLeaveTheApp() {
        MainActivity main = Launcher.home("abc123");
        // Each back press is a down event followed by an up event. The first press shows the
        // press-again toast and leaves the screen open; the second, sent at once and so within two
        // seconds, finishes it.
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(down);
        main.dispatchKeyEvent(up);
        assertEquals(main.getString(R.string.check_again_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        main.dispatchKeyEvent(down);
        main.dispatchKeyEvent(up);
        assertTrue(main.isFinishing());
    }
}
