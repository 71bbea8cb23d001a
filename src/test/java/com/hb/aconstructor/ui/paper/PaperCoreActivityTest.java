/*
 * Exercises the exam paper screen end to end under Robolectric. start opens an exam from the list
 * through its details screen, opened waits for the pager to fill, and page and next step through
 * questions. Each test then answers, submits, saves a draft, takes photos or runs the clock, often
 * after first editing the JSON held by StandInServer. setUp registers the test instance on the
 * default EventBus and tearDown unregisters it. Between the two, onSubmitted appends every
 * successful submit's payload to submitted, which tests read by index.
 */
package com.hb.aconstructor.ui.paper;

import static com.hb.aconstructor.ui.exam.ExamTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.hb.aconstructor.net.model.paper.GetQuestionListResultData;

import com.hb.aconstructor.ui.exam.ExamExplainActivity;
import com.hb.aconstructor.ui.exam.ExamTests;
import com.hb.aconstructor.ui.exam.ReadExamActivity;
import com.hb.aconstructor.ui.exam.TakePhotoActivity;
import com.hb.aconstructor.ui.home.Launcher;
import com.hb.ahjj.R;
import com.hb.common.android.view.BaseFragmentPagerAdapter;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandIn;
import standin.StandInServer;

/** Taking a paper: from the exam's details to the submit, the answer card, the draft, the clock. */
@RunWith(RobolectricTestRunner.class)
public class PaperCoreActivityTest {
    /**
     * The StandInServer from ExamTests.signIn. Tests edit its data("exam") JSON in place before
     * opening a paper, and read it back to check uploads.
     */
    private StandInServer server;
    /**
     * Only onSubmitted adds to this list, in arrival order. JUnit creates a new test instance per
     * method, so each test starts with an empty list.
     */
    private final List<String> submitted = new ArrayList<>();

    /**
     * The payload seen here matches the model argument given to start for that paper: start(0,
     * ...) submits "0" and start(1, ...) submits "1".
     */
    @Subcriber(tag = ".SUBMIT_EXAM_ANSWER_SUCCESS")
    private void onSubmitted(String model) {
        submitted.add(model);
    }

    @Before
    public void setUp() {
        server = ExamTests.signIn();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Without this, the default bus would still hold this instance, and later tests' submits
        // would land in a discarded list.
        EventBus.getDefault().unregister(this);
    }

    /** Opens the exam's details from its row in the list, and starts the paper from there. */
    public static PaperCoreActivity start(int model, String name) {
        // Opens row 0 of the model's tab as ExamExplainActivity. It waits for exam_nowstate to
        // show text before pressing start, then waits for the paper's pages.
        ExamExplainActivity explain = ExamTests.open(ExamTests.exams(model), 0, name, ExamExplainActivity.class);
        StandIn.await(() -> !text(explain.getWindow().getDecorView(), R.id.exam_nowstate).isEmpty());
        explain.findViewById(R.id.btn_start_exam).performClick();
        return opened(ExamTests.started(explain, PaperCoreActivity.class));
    }

    private static PaperCoreActivity opened(PaperCoreActivity paper) {
        // Callers count or fetch pages right away, so this returns only once the pager adapter
        // holds at least one question.
        StandIn.await(() -> pages(paper).getCount() > 0);
        return paper;
    }

    private static BaseFragmentPagerAdapter pages(PaperCoreActivity paper) {
        return (BaseFragmentPagerAdapter) ((ViewPager) paper.findViewById(R.id.vp_content)).getAdapter();
    }

    /** The page of the question shown now. */
    public static View page(PaperCoreActivity paper) {
        ViewPager pager = paper.findViewById(R.id.vp_content);
        // getItem at the current index returns that question's fragment, and its view is the page
        // shown.
        return pages(paper).getItem(pager.getCurrentItem()).getView();
    }

    public static void next(PaperCoreActivity paper, int times) {
        // A times of 0 presses nothing, which the photo test uses to check the first page.
        for (int i = 0; i < times; i++) {
            paper.findViewById(R.id.btn_next).performClick();
        }
    }

