/*
 * Fills FeedBackActivity's title and content fields, presses commit, then follows the header's
 * right button into MyFeedBackActivity to read the question back from the server that
 * StandIn.server() prepares. setUp sets the engine's domain and user before the activity is built,
 * so both are in place for every test. A title of blanks is expected to be stopped on the client,
 * with a toast and the focus moved to the title field.
 */
package com.hb.aconstructor.ui.consultation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.ahjj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** Sending a message to the stand-in's message board and reading my questions back. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    private FeedBackActivity feedback;

    @Before
    public void setUp() {
        StandIn.server();
        // The domain is cleared and the user set before the activity is built; u1001 is also the
        // user whose questions the second screen lists.
        HBAConstructorEngine.setProjectDomain(null);
        HBAConstructorEngine.setUserId("u1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class);
        feedback = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
    }

    private void send(String title, String content) {
        ((EditText) feedback.findViewById(R.id.et_title)).setText(title);
        ((EditText) feedback.findViewById(R.id.et_content)).setText(content);
        feedback.findViewById(R.id.bt_commit).performClick();
    }

    @Test
    public void aSentMessageShowsInMyQuestions() {
        send("继续教育证书", "今年的证书什么时候可以打印？");
        // Finishing is the sign that the reply came back; the toast is only checked after that.
        StandIn.await(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.commit_success), ShadowToast.getTextOfLatestToast());

        feedback.findViewById(R.id.header_right).performClick();
        Intent intent = shadowOf(feedback).getNextStartedActivity();
        MyFeedBackActivity mine = Robolectric.buildActivity(MyFeedBackActivity.class, intent).setup().get();
        ListView list = mine.findViewById(R.id.lv_content);
        // The ListView wraps its adapter in a HeaderViewListAdapter for its header or footer
        // views, so the adapter is unwrapped to count only data rows.
        MyFeedBackAdapter adapter = (MyFeedBackAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        StandIn.await(() -> adapter.getCount() > 0);

        // Two rows: the question just sent plus one the server already held for u1001, with the
        // new one first.
        assertEquals(2, adapter.getCount());
        View newest = adapter.getView(0, null, null);
        assertEquals("今年的证书什么时候可以打印？", ((TextView) newest.findViewById(R.id.tv_question_content)).getText().toString());
        // An unanswered question shows the admin_un_reply text in place of a reply.
        assertEquals(mine.getString(R.string.admin_un_reply), ((TextView) newest.findViewById(R.id.tv_reply_content)).getText().toString());
    }

    @Test
    public void aMessageWithoutTitleIsNotSent() {
        // A title of spaces only must count as empty, so the title is expected to be trimmed
        // before it is checked.
        send("  ", "内容");

        assertEquals(feedback.getString(R.string.empty_title), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        assertTrue(feedback.findViewById(R.id.et_title).hasFocus());
    }
}
