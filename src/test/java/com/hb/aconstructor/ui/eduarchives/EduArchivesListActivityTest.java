/*
 * Builds EduArchivesListActivity for user u1001 and checks that the adapter behind its list holds
 * the two trainings the server returns, with the name and the standard_time date in the first row.
 */
package com.hb.aconstructor.ui.eduarchives;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.ahjj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/** The user's passed trainings from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EduArchivesListActivityTest {

    @Test
    public void listsTheUsersPassedTrainings() {
        StandIn.server();
        // Domain and user are set before the activity is built so its request goes out for u1001.
        HBAConstructorEngine.setProjectDomain(null);
        HBAConstructorEngine.setUserId("u1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EduArchivesListActivity.class);
        EduArchivesListActivity activity = Robolectric.buildActivity(EduArchivesListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_content);
        // The header-wrapped adapter is unwrapped so getCount counts only trainings.
        EduArchivesAdapter adapter = (EduArchivesAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        StandIn.await(() -> adapter.getCount() > 0);

        assertEquals(2, adapter.getCount());
        View row = adapter.getView(0, null, null);
        assertEquals("2018年度专业技术人员继续教育", ((TextView) row.findViewById(R.id.tv_train_name)).getText().toString());
        // The time line is the standard_time string, a colon and a space, then the date.
        assertEquals(activity.getString(R.string.standard_time) + ": 2018-12-20",
                ((TextView) row.findViewById(R.id.tv_train_time)).getText().toString());
    }
}