    private static void click(Dialog dialog, int id) {
        // The id is looked up in the dialog's own views, so an id missing from that dialog gives a
        // NullPointerException.
        dialog.findViewById(id).performClick();
    }

    @Test
    public void answersOfTwoKindsAreScoredAndShowInTheHistoryAndTheReadOnlyPaper() {
        PaperCoreActivity paper = start(0, "2019年度专业技术人员公需科目考试");
        // Six questions in all. The clicks below answer page 0 (tag 0), then page 2 (tag 1), then
        // move three more pages to page 5, the last, where the button reads "交卷".
        assertEquals(6, pages(paper).getCount());
        page(paper).findViewWithTag(0).performClick();   // true/false: "正确", right
        next(paper, 2);
        page(paper).findViewWithTag(1).performClick();   // single choice: the second option, right
        next(paper, 3);
        assertEquals("交卷", text(paper.getWindow().getDecorView(), R.id.btn_next));
        paper.findViewById(R.id.btn_next).performClick();
        // four questions are still open: the screen asks, and "submit now" sends the answers
        click(ShadowDialog.getLatestDialog(), R.id.btn_cancel);
        StandIn.await(paper::isFinishing);
        // The payload "0" matches start's model 0.
        assertEquals("0", submitted.get(0));

        Activity exams = ExamTests.exams(0);
        // After the submit, the same exam is found in tab 1 with its score.
        assertEquals("成绩：30分", text(ExamTests.row(exams, 1, "2019年度专业技术人员公需科目考试"), R.id.exam_grade));
        ReadExamActivity read = ExamTests.open(exams, 1, "2019年度专业技术人员公需科目考试", ReadExamActivity.class);
        assertEquals("我的得分：30", text(read.getWindow().getDecorView(), R.id.exam_obtain_score));

        read.findViewById(R.id.btn_read_exam).performClick();
        // Reopened from ReadExamActivity, the paper shows the reference answer on each page, and
        // on page 0 the button reads "下一题" rather than submitting.
        PaperCoreActivity review = opened(ExamTests.started(read, PaperCoreActivity.class));
        StandIn.await(() -> page(review).findViewById(R.id.tv_answer) != null
                && text(page(review), R.id.tv_answer).equals("参考答案：正确"));
        assertEquals("下一题", text(review.getWindow().getDecorView(), R.id.btn_next));
    }

