/*
 * Checks ClassActivity, the list of the user's classes from the server. setUp sets user u1001,
 * clears the current class and registers on EventBus. The two subscribers record the course-list
 * and select-item posts that follow a pick. start() puts the given current class into the intent
 * under CLASS_MODEL_INDEX, builds the activity and waits until the adapter has rows.
 */
package com.hb.aconstructor.ui.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.net.model.classes.ClassModel;
import com.hb.aconstructor.sqlite.dao.ClassDao;
import com.hb.ahjj.R;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/** Changing the current class from the list of the user's classes on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ClassActivityTest {
    /**
     * Filled by the subscribers as posts arrive; the first test checks its size and one entry.
     */
    private final List<String> posted = new ArrayList<>();
    private ClassActivity activity;

    @Subcriber(tag = ".GET_MY_COURSE_LIST")
    private void onCourseList(String classId) {
        posted.add(".GET_MY_COURSE_LIST");
    }

    @Subcriber(tag = ".SET_MY_COURSE_SELECT_ITEM")
    private void onSelectItem(String item) {
        posted.add(".SET_MY_COURSE_SELECT_ITEM " + item);
    }

    @Before
    public void setUp() {
        StandIn.server();
        HBAConstructorEngine.setProjectDomain(null);
        HBAConstructorEngine.setUserId("u1001");
        // Cleared so that any current class a test sees was set by the activity.
        HBAConstructorEngine.getInstance().setCurrentClass(null);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /** The class list of a ClassActivity started as the class tab starts it, with current as its current class. */
    private ClassListAdapter start(ClassModel current) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassActivity.class);
        intent.putExtra(ClassActivity.CLASS_MODEL_INDEX, current);
        activity = Robolectric.buildActivity(ClassActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.class_list);
        ClassListAdapter adapter = (ClassListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        StandIn.await(() -> adapter.getCount() > 0);
        return adapter;
    }

    private static ClassModel model(String id) {
        ClassModel model = new ClassModel();
        model.setId(id);
        return model;
    }

    @Test
    public void listsTheUsersCurrentClassesAndPickingOneMakesItCurrent() {
        ClassListAdapter adapter = start(model("c2019web"));
        View first = adapter.getView(0, null, null);
        View second = adapter.getView(1, null, null);

        // the class that has ended is left out
        assertEquals(2, adapter.getCount());
        assertEquals("2019年度专业技术人员继续教育", ((TextView) first.findViewById(R.id.item_class_name)).getText().toString());
        // With c2019web as the current class, the first row's arrow is hidden and the second row's
        // is shown.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.item_course_right_direction).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.item_course_right_direction).getVisibility());

        first.performClick();
        StandIn.await(activity::isFinishing);

        // A pick makes c101 current in the engine, stores it as u1001's last class in ClassDao,
        // and returns RESULT_OK with the class title.
        assertEquals("c101", HBAConstructorEngine.getInstance().getCurrentClass().getId());
        assertEquals("c101", ClassDao.getLastClassIdByUserId("u1001"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("2019年度专业技术人员继续教育", shadowOf(activity).getResultIntent().getStringExtra("title"));
        // Two posts follow the pick; the select-item post carries 0.
        StandIn.await(() -> posted.size() == 2);
        assertTrue(posted.contains(".SET_MY_COURSE_SELECT_ITEM 0"));
    }

    @Test
    public void aClassThatIsNotEnabledForTheAppIsRefused() {
        ClassListAdapter adapter = start(model("c101"));

        // The row at position 1 is refused with the web-only toast. The activity stays open and
        // the current class id reads as an empty string.
        adapter.getView(1, null, null).performClick();

        assertEquals("本班仅支持web侧学习，请打开电脑学习吧。", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("", HBAConstructorEngine.getInstance().getCurrentClass().getId());
    }
}
