/*
 * Opens ExamExplainActivity by tapping an open exam's row in MyExamActivity, through ExamTests,
 * and checks how the study progress requirement is shown and enforced at start. The class's
 * progress on the server decides the outcome: at 41% the start is refused with a toast and no
 * activity starts; at 56% PaperCoreActivity starts.
 */
package com.hb.aconstructor.ui.exam;

import static com.hb.aconstructor.ui.exam.ExamTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.hb.aconstructor.ui.paper.PaperCoreActivity;
import com.hb.ahjj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import standin.StandInServer;

/** An exam's details: the requirements it shows, and a start that the server refuses. */
@RunWith(RobolectricTestRunner.class)
public class ExamExplainActivityTest {

    /** The details of the exam 专业科目考试, opened from its row in the list. */
    private static ExamExplainActivity details() {
        ExamExplainActivity explain = ExamTests.open(ExamTests.exams(0), 0, "专业科目考试", ExamExplainActivity.class);
        // exam_nowstate fills only when the details reply arrives, so it marks the screen as
        // loaded.
        StandIn.await(() -> !text(explain.getWindow().getDecorView(), R.id.exam_nowstate).isEmpty());
        return explain;
    }

    @Test
    public void aRequirementNotMetIsShownAndTheStartIsRefused() {
        ExamTests.signIn();
        ExamExplainActivity explain = details();
        // the class studied to 41%
        assertEquals("学习进度要求：课程学习进度达到50%（未达到）\n",
                text(explain.getWindow().getDecorView(), R.id.exam_condition));
        assertEquals("开始考试", text(explain.getWindow().getDecorView(), R.id.btn_start_exam));

        explain.findViewById(R.id.btn_start_exam).performClick();
        StandIn.await(() -> "未达到考试要求：学习进度不足".equals(ShadowToast.getTextOfLatestToast()));
        // A refused start starts no activity at all.
        assertNull(shadowOf(explain).getNextStartedActivity());
    }

    @Test
    public void theRequirementFollowsTheUsersStudyProgress() {
        StandInServer server = ExamTests.signIn();
        // a course studied to its end: the class's four courses at 0, 100, 100 and 25%, 56%
        server.data("classes").getJSONObject("progress").getJSONObject("u1001").put("k102", 100);
        ExamExplainActivity explain = details();
        assertEquals("学习进度要求：课程学习进度达到50%（已达到）\n",
                text(explain.getWindow().getDecorView(), R.id.exam_condition));

        explain.findViewById(R.id.btn_start_exam).performClick();
        // started() fails unless the last started intent targets PaperCoreActivity.
        ExamTests.started(explain, PaperCoreActivity.class);
    }
}
