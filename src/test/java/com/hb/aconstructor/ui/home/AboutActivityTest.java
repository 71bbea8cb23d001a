/*
 * Checks that AboutActivity and JoinClassActivity, each built and resumed by Robolectric, show
 * their title string as the header's centre text. It also checks that each one finishes when the
 * header's left view is clicked.
 */
package com.hb.aconstructor.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.hb.aconstructor.ui.classes.JoinClassActivity;
import com.hb.ahjj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The static screens: their title, and the back button that closes them. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private static void showsTitleAndGoesBack(Activity screen, int title) {
        // The title is read as child 0 of area_header_center, so a layout that put another view
        // first there would break this check.
        TextView center = (TextView) ((android.view.ViewGroup) screen.findViewById(R.id.area_header_center)).getChildAt(0);
        assertEquals(screen.getString(title), center.getText().toString());
        screen.findViewById(R.id.header_left).performClick();
        // isFinishing is true once finish() has been called, before Robolectric has destroyed the
        // Activity.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aboutAndJoinClassShowTheirTitleAndGoBack() {
        showsTitleAndGoesBack(Robolectric.buildActivity(AboutActivity.class).setup().get(), R.string.about);
        showsTitleAndGoesBack(Robolectric.buildActivity(JoinClassActivity.class).setup().get(), R.string.text_menu_join_class);
    }
}
