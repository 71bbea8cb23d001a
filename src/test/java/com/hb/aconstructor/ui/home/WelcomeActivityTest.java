/*
 * Robolectric tests of the start from the launcher, driven through Launcher. The first test
 * follows a first launch through WelcomeActivity, the guide, the project picker and the login
 * screen to home. The second shows that a remembered login goes straight to the home screen. It
 * also shows that after the server's password changes, the automatic login fails with a toast and
 * opens the login screen. tearDown destroys every screen started, so none of them reacts during
 * the next test.
 */
package com.hb.aconstructor.ui.home;

import static com.hb.aconstructor.ui.home.Launcher.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.ui.account.AccountLoginActivity;
import com.hb.aconstructor.ui.account.SelectProjectActivity;
import com.hb.ahjj.R;
import com.hb.common.android.view.ViewPager_Help;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import standin.StandInServer;

/** The start from the launcher: the guide and the project picker, the login, the remembered login. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private final StandInServer server = StandIn.server();

    @After
    public void tearDown() {
        Launcher.closeAll();
    }

    @Test
    public void firstLaunchGoesThroughTheGuideAndThePickerToTheLoginAndHome() {
        // Clearing the current class means the home screen's class comes from this login rather
        // than from an earlier test.
        HBAConstructorEngine.getInstance().setCurrentClass(null);
        Activity welcome = Launcher.launch();
        assertTrue(welcome instanceof WelcomeActivity);
        HelpActivity help = Launcher.next();
        ((ViewPager) ((ViewPager_Help) help.findViewById(R.id.viewPager_display)).getChildAt(0)).setCurrentItem(3);
        SelectProjectActivity picker = Launcher.next();
        ListView projects = picker.findViewById(R.id.lv_right_content);
        // The picker counts as loaded once its list has more than two rows; row 1 of the wrapped
        // adapter is then tapped.
        StandIn.await(() -> projects.getAdapter().getCount() > 2);
        ((HeaderViewListAdapter) projects.getAdapter()).getWrappedAdapter().getView(1, null, null)
                .findViewById(R.id.tv_area_name).performClick();
        // Results pass back up the chain, from the picker to the guide and then from the guide to
        // the welcome screen. Two seconds of looper time then let the launch move on to the login
        // screen.
        Launcher.wait(0);
        Launcher.returnResult(help, picker);
        Launcher.returnResult(welcome, help);
        Launcher.wait(2);

        AccountLoginActivity login = Launcher.next();
        // The login screen shows the name of the project in picker row 1 as the current area.
        assertEquals("合肥市工勤技能人员培训", text(login, R.id.current_area));
        // The update dialog is declined before typing, as a user would do before logging in.
        Launcher.declineUpdate();
        Launcher.logIn(login, Launcher.CARD_ID, "abc123");
        StandIn.await(login::isFinishing);
        assertEquals(login.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        MainActivity main = Launcher.next();
        Launcher.declineUpdate();
        // The home screen counts as ready once it shows the class name from the server's data.
        StandIn.await(() -> Launcher.texts(main).contains("2019年度专业技术人员继续教育"));
    }

    @Test
    public void aRememberedLoginGoesStraightHomeAndAFailedOneToTheLoginScreen() {
        Launcher.home("abc123");
        // Clearing the user model lets the next wait tell when the remembered login has set it
        // again.
        HBAConstructorEngine.getInstance().setUserModel(null);

        Launcher.launch();
        StandIn.await(() -> HBAConstructorEngine.getInstance().getUserModel() != null);
        // nextName only reports which screen the launch opened; it doesn't start it.
        assertEquals(MainActivity.class.getName(), Launcher.nextName());

        // With the password changed on the server, the stored login no longer matches, so the next
        // launch's automatic login is refused.
        server.data("account").getJSONArray("users").getJSONObject(0).put("pwd", "changed elsewhere");
        Activity welcome = Launcher.launch();
        StandIn.await(welcome::isFinishing);
        assertEquals(welcome.getString(R.string.autologin_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(AccountLoginActivity.class.getName(), Launcher.nextName());
    }
}
