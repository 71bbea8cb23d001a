/*
 * Robolectric tests of the home screen's class tab, each opening the main screen through
 * Launcher.home and finding the ClassFrament among the activity's fragments. Helpers reach the
 * tab's root view, the pager of course lists inside fl_my_course, and the list on a given page.
 * The shown helper waits before collecting texts, so it can be polled inside StandIn.await. Tests
 * change the server's JSON in place and then wait for the tab to reflect the change. tearDown
 * closes the launched screens so that no screen carries over into the next test.
 */
package com.hb.aconstructor.ui.classes;

import static com.hb.aconstructor.ui.home.Launcher.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.hb.aconstructor.net.model.classes.ClassModel;
import com.hb.aconstructor.ui.course.CourseDetailActivity;
import com.hb.aconstructor.ui.home.Launcher;
import com.hb.aconstructor.ui.home.MainActivity;
import com.hb.aconstructor.ui.homework.HomeWorkQuestionActivity;
import com.hb.aconstructor.ui.paper.PaperCoreActivity;
import com.hb.aconstructor.ui.paper.PaperCoreActivityTest;
import com.hb.aconstructor.ui.profess.SelectCourseActivity;
import com.hb.ahjj.R;
import com.hb.common.android.view.BaseFragmentPagerAdapter;

import org.android.eventbus.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.StandIn;
import standin.StandInServer;