    @Test
    public void aPaperWithACameraRuleTakesAPhotoEachTwoQuestionsAndUploadsIt() {
        // six questions, three photos: at the start, at the third and at the fifth question
        PaperCoreActivity paper = start(0, "2019年度结业考试（抽查拍照）");
        List<Integer> shotAt = new ArrayList<>();
        // Pages 0 to 5: page 0 is checked without pressing next, and each later page is reached by
        // one press.
        for (int page = 0; page < 6; page++) {
            next(paper, page == 0 ? 0 : 1);
            // the newest screen started for a result (the list holds the earlier screens' too)
            ShadowActivity.IntentForResult shot = shadowOf(paper).getNextStartedActivityForResult();
            // Only a TakePhotoActivity intent counts as a shot; a null means nothing was started
            // for a result.
            if (shot != null && shot.intent.getComponent().getClassName().equals(TakePhotoActivity.class.getName())) {
                shotAt.add(page);
                // the camera app answers TakePhotoActivity's capture with a bitmap
                TakePhotoActivity camera = Robolectric.buildActivity(TakePhotoActivity.class, shot.intent).setup().get();
                Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
                assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
                shadowOf(camera).receiveResult(capture, Activity.RESULT_OK,
                        new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
                Launcher.returnResult(paper, camera);
            }
        }
        // Shots at pages 0, 2 and 4 mean one photo every two questions, three for six questions.
        assertEquals(Arrays.asList(0, 2, 4), shotAt);
        JSONObject photos = server.data("exam").getJSONObject("photos");
        // Uploads are stored under the key "u1001/ex-109", made of user id and exam id; the test
        // waits until that key holds all three.
        StandIn.await(() -> photos.containsKey("u1001/ex-109") && photos.getJSONArray("u1001/ex-109").size() == 3);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCameraRuleOfNoShotsOpensThePaperAndTakesNoPhoto() {
        // ShootCount is set to 0 in ex-109's cameraAllocation before start, so the paper opens
        // with it already in place.
        for (Object exam : server.data("exam").getJSONArray("exams")) {
            if ("ex-109".equals(((JSONObject) exam).getString("id"))) {
                ((JSONObject) exam).getJSONObject("cameraAllocation").put("ShootCount", 0);
            }
        }
        PaperCoreActivity paper = start(0, "2019年度结业考试（抽查拍照）");
        assertEquals(6, pages(paper).getCount());
        next(paper, 2);
        ShadowActivity.IntentForResult started;
        // Drains every intent started for a result; none may be TakePhotoActivity, and an empty
        // queue passes.
        while ((started = shadowOf(paper).getNextStartedActivityForResult()) != null) {
            assertFalse(started.intent.getComponent().getClassName().equals(TakePhotoActivity.class.getName()));
        }
    }

    @Test
    public void answerCardJumpsToTheQuestionTappedAndSubmits() {
        PaperCoreActivity paper = start(0, "2019年度专业技术人员公需科目考试");
        // header_right starts AnswerCardActivity for a result, with the paper model as an extra.
        paper.findViewById(R.id.header_right).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(paper).getNextStartedActivityForResult();
        AnswerCardActivity card = Robolectric.buildActivity(AnswerCardActivity.class, opened.intent).setup().get();

        // the third group holds the multiple-choice question, the fifth of the paper
        ExpandableListView groups = card.findViewById(R.id.expandableListView);
        assertEquals(4, groups.getExpandableListAdapter().getGroupCount());
        // Group index 2, child 0 is the grid of the multiple-choice group. Its cell 0 is the
        // paper's fifth question, pager index 4.
        GridView cells = groups.getExpandableListAdapter().getChildView(2, 0, true, null, groups)
                .findViewById(R.id.channel_item_child_gridView);
        cells.performItemClick(cells.getAdapter().getView(0, null, cells), 0, 0);
        assertTrue(card.isFinishing());
        // The card's result code and intent are handed to the paper by the test, which then shows
        // index 4.
        shadowOf(paper).receiveResult(opened.intent, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        assertEquals(4, ((ViewPager) paper.findViewById(R.id.vp_content)).getCurrentItem());

        // submitted from the card, the paper closes too
        paper.findViewById(R.id.header_right).performClick();
        card = Robolectric.buildActivity(AnswerCardActivity.class, shadowOf(paper).getNextStartedActivityForResult().intent)
                .setup().get();
        // Submitting from the card asks first. btn_cancel is the "submit now" button here as well,
        // and both the card and the paper finish.
        card.findViewById(R.id.submit_exam_answer).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.btn_cancel);
        StandIn.await(paper::isFinishing);
        assertTrue(card.isFinishing());
    }

    @Test
    public void submittingWithNothingAnsweredAsksFirst() {
        PaperCoreActivity paper = start(1, "职业道德练习");
        // After one press the paper is on its second page, where the next press submits.
        next(paper, 1);
        paper.findViewById(R.id.btn_next).performClick();
        Dialog asked = ShadowDialog.getLatestDialog();
        assertEquals("还有题目未做完，做完再提交吧！", text(asked.getWindow().getDecorView(), R.id.tv_content_small));
        click(asked, R.id.btn_ok);   // check again: nothing is sent
        assertFalse(asked.isShowing());
        assertFalse(paper.isFinishing());
        // The exam still shows an empty score in tab 0, so nothing was sent.
        assertEquals("", ExamTests.exam(1, 0, "pr-202").getObtainTotalScore());

        paper.findViewById(R.id.btn_next).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.btn_cancel);
        StandIn.await(paper::isFinishing);
        assertEquals("1", submitted.get(0));
        // After the submit, pr-202 shows in tab 2 with the score "0".
        assertEquals("0", ExamTests.exam(1, 2, "pr-202").getObtainTotalScore());
    }

    @Test
    public void leavingKeepsADraftThatTheNextOpeningRestores() {
        PaperCoreActivity paper = start(0, "2019年度专业技术人员公需科目考试");
        // Tag 1 on the true/false page is "错误", the wrong answer.
        page(paper).findViewWithTag(1).performClick();   // true/false: "错误"
        // header_left opens the leave dialog, where btn_left saves the draft and finishes.
        paper.findViewById(R.id.header_left).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.btn_left);   // save and leave
        assertTrue(paper.isFinishing());

        PaperCoreActivity again = start(0, "2019年度专业技术人员公需科目考试");
        again.findViewById(R.id.header_right).performClick();
        GetQuestionListResultData shown = (GetQuestionListResultData) shadowOf(again).getNextStartedActivityForResult()
                .intent.getSerializableExtra(AnswerCardActivity.PARAM_MODEL);
        // The answer card of the reopened paper marks only the first question as done.
        assertEquals(Arrays.asList(true, false, false, false, false, false), shown.getIsDoneList());
        // An isUserCorrect of 0 shows that the restored draft kept the wrong answer.
        assertEquals(0, shown.getExamQuestion().get(0).getAnswer().getIsUserCorrect());
    }

