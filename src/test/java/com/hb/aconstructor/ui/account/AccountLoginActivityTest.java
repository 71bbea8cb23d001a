/*
 * Checks the login screen shown on a later launch, under Robolectric against a StandIn server.
 * setUp makes a fresh server and then a login screen from Launcher, and tearDown closes everything
 * Launcher opened. Replies from the server come asynchronously, so each test waits on
 * StandIn.await with a condition before reading a dialog or checking whether a screen finished.
 * The password-recovery test runs a full round trip: login hands the typed ID to FindPwdActivity,
 * whose result comes back to login before the new password is used.
 */
package com.hb.aconstructor.ui.account;

import static com.hb.aconstructor.ui.home.Launcher.CARD_ID;
import static com.hb.aconstructor.ui.home.Launcher.dialogWith;
import static com.hb.aconstructor.ui.home.Launcher.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.hb.aconstructor.ui.home.Launcher;
import com.hb.aconstructor.ui.home.MainActivity;
import com.hb.ahjj.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;
import standin.StandInServer;

/** The login screen of a later launch: its failures, the activation, a recovered password, Back. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginActivityTest {
    private StandInServer server;
    private AccountLoginActivity login;

    @After
    public void tearDown() {
        // Runs after every test so screens and dialogs opened here do not carry over into the next
        // test's lookups.
        Launcher.closeAll();
    }

    @Before
    public void setUp() {
        // The server is made before loginScreen builds the screen.
        server = StandIn.server();
        login = Launcher.loginScreen();
    }

    @Test
    public void aFailedLoginShowsTheServersMessage() {
        assertEquals("合肥市专业技术人员继续教育", text(login, R.id.current_area));
        Launcher.logIn(login, CARD_ID, "wrong1");
        // The rejection arrives asynchronously, so the test waits until a dialog holding tv_dialog
        // exists before reading its text.
        StandIn.await(() -> dialogWith(R.id.tv_dialog) != null);

        assertEquals("身份证号或密码错误", text(dialogWith(R.id.tv_dialog).getWindow().getDecorView(), R.id.tv_dialog));
        // A failed login leaves the screen open for another try.
        assertFalse(login.isFinishing());
    }

    @Test
    public void theProjectRowOpensThePickerAndTakesTheChosenProject() {
        login.findViewById(R.id.layout_area).performClick();
        SelectProjectActivity picker = Launcher.next();
        ListView areas = picker.findViewById(R.id.lv_left_content);
        // Areas load asynchronously, and row 1 is clicked next, so at least two rows are needed.
        // The list wraps the app's adapter in a HeaderViewListAdapter, so rows are taken from the
        // wrapped adapter by its own positions.
        StandIn.await(() -> areas.getAdapter().getCount() > 1);
        ((HeaderViewListAdapter) areas.getAdapter()).getWrappedAdapter().getView(1, null, areas).findViewById(R.id.tv_area_name).performClick();
        ListView projects = picker.findViewById(R.id.lv_right_content);
        ((HeaderViewListAdapter) projects.getAdapter()).getWrappedAdapter().getView(0, null, projects).findViewById(R.id.tv_area_name).performClick();
        // Lets the posted choice reach the login screen before its area label is read.
        Launcher.wait(0);

        assertEquals("芜湖市专业技术人员继续教育", text(login, R.id.current_area));
    }

    @Test
    public void anAccountToActivateOffersItsActivationAddress() {
        // The server answers this ID and password as an account still to be activated, so the
        // confirm dialog appears instead of the home screen.
        Launcher.logIn(login, "340103199202020021", "wf2020");
        StandIn.await(() -> dialogWith(R.id.btn_out_login_ok) != null);
        dialogWith(R.id.btn_out_login_ok).findViewById(R.id.btn_out_login_ok).performClick();

        assertEquals(Intent.ACTION_VIEW, Launcher.nextName());
        // Confirming opens the address with ACTION_VIEW, dismisses the dialog and keeps login
        // open.
        assertEquals(null, dialogWith(R.id.btn_out_login_ok));
        assertFalse(login.isFinishing());
    }

    @Test
    public void aRecoveredPasswordComesBackWithTheIdNumberAndLogsIn() {
        // The ID typed here is carried into FindPwdActivity's ID field.
        Launcher.type(login, R.id.edtTxt_login_phone, CARD_ID);
        login.findViewById(R.id.tv_find_pwd).performClick();
        FindPwdActivity find = Launcher.next();
        assertEquals(CARD_ID, text(find, R.id.et_identity_card));
        // The login field is emptied so that the later check proves the ID came back with the
        // result and was not simply left over.
        Launcher.type(login, R.id.edtTxt_login_phone, "");
        Launcher.type(find, R.id.et_name, "张明");
        find.findViewById(R.id.bt_find_pwd).performClick();
        StandIn.await(() -> dialogWith(R.id.bt_dialog) != null);
        Dialog prompt = dialogWith(R.id.bt_dialog);
        String shown = text(prompt.getWindow().getDecorView(), R.id.tv_dialog);
        // The new password is the last six characters of the shown text. Formatting
        // set_new_pwd_success with it and comparing the whole string confirms where it sits.
        String password = shown.substring(shown.length() - 6);
        assertEquals(find.getString(R.string.set_new_pwd_success, password), shown);
        prompt.findViewById(R.id.bt_dialog).performClick();
        assertTrue(find.isFinishing());
        // Hands find's finished result to login, as the system would on return.
        Launcher.returnResult(login, find);

        assertEquals(CARD_ID, text(login, R.id.edtTxt_login_phone));
        Launcher.logIn(login, CARD_ID, password);
        // A successful login finishes the login screen and starts MainActivity.
        StandIn.await(login::isFinishing);
        assertEquals(MainActivity.class.getName(), Launcher.nextName());
    }

    @Test
    public void backLeavesTheApp() {
        // A single ACTION_DOWN of Back is enough to finish the screen.
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertTrue(login.isFinishing());
    }
}
