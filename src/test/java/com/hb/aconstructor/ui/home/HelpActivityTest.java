/*
 * Robolectric tests of HelpActivity, the guide. Reaching its last page starts
 * SelectProjectActivity for a result; an OK result then finishes the guide and stores the
 * first-start flag, so that a HelpActivity started later finishes at once. The test object also
 * registers on the EventBus around its posts. Its own subscriber records what arrives on
 * .CLOSE_WELCOME while the guide handles .CLOSE_HELP.
 */
package com.hb.aconstructor.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.hb.aconstructor.biz.conf.AppConfigManager;
import com.hb.aconstructor.ui.account.SelectProjectActivity;
import com.hb.ahjj.R;
import com.hb.common.android.view.ViewPager_Help;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The first-launch guide. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    /**
     * Stays null until a String is posted on .CLOSE_WELCOME while this test object is registered.
     */
    private String closedWelcome;

    /**
     * Receives the String posted with the tag .CLOSE_WELCOME; the EventBus calls it even though
     * the method is private.
     */
    @Subcriber(tag = ".CLOSE_WELCOME")
    private void onCloseWelcome(String s) {
        closedWelcome = s;
    }

    private HelpActivity start() {
        return Robolectric.buildActivity(HelpActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class)).setup().get();
    }

    @Test
    public void theLastPageOpensTheProjectPickerAndItsResultEndsTheGuideForGood() {
        HelpActivity help = start();
        ViewPager_Help guide = help.findViewById(R.id.viewPager_display);
        // The pager has four pages, so index 3 is the last one, and setting it is what makes the
        // guide open the picker.
        assertEquals(4, guide.getCount());

        ((ViewPager) guide.getChildAt(0)).setCurrentItem(3);

        ShadowActivity shadow = shadowOf(help);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(SelectProjectActivity.class.getName(), picker.intent.getComponent().getClassName());
        // receiveResult below passes the picker's own Intent, which Robolectric uses to look up
        // this request code when it delivers the result.
        assertEquals(200, picker.requestCode);

        shadow.receiveResult(picker.intent, Activity.RESULT_OK, null);
        assertTrue(help.isFinishing());
        // The stored flag must equal the exact value HelpActivity writes, and isFirstLauncher must
        // then be false; the fresh start on the last line depends on both.
        assertEquals(19122401, AppConfigManager.getInstance().getFirstStartFlag());
        assertFalse(HelpActivity.isFirstLauncher());
        assertTrue(start().isFinishing());
    }

    @Test
    public void closeHelpReachesItsPrivateSubscriberOnTheMainThread() {
        HelpActivity help = start();
        EventBus.getDefault().register(this);
        try {
            // An Integer posted on .CLOSE_HELP doesn't close the guide, even after the main looper
            // has run its queue; only the String post below does.
            EventBus.getDefault().post(1, ".CLOSE_HELP");
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertFalse(help.isFinishing());

            // The String post isn't acted on within post(): the guide stays open until the main
            // looper is idled, which shows delivery happens on the main thread.
            EventBus.getDefault().post(" ", ".CLOSE_HELP");
            assertFalse(help.isFinishing());
            shadowOf(android.os.Looper.getMainLooper()).idle();
        } finally {
            // Unregistering in finally keeps this test object from staying subscribed when an
            // assertion above fails.
            EventBus.getDefault().unregister(this);
        }
        assertTrue(help.isFinishing());
        // Posting " " on .CLOSE_HELP ends with an empty string arriving on .CLOSE_WELCOME.
        assertEquals("", closedWelcome);
    }
}
