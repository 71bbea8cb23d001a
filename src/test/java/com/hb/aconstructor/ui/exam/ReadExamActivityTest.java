/*
 * Robolectric tests of ReadExamActivity, opened through ExamTests with the first exam of
 * ExamTests.exams(0). setUp signs in before each test, so every screen opens on a signed-in
 * session. The first test reads the score line and the background drawables of answer-card cells,
 * once the expandable list has its adapter. The second test expects the screen to finish by
 * itself, with a toast, for a paper it refuses to show.
 */
package com.hb.aconstructor.ui.exam;

import static com.hb.aconstructor.ui.exam.ExamTests.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.hb.ahjj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** A finished exam: its score and its answer card, right and wrong; a paper not yet published. */
@RunWith(RobolectricTestRunner.class)
public class ReadExamActivityTest {

    @Before
    public void setUp() {
        ExamTests.signIn();
    }

    /** The background of a cell of the answer card. */
    private static int cell(ExpandableListView groups, int group, int position) {
        // getChildView builds the group's child row afresh (convertView null). The answer-card
        // grid sits inside that row, so its adapter is reached through the row rather than through
        // views already on screen.
        GridView cells = groups.getExpandableListAdapter().getChildView(group, 0, true, null, groups)
                .findViewById(R.id.channel_item_child_gridView);
        View cell = cells.getAdapter().getView(position, null, cells);
        // The resource id that the background was created from tells how the cell is drawn. In
        // these tests, answer_item_bg_selected marks a right answer and answer_item_bg_signed a
        // wrong one.
        return shadowOf(cell.getBackground()).getCreatedFromResId();
    }

    @Test
    public void theAnswerCardMarksEachQuestionRightOrWrong() {
        ReadExamActivity read = ExamTests.open(ExamTests.exams(0), 1, "2018年度专业技术人员公需科目考试", ReadExamActivity.class);
        assertEquals("我的得分：90", text(read.getWindow().getDecorView(), R.id.exam_obtain_score));
        ExpandableListView groups = read.findViewById(R.id.expandableListView);
        // cell() reads the list's adapter directly, so the test first waits until it is set.
        StandIn.await(() -> groups.getExpandableListAdapter() != null);

        // the second true/false answer is wrong; the choices, several of them, and the blanks are right
        assertEquals(R.drawable.answer_item_bg_selected, cell(groups, 0, 0));
        assertEquals(R.drawable.answer_item_bg_signed, cell(groups, 0, 1));
        assertEquals(R.drawable.answer_item_bg_selected, cell(groups, 1, 1));
        assertEquals(R.drawable.answer_item_bg_selected, cell(groups, 2, 0));
    }

    @Test
    public void aPaperNotPublishedCannotBeRead() {
        ReadExamActivity read = ExamTests.open(ExamTests.exams(0), 1, "2017年度专业科目考试", ReadExamActivity.class);
        // The toast is read only after isFinishing turns true, that is, after the screen has
        // closed itself.
        StandIn.await(read::isFinishing);
        assertEquals("试卷未公布,无法查看!", ShadowToast.getTextOfLatestToast());
    }
}
