/*
 * Shared helpers for the exam tests: signIn prepares the server, the login and the current class;
 * exams builds the exam or exercise screen; list, rows and names read a tab's ListView through its
 * adapter; open and started follow a row tap into the next activity. Tabs are reached through the
 * ViewPager's BaseFragmentPagerAdapter, so a tab's fragment must have its view by the time list is
 * called. Every read that depends on a reply waits through StandIn.await first, and exam calls
 * ExamInterface directly with a main-looper Handler that collects the replies.
 */
package com.hb.aconstructor.ui.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.net.interfaces.ExamInterface;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.aconstructor.net.model.classes.ClassModel;
import com.hb.aconstructor.net.model.exam.ExamModel;
import com.hb.aconstructor.net.model.exam.GetExamListResultData;
import com.hb.aconstructor.ui.exercise.MyExerciseFragment;
import com.hb.ahjj.R;
import com.hb.common.android.view.BaseFragmentPagerAdapter;
import com.hb.common.android.view.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;
import standin.StandInServer;

/** Test helper: a signed-in user in a class of the stand-in's exam data, and the exam screens' lists. */
public final class ExamTests {
    private ExamTests() {
    }

    /** Logs 张明 in through the app's account service and puts him in class c101. */
    public static StandInServer signIn() {
        StandInServer server = StandIn.server();
        HBAConstructorEngine.setProjectDomain(null);
        StandIn.logIn("340104198503150015", "abc123");
        ClassModel currentClass = new ClassModel();
        currentClass.setId("c101");
        // The exam requests use class c101, so the engine's current class is a ClassModel carrying
        // only that id.
        HBAConstructorEngine.getInstance().setCurrentClass(currentClass);
        return server;
    }

    /** The exam as the list's request gives it (status 0 the open list, 2 the history). */
    public static ExamModel exam(int model, int status, String id) {
        // Collects every message the request posts; only the first is read.
        List<Object> replies = new ArrayList<>();
        // Requests page 1 directly, without any screen; the reply arrives through the handler on
        // the main looper.
        ExamInterface.getExamList(handler(replies), HBAConstructorEngine.getUserId(), "c101", 1, status, model);
        StandIn.await(() -> !replies.isEmpty());
        // ResultObject.getData turns the first reply into GetExamListResultData; the exam is
        // picked by id from page 1 only.
        for (ExamModel exam : ResultObject.getData((ResultObject) replies.get(0), GetExamListResultData.class).getExamList()) {
            if (exam.getId().equals(id)) {
                return exam;
            }
        }
        // An id missing from page 1 fails the test with the id as message.
        throw new AssertionError(id);
    }

    private static Handler handler(List<Object> replies) {
        // Bound to the main looper, so replies are handled on the thread the test runs on.
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(msg.obj);
            }
        };
    }

    /**
     * The exam screen: MyExamActivity for the exams (model 0); for the exercises (model 1) the
     * exercise tab, made with setModel(1) as MainActivity makes it, in an activity of its own.
     */
    public static Activity exams(int model) {
        if (model == 0) {
            return Robolectric.buildActivity(MyExamActivity.class, new Intent()).setup().get();
        }
        // The exercise tab is a fragment, so it is added to a bare FragmentActivity after create()
        // and before start(), letting it go through the rest of the lifecycle with its host.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).create();
        MyExerciseFragment fragment = new MyExerciseFragment();
        fragment.setModel(model);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // Taking the host through start, resume and visible gives the fragment and its pager their
        // views before list reads them.
        return host.start().resume().visible().get();
    }

    /** The list of a tab (0 the open list, 1 the history) of the exam screen's pager. */
    public static ListView list(Activity screen, int tab) {
        ViewPager pager = screen.findViewById(R.id.vp_exam_tabs_content);
        // The fragment that getItem gives for the tab must already have a view, or getView()
        // returns null.
        return ((BaseFragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.lsv_content);
    }

    /** The rows of a list, made by its adapter. */
    public static List<View> rows(ListView list) {
        // Only data rows are made, each as a fresh view from getView with no convertView, so they
        // show the adapter's data, not what the list draws now.
        ExamListAdapter adapter = (ExamListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The names shown by the rows of a list, once it has some. */
    public static List<String> names(ListView list) {
        // Waits until the adapter has at least one row; a list that stays empty keeps it waiting.
        StandIn.await(() -> !rows(list).isEmpty());
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) {
            names.add(text(row, R.id.exam_name));
        }
        return names;
    }

    /** The row of the exam of that name in a tab of the screen. */
    public static View row(Activity screen, int tab, String name) {
        // A name not in the list gives index -1, and get(-1) throws.
        int index = names(list(screen, tab)).indexOf(name);
        return rows(list(screen, tab)).get(index);
    }

    /** Taps the exam's row and starts the screen that the tap opens. */
    public static <T extends Activity> T open(Activity screen, int tab, String name, Class<T> type) {
        // The row is made by the adapter and not attached to the list, so the click reaches only
        // the row's own click listener.
        row(screen, tab, name).performClick();
        return started(screen, type);
    }

    /** Starts the activity of the intent that the screen started last, as the system would. */
    public static <T extends Activity> T started(Activity from, Class<T> type) {
        // Waits with peek, which leaves the intent in place, then takes it with get so a later
        // call sees the next one.
        StandIn.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when the tap started a different screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Robolectric does not launch the intent, so the target is built from it here.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
