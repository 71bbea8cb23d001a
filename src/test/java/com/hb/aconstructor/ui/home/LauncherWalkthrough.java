/*
 * Runs the whole app, from a first launch through the guide, the project picker, login, the home
 * tabs, a course detail, account info, logout and a second launch. Instead of asserting, it prints
 * each user action and each screen's settled texts to standard output. Each step relies on
 * Launcher: next() picks up the Intent the previous step caused, and returnResult() passes results
 * back. updateDialog() has to follow every login screen and home screen, where the update prompt
 * comes up. The fixed screen-size qualifier gives the layouts the same size on every run.
 */
package com.hb.aconstructor.ui.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.hb.aconstructor.ui.account.AccountInfoActivity;
import com.hb.aconstructor.ui.account.AccountLoginActivity;
import com.hb.aconstructor.ui.account.SelectProjectActivity;
import com.hb.aconstructor.ui.course.CourseDetailActivity;
import com.hb.ahjj.R;
import com.hb.common.android.view.BaseFragmentPagerAdapter;
import com.hb.common.android.view.ViewPager_Help;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.MockWebServer;
import standin.StandIn;

/**
 * The app run from its launcher under Robolectric against the stand-in server, going through the
 * start as a user would and printing what each screen shows. Not part of the default test run
 * (its name doesn't end in Test); started with: mvn -B test -Dtest=LauncherWalkthrough
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class LauncherWalkthrough {

    /** What the view shows once the app's requests have answered (its texts unchanged for 0.6 s). */
    private static List<String> settled(View root) {
        // At most 100 rounds; the loop stops after 4 rounds in a row that match the read before.
        // With 150 ms sleeps that is about 0.6 s with no change, and at most about 15 s in all.
        List<String> last = null;
        for (int i = 0, same = 0; i < 100 && same < 4; i++) {
            // Runs main-looper tasks already due, so updates posted to the UI land before the
            // texts are read.
            Launcher.wait(0);
            List<String> now = Launcher.texts(root);
            same = now.equals(last) ? same + 1 : 0;
            last = now;
            try {
                // This is a real sleep, not looper time, so work running off the main thread gets
                // time to finish between reads.
                Thread.sleep(150);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // When the texts never settle, the last read is returned after the hundredth round.
        return last;
    }

    private static void show(String what, View root) {
        // Texts are joined with " | ", and line breaks inside them become spaces, so each screen
        // prints on one indented line.
        System.out.println("== " + what + "\n   " + String.join(" | ", settled(root)).replace('\n', ' '));
    }

    private static void show(Activity screen) {
        show(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
    }

    private static void user(String action) {
        System.out.println("-> " + action);
    }

    /** Shows the update dialog that the stand-in's newer version brings up, and declines it. */
    private static void updateDialog() {
        StandIn.await(() -> Launcher.dialogWith(com.hb.update.R.id.tv_newVersion) != null);
        show("update dialog", Launcher.dialogWith(com.hb.update.R.id.tv_newVersion).getWindow().getDecorView());
        user("declines the update");
        Launcher.declineUpdate();
    }

    private static void toast() {
        System.out.println("   (toast: " + ShadowToast.getTextOfLatestToast() + ")");
    }

    private static void tab(MainActivity main, int id, String name) {
        user("taps the tab " + name);
        ((ViewGroup) main.findViewById(R.id.vp_tabs_content).getParent()).getChildAt(1).findViewById(id).performClick();
        show("MainActivity, tab " + name, main.getWindow().getDecorView());
    }

    private static void login(AccountLoginActivity login, String password) {
        user("types the ID number 340104198503150015 and the password " + password + ", taps 登录");
        Launcher.logIn(login, Launcher.CARD_ID, password);
        // A finishing login screen shows the login went through; the toast printed next is the
        // login's message.
        StandIn.await(login::isFinishing);
        toast();
    }

    @Test
    public void walkThrough() {
        // Raising MockWebServer's log level to WARNING hides its per-request lines, so only the
        // walkthrough's own output shows.
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        // The server is started before the launch, so it is there for the app's first requests.
        StandIn.server();
        System.out.println("\n=== First launch, from the launcher's Intent");
        Activity welcome = Launcher.launch();
        show(welcome);
        HelpActivity help = Launcher.next();
        ViewPager_Help guide = help.findViewById(R.id.viewPager_display);
        System.out.println("== HelpActivity\n   the guide, " + (guide.getCount() - 1) + " pictures");
        user("swipes past the last picture");
        ((ViewPager) guide.getChildAt(0)).setCurrentItem(guide.getCount() - 1);
        SelectProjectActivity picker = Launcher.next();
        show(picker);
        user("taps 合肥市专业技术人员继续教育");
        ListView projects = picker.findViewById(R.id.lv_right_content);
        // The picker counts as loaded once it has more than two rows. The wrapped adapter is used
        // below because the ListView adds header and footer views.
        StandIn.await(() -> projects.getAdapter().getCount() > 2);
        ((HeaderViewListAdapter) projects.getAdapter()).getWrappedAdapter().getView(0, null, projects).performClick();
        // After the click's effects have run, results travel back up: from the picker to the
        // guide, then from the guide to the launcher screen.
        Launcher.wait(0);
        Launcher.returnResult(help, picker);
        Launcher.returnResult(welcome, help);
        Launcher.wait(2);
        AccountLoginActivity login = Launcher.next();
        updateDialog();
        show(login);
        login(login, "abc123");

        MainActivity main = Launcher.next();
        updateDialog();
        show("MainActivity, tab 班级", main.getWindow().getDecorView());
        user("taps the course 依法行政与法治政府建设");
        ViewPager courses = main.findViewById(R.id.fl_my_course).findViewById(R.id.vp_tabs_content);
        // The required-course list is the view of fragment 0 of the pager inside the class tab.
        ListView required = ((BaseFragmentPagerAdapter) courses.getAdapter()).getItem(0).getView().findViewById(R.id.lsv_content);
        ((HeaderViewListAdapter) required.getAdapter()).getWrappedAdapter().getView(0, null, required).performClick();
        // The course detail is built directly from the pending Intent, not through
        // Launcher.start(), so it isn't in Launcher's list and is destroyed by hand when the user
        // goes back.
        ActivityController<CourseDetailActivity> detail = Robolectric.buildActivity(CourseDetailActivity.class,
                shadowOf(main.getApplication()).getNextStartedActivity()).setup();
        show(detail.get());
        user("goes back");
        detail.pause().stop().destroy();
        tab(main, R.id.view_tab_middle_one, "练习");
        tab(main, R.id.view_tab_middle_two, "考试");
        tab(main, R.id.view_tab_right, "个人中心");

        user("taps 账户设置");
        main.findViewById(R.id.ll_account_setup).performClick();
        AccountInfoActivity info = Launcher.next();
        show(info);
        user("goes back, taps 退出登录");
        // finish() closes the account screen the way going back would, and the home screen's
        // logout entry is tapped next.
        info.finish();
        main.findViewById(R.id.ll_exit_login).performClick();
        Dialog confirm = Launcher.dialogWith(R.id.btn_out_login_ok);
        show("confirm dialog", confirm.getWindow().getDecorView());
        user("taps 确定");
        confirm.findViewById(R.id.btn_out_login_ok).performClick();
        login = Launcher.next();
        updateDialog();
        show(login);
        login(login, "abc123");
        // Drains every Intent still pending from this launch, so next() on the second launch picks
        // up only the screens that launch opens.
        while (Launcher.nextName() != null) {
            // the screens of this launch are left behind
        }

        System.out.println("\n=== The next launch, with the login remembered");
        Activity app = Launcher.launch();
        show(app);
        // The home screen is opened after the launch screen shows, not within launch(), so the
        // walkthrough waits for a pending Intent. peek leaves the Intent in place, and next()
        // consumes it.
        StandIn.await(() -> shadowOf(app.getApplication()).peekNextStartedActivity() != null);
        main = Launcher.next();
        updateDialog();
        show("MainActivity, tab 班级", main.getWindow().getDecorView());
    }
}
