/*
 * Hosts ConsultationFragment alone in a bare FragmentActivity and checks its two entries: the
 * online entry only raises a dialog with the un_open text, and the feedback entry starts
 * FeedBackActivity.
 */
package com.hb.aconstructor.ui.consultation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.hb.ahjj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The consultation hub, in a host of its own (no screen of the app hosts it yet). */
@RunWith(RobolectricTestRunner.class)
public class ConsultationFragmentTest {

    @Test
    public void onlineIsNotOpenAndFeedbackOpensTheForm() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ConsultationFragment()).commit();
        // commit() only queues the transaction; running it now creates the fragment's views,
        // without which the findViewById calls below would return null.
        host.getSupportFragmentManager().executePendingTransactions();

        host.findViewById(R.id.ll_online).performClick();
        TextView prompt = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog);
        assertEquals(host.getString(R.string.un_open), prompt.getText().toString());
        host.findViewById(R.id.ll_feed_back).performClick();

        // Robolectric records started activities instead of launching them, so the intent is read
        // back from the host's shadow.
        assertEquals(FeedBackActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
