package com.hb.aconstructor.ui.exam;

import static com.hb.aconstructor.ui.exam.ExamTests.list;
import static com.hb.aconstructor.ui.exam.ExamTests.names;
import static com.hb.aconstructor.ui.exam.ExamTests.rows;
import static com.hb.aconstructor.ui.exam.ExamTests.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.hb.ahjj.R;
import com.hb.common.android.view.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import standin.StandIn;
import standin.StandInServer;

/** My exams and my exercises: the open list and the history, from the stand-in's exam data. */
@RunWith(RobolectricTestRunner.class)
public class ExamListTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = ExamTests.signIn();
    }

    @Test
    public void examListShowsThePublishedOpenExamsAndTheHistoryWithScores() {
        Activity screen = ExamTests.exams(0);

        // the unpublished exam stays out, the submitted and the closed ones are in the history
        assertEquals(Arrays.asList("2019年度专业技术人员公需科目考试", "职业道德与诚信建设考试", "2099年度继续教育结业考试",
                "专业科目考试", "2019年度结业考试（抽查拍照）"), names(list(screen, 0)));
        assertEquals(Arrays.asList("法律法规知识考试", "2018年度专业技术人员公需科目考试", "2017年度专业科目考试"), names(list(screen, 1)));
        List<View> history = rows(list(screen, 1));
        assertEquals(View.VISIBLE, history.get(0).findViewById(R.id.iv_past_time).getVisibility());
        assertEquals("成绩：90分", text(history.get(1), R.id.exam_grade));
        assertEquals("交卷时间：2018-11-20 10:35", text(history.get(1), R.id.exam_duration));
    }

    @Test
    public void exerciseTabShowsTheExercises() {
        Activity screen = ExamTests.exams(1);
        assertEquals(Arrays.asList("公需科目章节练习", "职业道德练习"), names(list(screen, 0)));
        // a paper with free-text questions waits for its marking
        View done = rows(list(screen, 1)).get(0);
        assertEquals("成绩：未改卷", text(done, R.id.exam_grade));

        // the tab's view built again, the fragment detached and attached, keeps its two pages
        FragmentManager fm = ((FragmentActivity) screen).getSupportFragmentManager();
        Fragment tab = fm.findFragmentById(android.R.id.content);
        fm.beginTransaction().detach(tab).commit();
        fm.executePendingTransactions();
        fm.beginTransaction().attach(tab).commit();
        fm.executePendingTransactions();
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.vp_exam_tabs_content)).getAdapter().getCount());
    }

    @Test
    public void pullingUpLoadsTheNextPageAndPullingDownStartsAgain() {
        server.data("exam").put("pageSize", 2);
        ListView list = list(ExamTests.exams(0), 0);
        assertEquals(2, names(list).size());
        // page 2 holds the unpublished exam, which the list leaves out
        list.startRefreshFooter();
        StandIn.await(() -> rows(list).size() == 3);
        list.startRefreshFooter();
        StandIn.await(() -> rows(list).size() == 5);
        list.startRefreshHeader();
        StandIn.await(() -> rows(list).size() == 2);
    }
}