    @Test
    public void beforeTheLeastTimeThePaperCanOnlyBeLeft() {
        PaperCoreActivity paper = start(0, "职业道德与诚信建设考试");
        next(paper, 1);
        // Pressing submit on the second page is refused with a toast while the least time has not
        // passed.
        paper.findViewById(R.id.btn_next).performClick();
        assertEquals("交卷时间不得早于10分钟，再认真检查下试卷吧！", ShadowToast.getTextOfLatestToast());

        paper.findViewById(R.id.header_left).performClick();
        Dialog leave = ShadowDialog.getLatestDialog();
        // Here the leave dialog's btn_ok reads "保存并退出", and pressing it finishes the paper.
        assertEquals("保存并退出", text(leave.getWindow().getDecorView(), R.id.btn_ok));
        click(leave, R.id.btn_ok);
        assertTrue(paper.isFinishing());
    }

    @Test
    public void theClockSubmitsAtZeroButNotPastTheGrace() {
        // papers opened long ago, with at most a minute left (the test's own clock is the scheduler's)
        JSONObject starts = server.data("exam").getJSONObject("starts");
        // (30 * 60 - 60) * 1000 = 1,740,000 ms, so the paper counts as started 29 minutes ago,
        // with 60 seconds left of 30.
        starts.put("u1001/ex-102", Instant.now().toEpochMilli() - (30 * 60 - 60) * 1000L);
        PaperCoreActivity paper = start(0, "职业道德与诚信建设考试");
        assertFalse(paper.isFinishing());
        // Idling 61 seconds runs the clock past zero, and the paper submits on its own with
        // payload "0".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        StandIn.await(paper::isFinishing);
        assertEquals("0", submitted.get(0));

        // pr-202 is set as started 19 minutes ago, leaving one minute of its 20.
        starts.put("u1001/pr-202", Instant.now().toEpochMilli() - (20 * 60 - 60) * 1000L);
        PaperCoreActivity late = start(1, "职业道德练习");
        // the screen's clock stood still for ten minutes: past the five minutes' grace
        ShadowSystemClock.advanceBy(Duration.ofSeconds(600));
        // The 600-second jump, then running the posted work, puts the paper past the minute left
        // plus the grace. The submit is refused with a toast, the paper stays open, and submitted
        // keeps only the first paper's entry.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("练习用时已超过9分钟，无法提交答案", ShadowToast.getTextOfLatestToast());
        assertFalse(late.isFinishing());
        assertEquals(1, submitted.size());
    }
}
