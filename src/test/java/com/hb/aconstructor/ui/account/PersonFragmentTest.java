/*
 * Checks the personal tab of MainActivity. person() starts the StandIn server, opens the home
 * screen through Launcher.home and switches to the right-hand tab. It returns the window's root
 * view, so every row can be found from it. Each test calls person() itself instead of using a
 * @Before, and tearDown closes whatever Launcher opened. The tests follow where each row leads:
 * the update dialog, the screens it starts, the call intent, the trial switch in AppConfigManager,
 * logout back to login, and a password change that forces a new login.
 */
package com.hb.aconstructor.ui.account;

import static com.hb.aconstructor.ui.home.Launcher.CARD_ID;
import static com.hb.aconstructor.ui.home.Launcher.dialogWith;
import static com.hb.aconstructor.ui.home.Launcher.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.hb.aconstructor.biz.conf.AppConfigManager;
import com.hb.aconstructor.ui.eduarchives.EduArchivesListActivity;
import com.hb.aconstructor.ui.home.Launcher;
import com.hb.aconstructor.ui.home.MainActivity;
import com.hb.aconstructor.ui.order.OrderManagementActivity;
import com.hb.ahjj.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** The personal tab of the home screen: the update check, its rows, the logout and the password change. */
@RunWith(RobolectricTestRunner.class)
public class PersonFragmentTest {
    private MainActivity main;

    @After
    public void tearDown() {
        Launcher.closeAll();
    }

    /** The home screen on its personal tab. */
    private View person() {
        StandIn.server();
        // abc123 is the password the home screen logs in with; the password-change test types it
        // as the old password.
        main = Launcher.home("abc123");
        ((ViewGroup) main.findViewById(R.id.vp_tabs_content).getParent()).findViewById(R.id.view_tab_right).performClick();
        // ll_exit_login lies on the personal tab, and its root view is the whole window.
        return main.findViewById(R.id.ll_exit_login).getRootView();
    }

    @Test
    public void theUpdateCheckShowsTheNewerVersionThatTheServerHas() {
        View person = person();
        // The version label already reports a newer version before the check is pressed.
        assertEquals("有新版本", text(person, R.id.tv_version));
        person.findViewById(R.id.ll_check_update).performClick();
        StandIn.await(() -> dialogWith(com.hb.update.R.id.tv_newVersion) != null);
        assertEquals("最新版本: 1.4.1", text(dialogWith(com.hb.update.R.id.tv_newVersion).getWindow().getDecorView(),
                com.hb.update.R.id.tv_newVersion));
        // Declined so the update dialog does not stay open.
        Launcher.declineUpdate();
    }

    @Test
    public void theRowsOpenTheirScreensTheCallAndTheTrialSwitch() {
        View person = person();
        person.findViewById(R.id.ll_account_setup).performClick();
        assertEquals(AccountInfoActivity.class.getName(), Launcher.nextName());
        person.findViewById(R.id.ll_order_management).performClick();
        assertEquals(OrderManagementActivity.class.getName(), Launcher.nextName());
        person.findViewById(R.id.ll_edu_archives).performClick();
        assertEquals(EduArchivesListActivity.class.getName(), Launcher.nextName());

        person.findViewById(R.id.ll_tel).performClick();
        // The call row asks for confirmation first. Confirming starts ACTION_CALL with a tel: URI.
        dialogWith(R.id.tv_content_small).findViewById(R.id.btn_out_login_ok).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0551-65000000", call.getDataString());

        person.findViewById(R.id.sb_take_test).performClick();
        // Tapping the switch turns openTakeTest on in AppConfigManager.
        assertTrue(AppConfigManager.getInstance().getOpenTakeTest());
    }

    @Test
    public void logoutGoesBackToAClearedLoginAndTheNextLaunchDoesNotLogIn() {
        View person = person();
        person.findViewById(R.id.ll_exit_login).performClick();
        dialogWith(R.id.btn_out_login_ok).findViewById(R.id.btn_out_login_ok).performClick();

        // Confirming logout finishes the home screen and opens the login screen, where the update
        // dialog shows again and is declined.
        assertTrue(main.isFinishing());
        AccountLoginActivity login = Launcher.next();
        Launcher.declineUpdate();
        // Logout leaves the ID field empty.
        assertEquals("", text(login, R.id.edtTxt_login_phone));
        // After logout a fresh launch goes to the login screen rather than the home screen.
        Launcher.launch();
        Launcher.wait(2);
        assertEquals(AccountLoginActivity.class.getName(), Launcher.nextName());
    }

    @Test
    public void theAccountSettingsOpenTheProfileAndAChangedPasswordIsTheOneToLogInWith() {
        person().findViewById(R.id.ll_account_setup).performClick();
        AccountInfoActivity info = Launcher.next();
        info.findViewById(R.id.ll_account_setup).performClick();
        assertEquals(AccountSetupActivity.class.getName(), Launcher.nextName());
        info.findViewById(R.id.ll_change_pwd).performClick();
        ChangePwdActivity change = Launcher.next();
        Launcher.type(change, R.id.old_password, "abc123");
        Launcher.type(change, R.id.new_password, "abc456");
        Launcher.type(change, R.id.renew_password, "abc456");
        change.findViewById(R.id.bt_commit).performClick();
        // A successful change finishes ChangePwdActivity with a toast. The home screen and the
        // account screen then finish too, leaving the login screen, where only the new password is
        // used.
        StandIn.await(change::isFinishing);
        assertEquals(change.getString(R.string.update_password_success), ShadowToast.getTextOfLatestToast());
        StandIn.await(main::isFinishing);
        assertTrue(info.isFinishing());

        AccountLoginActivity login = Launcher.next();
        Launcher.declineUpdate();
        Launcher.logIn(login, CARD_ID, "abc456");
        StandIn.await(login::isFinishing);
        assertEquals(MainActivity.class.getName(), Launcher.nextName());
    }
}