/** The class tab of the home screen: the current class, its study situation and its course lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ClassFramentTest {
    /**
     * Tests edit this JSON in place, whether study progress, exam records or a class's courses,
     * and the next reply built from it carries the change.
     */
    private final StandInServer server = StandIn.server();

    @After
    public void tearDown() {
        // Runs after every test, so activities and fragments from one test are gone before the
        // next opens the home screen.
        Launcher.closeAll();
    }

    /**
     * Returns getView as it is, so it is null when the fragment has no view yet.
     */
    private static View classTab(MainActivity main) {
        return classFragment(main).getView();
    }

    private static Fragment classFragment(MainActivity main) {
        // Only the activity's top-level fragments are scanned; if no ClassFrament is among them,
        // the AssertionError below fails the test.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ClassFrament) {
                return fragment;
            }
        }
        throw new AssertionError("no class tab");
    }

    /** The course list on the class tab's page of that index (0 required, 1 elective, 2 extra). */
    private static ListView courses(View classTab, int page) {
        // The pager is looked up inside the fl_my_course container, so only the course-list pager
        // is used.
        ViewPager pager = classTab.findViewById(R.id.fl_my_course).findViewById(R.id.vp_tabs_content);
        // The page fragment's view must already exist; if it does not, getView is null and the
        // lookup of lsv_content throws.
        return ((BaseFragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.lsv_content);
    }

    private static List<String> shown(View classTab) {
        // Used inside await predicates, so each poll waits through Launcher.wait(0) and then reads
        // the tab's texts again.
        Launcher.wait(0);
        return Launcher.texts(classTab);
    }

    @Test
    public void showsTheClassItsStudySituationAndItsCoursesAndARowOpensTheCourse() {
        // The tab fills from a server reply, so the test waits for a course name before it reads
        // anything.
        MainActivity main = Launcher.home("abc123");
        View tab = classTab(main);
        StandIn.await(() -> shown(tab).contains("专业技术人员创新能力培养"));
        // the course lists' view built again, its fragment detached and attached, keeps three pages
        FragmentManager lists = classFragment(main).getChildFragmentManager();
        Fragment courseLists = lists.findFragmentById(R.id.fl_my_course);
        // Running executePendingTransactions after each commit finishes the detach before the
        // attach starts, so the count below comes from the rebuilt view.
        lists.beginTransaction().detach(courseLists).commit();
        lists.executePendingTransactions();
        lists.beginTransaction().attach(courseLists).commit();
        lists.executePendingTransactions();
        // The pager is looked up again from the tab because the rebuilt view replaced the old one.
        assertEquals(3, ((ViewPager) tab.findViewById(R.id.vp_tabs_content)).getAdapter().getCount());
        assertEquals("2019年度专业技术人员继续教育", Launcher.title(tab));
        // study progress: the mean of the required and the chosen courses (0, 100, 40 and 25)
        assertEquals("41%", text(tab, R.id.tv_learn_progress_value));
        // the best of the exams handed in (90 and 20 points)
        assertEquals("90", text(tab, R.id.tv_grade_value));
        // Worked numbers for the two values above: the progress mean is (0 + 100 + 40 + 25) / 4 =
        // 41.25, shown as 41%, and the grade is the larger of 90 and 20.
        assertEquals("考试成绩", text(tab, R.id.tv_grade_text));
        List<String> texts = shown(tab);
        // The required page shows first, with two courses at 0% and 100%; on failure the message
        // prints every collected text.
        assertTrue(texts.toString(), texts.containsAll(List.of("依法行政与法治政府建设", "0%", "专业技术人员职业道德", "100%")));
        ((RadioButton) tab.findViewById(R.id.view_tab_middle)).performClick();
        // The middle radio button moves to the elective page, whose rows load separately, hence
        // the await.
        StandIn.await(() -> shown(tab).containsAll(List.of("信息化能力建设", "25%")));

        // The list has header views, so its adapter is a HeaderViewListAdapter, and position 0 of
        // the wrapped adapter is the first course rather than a header.
        ListView required = courses(tab, 0);
        ((HeaderViewListAdapter) required.getAdapter()).getWrappedAdapter().getView(0, null, required).performClick();
        // Robolectric records started activities without launching them, so the intent is read
        // from the application's shadow.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("course-law", intent.getStringExtra("courseId"));
        assertEquals("c101", intent.getStringExtra("classId"));
        // The detail screen is built by hand from the captured intent, which carries courseId
        // course-law and classId c101.
        ActivityController<CourseDetailActivity> detail = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup();
        StandIn.await(() -> Launcher.texts(detail.get()).contains("第三讲 案例分析"));

        // the first of the course's five coursewares watched to its end; when the detail closes,
        // its row shows the course's progress two minutes later
        server.data("study").getJSONObject("progress").put("u1001", new JSONObject().fluentPut("cw-video", 120));
        // Taking the detail screen through pause, stop and destroy is the close that the comment
        // above refers to.
        detail.pause().stop().destroy();
        // Two minutes pass. The 120 s of progress on the 120 s video finishes one of five
        // coursewares, so the row reads 1/5 = 20%.
        Launcher.wait(120);
        StandIn.await(() -> Launcher.texts(required).contains("20%"));
    }

    @Test
    public void theExamScoreAndTheHomeworkCountFollowWhatIsHandedIn() {
        View tab = classTab(Launcher.home("abc123"));
        // Waiting for the progress value means the tab has loaded before the initial homework
        // count of 1 is read.
        StandIn.await(() -> text(tab, R.id.tv_learn_progress_value).equals("41%"));
        assertEquals("1", text(tab, R.id.tv_homework_value));

        // the first exam handed in, with its first question right: 10 points
        server.data("exam").getJSONArray("records").clear();
        // The records were cleared just above, so this paper is the only exam handed in, and the
        // best score equals its 10 points.
        PaperCoreActivity paper = PaperCoreActivityTest.start(0, "2019年度专业技术人员公需科目考试");
        // Clicks the view tagged 0 on the paper's current page, which is the right answer to the
        // first question.
        PaperCoreActivityTest.page(paper).findViewWithTag(0).performClick();
        // After moving through the paper, the latest dialog's btn_cancel is clicked, and only then
        // does the tab's grade change.
        PaperCoreActivityTest.next(paper, 6);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        StandIn.await(() -> text(tab, R.id.tv_grade_value).equals("10"));

        // a second homework handed in
        HomeWorkQuestionActivity homework = Launcher.start(new Intent(RuntimeEnvironment.getApplication(),
                HomeWorkQuestionActivity.class).putExtra("workId", "hw101").putExtra("workType", 1));
        // Waits until both of hw101's questions are in the pager; two clicks on next then take the
        // tab's count from 1 to 2.
        StandIn.await(() -> ((ViewPager) homework.findViewById(R.id.homeworkquestion_tabs_content)).getAdapter().getCount() == 2);
        homework.findViewById(R.id.bt_next_question).performClick();
        homework.findViewById(R.id.bt_next_question).performClick();
        StandIn.await(() -> text(tab, R.id.tv_homework_value).equals("2"));
    }

    @Test
    public void withoutRequiredCoursesTheCourseListsOpenOnTheNextKind() {
        View tab = classTab(Launcher.home("abc123"));
        // Drops every course with status 1 from the first class in the server data, before the tab
        // reloads.
        server.data("classes").getJSONArray("classes").getJSONObject(0).getJSONArray("courses")
                .removeIf(course -> ((JSONObject) course).getIntValue("status") == 1);

        // The post with an empty payload and the .REFRESH_COURSE_LIST tag makes the tab load the
        // changed course lists.
        EventBus.getDefault().post("", ".REFRESH_COURSE_LIST");

        // The await passes once the right-hand tab is checked; the course named below must then be
        // among the shown texts.
        StandIn.await(() -> ((RadioButton) tab.findViewById(R.id.view_tab_right)).isChecked());
        assertTrue(shown(tab).contains("大数据时代的互联网信息安全"));
    }

    @Test
    public void theTitleButtonsAndTheRequirementOpenTheirScreens() {
        MainActivity main = Launcher.home("abc123");
        View tab = classTab(main);
        // The requirement label opens a dialog, and its text is searched in the dialog window's
        // decor view.
        tab.findViewById(R.id.tv_class_exame_need).performClick();
        assertTrue(Launcher.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("学习进度达到100%，考试成绩不低于60分，完成1次作业。"));
        // The dialog is dismissed so that it does not sit over the tab during the header clicks
        // below.
        ShadowDialog.getLatestDialog().dismiss();

        // The right header button shows the ll_transparent overlay that holds the type_name menu.
        tab.findViewById(R.id.header_right).performClick();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_transparent).getVisibility());
        ListView menu = tab.findViewById(R.id.type_name);
        ((HeaderViewListAdapter) menu.getAdapter()).getWrappedAdapter().getView(0, null, menu).performClick();
        // The wait lets the overlay's hiding run before its visibility is checked.
        Launcher.wait(0);
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.ll_transparent).getVisibility());
        // Row 0 of the menu opens SelectCourseActivity and row 1 opens JoinClassActivity, checked
        // by the class name of the next started activity.
        assertEquals(SelectCourseActivity.class.getName(), Launcher.nextName());
        ((HeaderViewListAdapter) menu.getAdapter()).getWrappedAdapter().getView(1, null, menu).performClick();
        assertEquals(JoinClassActivity.class.getName(), Launcher.nextName());

        tab.findViewById(R.id.header_left).performClick();
        // The left header starts its screen for a result, so it is read with
        // getNextStartedActivityForResult; the current class, with id c101, travels under
        // CLASS_MODEL_INDEX.
        Intent change = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("c101", ((ClassModel) change.getSerializableExtra(ClassActivity.CLASS_MODEL_INDEX)).getId());
    }
}
