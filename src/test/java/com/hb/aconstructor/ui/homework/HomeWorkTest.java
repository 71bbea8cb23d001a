/*
 * Robolectric tests of the homework screens against the StandIn server. They cover
 * HomeWorkActivity's four tabs of lists, answering in HomeWorkQuestionActivity, its local cache in
 * the DBHomeWorkContent table, draft saving, submitting and reading marked work. setUp logs a user
 * in and sets class c101 as current, and the cache lookups use the same class. Screens are started
 * through start() so tearDown can destroy every one left open; close() destroys one early when a
 * test reopens it. Pages are found through the fragment tags that FragmentPagerAdapter gives them,
 * and popups through WindowManagerGlobal's root views.
 */
package com.hb.aconstructor.ui.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.net.model.classes.ClassModel;
import com.hb.aconstructor.net.model.homework.HomeWorkContentModel;
import com.hb.aconstructor.net.model.homework.HomeWorkModel;
import com.hb.aconstructor.sqlite.dao.HomeWorkContentDao;
import com.hb.aconstructor.sqlite.model.DBHomeWorkContent;
import com.hb.ahjj.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import standin.StandIn;
import standin.StandInServer;

/** The homework list, answering, the local cache, saving, submitting and reading, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeWorkTest {
    /**
     * The free-text answer typed in the tests; its line break checks that the cache keeps newlines
     * through a save and a reload.
     */
    private static final String ANSWER = "一、按计划学习；\n二、学以致用。";

    private StandInServer server;
    /**
     * Controllers of the screens still open. tearDown destroys them, so none saves into the cache
     * or answers events during a later test.
     */
    private final List<ActivityController<?>> open = new ArrayList<>();

    @Before
    public void setUp() {
        server = StandIn.server();
        // Cleared before logging in, so no project domain is carried over from an earlier test.
        HBAConstructorEngine.setProjectDomain(null);
        StandIn.logIn("340104198503150015", "abc123");
        // Only the class id is set, and c101 is also the class that cached() looks rows up under.
        ClassModel current = new ClassModel();
        current.setId("c101");
        HBAConstructorEngine.getInstance().setCurrentClass(current);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : open) {
            controller.pause().stop().destroy();
        }
    }

    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        open.add(controller);
        return controller.get();
    }

    private void close(android.app.Activity activity) {
        // The element is removed inside the for-each only just before returning, so the iterator
        // never advances after the change and no ConcurrentModificationException arises.
        for (ActivityController<?> controller : open) {
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
                open.remove(controller);
                return;
            }
        }
    }

    // --- the list

    private HomeWorkActivity list() {
        HomeWorkActivity activity = start(HomeWorkActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeWorkActivity.class));
        // The list counts as ready only once all four tabs have at least one row, so a tab that
        // the server's data left empty would keep this condition false.
        StandIn.await(() -> {
            for (int tab = 0; tab < 4; tab++) {
                if (rows(activity, tab).getCount() == 0) {
                    return false;
                }
            }
            return true;
        });
        return activity;
    }

    private static com.hb.common.android.view.widget.ListView listView(HomeWorkActivity activity, int tab) {
        // FragmentPagerAdapter tags each page fragment as android:switcher:<pager id>:<position>,
        // so a tab's fragment is found without going through the pager.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.homework_tabs_content + ":" + tab).getView()
                .findViewById(R.id.homework_list);
    }

    private static HomeWorkListAdapter rows(HomeWorkActivity activity, int tab) {
        ListView list = listView(activity, tab);
        // The ListView wraps the app's adapter to add header and footer views, so the app's
        // adapter is unwrapped here.
        return (HomeWorkListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static List<String> names(HomeWorkActivity activity, int tab) {
        List<String> names = new ArrayList<>();
        HomeWorkListAdapter adapter = rows(activity, tab);
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((HomeWorkModel) adapter.getItem(i)).getWorkName());
        }
        return names;
    }

    /** Taps the row of that homework in the tab and starts the question screen that it opens. */
    private HomeWorkQuestionActivity open(HomeWorkActivity list, int tab, String workId) {
        // peekNextStartedActivity waits without consuming the Intent; getNextStartedActivity then
        // takes it for opened().
        tap(list, tab, workId);
        StandIn.await(() -> shadowOf(list).peekNextStartedActivity() != null);
        return opened(shadowOf(list).getNextStartedActivity());
    }

    /** Taps the row of that homework in the tab, as the user does. */
    private static View tap(HomeWorkActivity activity, int tab, String workId) {
        HomeWorkListAdapter adapter = rows(activity, tab);
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((HomeWorkModel) adapter.getItem(i)).getId().equals(workId)) {
                // A freshly built row is clicked directly, so the row doesn't need to be on
                // screen.
                View row = adapter.getView(i, null, null);
                row.performClick();
                return row;
            }
        }
        throw new AssertionError(workId + " not in tab " + tab);
    }

    // --- the question screen

    private HomeWorkQuestionActivity questions(String workId, int workType) {
        // The title extra is set to the work id; every test here passes workType 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeWorkQuestionActivity.class)
                .putExtra("title", workId).putExtra("workId", workId).putExtra("workType", workType);
        return opened(intent);
    }

    private HomeWorkQuestionActivity opened(Intent intent) {
        HomeWorkQuestionActivity activity = start(HomeWorkQuestionActivity.class, intent);
        // The screen counts as ready once page 0's fragment exists and holds a question.
        StandIn.await(() -> question(activity, 0) != null);
        return activity;
    }

    private static BaseHomeWorkQuestion question(HomeWorkQuestionActivity activity, int page) {
        QuestionFragment fragment = (QuestionFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.homeworkquestion_tabs_content + ":" + page);
        // Returns null while that page's fragment hasn't been created yet, which is what opened()
        // waits on.
        return fragment == null ? null : fragment.getHomeWorkQuestion();
    }

    private static void idle(int seconds) {
        // idleFor moves the main looper's clock forward, so timers the screen posted within that
        // many seconds run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void click(HomeWorkQuestionActivity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        // Runs the tasks the click posted, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Chooses an option of the single choice on page 0, moves to page 1 and types the free-text answer. */
    private static void answer(HomeWorkQuestionActivity activity, int option) {
        // The option is chosen on page 0, the next button moves to page 1, and idle(1) gives the
        // screen a second after typing before the caller reads the cache.
        RadioGroup options = question(activity, 0).findViewById(R.id.rg_single_question_items);
        options.getChildAt(option).performClick();
        click(activity, R.id.bt_next_question);
        EditText text = question(activity, 1).findViewById(R.id.et_askandanswer_answer);
        text.setText(ANSWER);
        idle(1);
    }

    private static DBHomeWorkContent cached(String userId, String workId, String questionId) {
        return HomeWorkContentDao.findDBHomeWorkContent("c101", userId, workId, questionId);
    }

    private static HomeWorkContentModel cachedModel(String userId, String workId, String questionId) {
        DBHomeWorkContent row = cached(userId, workId, questionId);
        // Rebuilds the question model from the cached row's stored content, so assertions see what
        // a reopened screen would read.
        return row.formatHomeWorkContentModelWithString(false, row.getQuestionContent());
    }

    /** A view of a popup window (the answer card, the general view) that is showing. */
    private static View popup(int id) {
        // Popups are separate windows outside the activity's decor view, so every root view that
        // WindowManagerGlobal knows is searched, and the first view with the id is returned.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View found = windows.getRootView(name).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    // --- jobs

    @Test
    public void listShowsTheServersHomeworkInEachTab() {
        HomeWorkActivity activity = list();

        assertEquals(List.of("第一章 课后练习", "第二章 综合作业"), names(activity, 0));
        assertEquals(List.of("第三章 小测验"), names(activity, 1));
        assertEquals(List.of("期中作业"), names(activity, 2));
        assertEquals(List.of("第四章 作业"), names(activity, 3));
        // Row 0 of tab 2 shows its submit time and score after their labels.
        View submitted = rows(activity, 2).getView(0, null, null);
        assertEquals("提交时间:2019-06-20 10:30", text(submitted.findViewById(R.id.homework_time)));
        assertEquals("成绩:26", text(submitted.findViewById(R.id.homework_grade)));

        ((RadioButton) activity.findViewById(R.id.view_tab_three)).performClick();
        // Tapping the third tab button moves the pager to index 2.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.homework_tabs_content)).getCurrentItem());
    }

    @Test
    public void answersAreAutosavedLocallyAndComeBackWhenTheScreenReopens() {
        HomeWorkQuestionActivity activity = questions("hw101", 1);
        answer(activity, 1);

        // the cache service saves the question on screen every homework_interval seconds
        assertEquals("", cachedModel("u1001", "hw101", "q12").getAnswerContentString());
        // Before the 30 seconds pass, the cached free-text answer is still empty. Afterwards the
        // cache holds the typed text and, for q11, option 1 as selected.
        idle(30);
        assertEquals(ANSWER, cachedModel("u1001", "hw101", "q12").getAnswerContentString());
        assertTrue(cachedModel("u1001", "hw101", "q11").getOptionsJson().get(1).isSelected());
        close(activity);

        // The reopened screen restores from the local rows, so option 1 is checked again and page
        // 1 shows the typed text.
        activity = questions("hw101", 1);
        RadioGroup options = question(activity, 0).findViewById(R.id.rg_single_question_items);
        assertTrue(((RadioButton) options.getChildAt(1)).isChecked());
        click(activity, R.id.bt_next_question);
        idle(1);
        assertEquals(ANSWER, text(question(activity, 1).findViewById(R.id.et_askandanswer_answer)));
        close(activity);
        // line breaks and all, after another round through the screen
        assertEquals(ANSWER, cachedModel("u1001", "hw101", "q12").getAnswerContentString());
    }

    @Test
    public void submitReachesTheServerAndTheListShowsTheHomeworkSubmitted() {
        HomeWorkQuestionActivity activity = questions("hw101", 1);
        answer(activity, 1);
        // On the last page the next button reads 提交 and submits instead of moving on.
        assertEquals("提交", text(activity.findViewById(R.id.bt_next_question)));
        click(activity, R.id.bt_next_question);
        StandIn.await(activity::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        close(activity);

        HomeWorkActivity list = list();
        // hw101 leaves tab 0 and shows first in tab 2, ahead of the work already submitted.
        assertEquals(List.of("第二章 综合作业"), names(list, 0));
        assertEquals(List.of("第一章 课后练习", "期中作业"), names(list, 2));
        View row = rows(list, 2).getView(0, null, null);
        // the single choice was right (10 points); the free text waits for the teacher
        assertEquals("成绩:10", text(row.findViewById(R.id.homework_grade)));
        assertEquals("是否批改:未批改", text(row.findViewById(R.id.homework_check)));

        // opened before marking, it leaves no local rows that a later opening would prefer
        close(open(list, 2, "hw101"));
        assertNull(cached("u1001", "hw101", "q12"));
        // once the teacher has marked it, it reopens from the server with the comments and keys
        server.data("homework").getJSONObject("records").getJSONObject("u1001").getJSONObject("hw101")
                .getJSONObject("comments").put("q12", "体会真切。");
        // The comment added on the server for q12 appears on reopening, and the change icon swaps
        // the typed answer for the standard one.
        activity = open(list, 2, "hw101");
        click(activity, R.id.bt_next_question);
        idle(1);
        BaseHomeWorkQuestion answered = question(activity, 1);
        assertEquals("评语:体会真切。", text(answered.findViewById(R.id.et_askandanswer_comment)));
        answered.findViewById(R.id.iv_askandanswer_change).performClick();
        idle(1);
        assertEquals("一、按计划完成学时；二、学以致用。", text(answered.findViewById(R.id.et_askandanswer_answer)));
    }

    @Test
    public void aFillInDraftSavedOnTheServerReopensWithItsAnswers() {
        HomeWorkQuestionActivity activity = questions("hw102", 1);
        click(activity, R.id.bt_next_question);
        click(activity, R.id.bt_next_question);
        // Page 2 holds hw102's fill-in question, and its first blank gets 斜边.
        fill(question(activity, 2).findViewById(R.id.tv_fill_question_content), 0, "斜边");
        // bt_comment_question saves a draft on the server, and success shows the same toast text
        // as a submit.
        click(activity, R.id.bt_comment_question);
        StandIn.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        close(activity);

        // Deleting the user's local rows makes the reopen load from the server's draft.
        HomeWorkContentDao.deleteDBHomeWorkContent("u1001");
        activity = questions("hw102", 1);
        click(activity, R.id.bt_next_question);
        click(activity, R.id.bt_next_question);
        // The saved word appears inside the first blank's sentence.
        assertTrue(text(question(activity, 2).findViewById(R.id.tv_fill_question_content)).contains("斜边的平方"));
    }

    @Test
    public void aReturnedHomeworksFreeTextQuestionShowsTheTeachersCommentAndKeepsWhatIsTyped() {
        HomeWorkQuestionActivity activity = open(list(), 3, "hw105");
        click(activity, R.id.bt_next_question);
        idle(1);
        View comment = question(activity, 1).findViewById(R.id.et_askandanswer_comment);
        assertEquals(View.VISIBLE, comment.getVisibility());
        assertEquals("评语:请写出具体做法。", text(comment));

        // a new answer typed, and the standard answer looked at within the second before it is kept
        EditText mine = question(activity, 1).findViewById(R.id.et_askandanswer_answer);
        mine.setText("先分层，再举例。");
        // Two clicks within the same second switch to the standard answer and back again, and the
        // typed text must survive that round trip.
        question(activity, 1).findViewById(R.id.iv_askandanswer_change).performClick();
        question(activity, 1).findViewById(R.id.iv_askandanswer_change).performClick();
        assertEquals("先分层，再举例。", text(mine));
    }

    @Test
    public void savedDraftStaysOnTheServer() {
        HomeWorkQuestionActivity activity = questions("hw101", 1);
        answer(activity, 2);
        click(activity, R.id.bt_comment_question);
        StandIn.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // Saving a draft leaves the screen open, unlike a submit.
        assertFalse(activity.isFinishing());
        close(activity);

        // with the local cache gone the questions come from the server, with the draft's answers
        HomeWorkContentDao.deleteDBHomeWorkContent("u1001");
        activity = questions("hw101", 1);
        RadioGroup options = question(activity, 0).findViewById(R.id.rg_single_question_items);
        // answer(activity, 2) chose option index 2, which the server's draft brings back.
        assertTrue(((RadioButton) options.getChildAt(2)).isChecked());
        assertEquals(ANSWER, question(activity, 1).getHomeWorkContentModel().getAnswerContentString());
        HomeWorkActivity list = list();
        // A draft leaves the homework in tab 0, among the works not yet submitted.
        assertTrue(names(list, 0).contains("第一章 课后练习"));
    }

    @Test
    public void submittedHomeworkShowsTheTeachersCommentsAndTheStandardAnswer() {
        HomeWorkQuestionActivity activity = open(list(), 2, "hw104");
        // Submitted work gives the comment button the label 查看评语.
        assertEquals("查看评语", text(activity.findViewById(R.id.bt_comment_question)));
        idle(1);
        assertEquals("评语:选择正确。", text(question(activity, 0).findViewById(R.id.et_single_comment)));

        click(activity, R.id.bt_next_question);
        idle(1);
        BaseHomeWorkQuestion reading = question(activity, 1);
        assertEquals("评语:思路清楚，可再举一例。", text(reading.findViewById(R.id.et_read_comment)));
        assertEquals("作业要分层。\n基础题人人做，拓展题选做。", text(reading.findViewById(R.id.et_read_answer)));
        // The change icon replaces the learner's answer with the standard answer.
        reading.findViewById(R.id.iv_read_change).performClick();
        idle(1);
        assertEquals("分层布置，基础题与拓展题结合。", text(reading.findViewById(R.id.et_read_answer)));

        // the overview of the whole homework, in its popup
        click(activity, R.id.bt_comment_question);
        // The overview opens as a popup window, so popup() is polled until it finds the comment
        // view, while the activity's transparent layer shows behind it.
        StandIn.await(() -> popup(R.id.homework_comment) != null);
        assertEquals("完成认真，继续保持。", text(popup(R.id.homework_comment)));
        assertEquals("王老师", text(popup(R.id.homework_correct_people)));
        assertEquals("26.0", text(popup(R.id.homework_score)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_transparent).getVisibility());
    }

    @Test
    public void expiredHomeworkIsRefused() {
        HomeWorkActivity list = list();
        tap(list, 1, "hw103");
        StandIn.await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("该作业已过截止时间，不能作答", ShadowToast.getTextOfLatestToast());
        // The refusal starts no question screen.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void answerCardMarksTheAnsweredQuestionsAndJumpsToOne() {
        HomeWorkQuestionActivity activity = questions("hw102", 1);
        ((RadioGroup) question(activity, 0).findViewById(R.id.rg_multiple_question_items)).getChildAt(0).performClick();
        // The header's right button opens the answer card as a popup.
        activity.findViewById(R.id.header_right).performClick();

        HomeWorkAnswerCarAdapter cells = (HomeWorkAnswerCarAdapter) ((GridView) popup(R.id.gridview)).getAdapter();
        // Four questions give four cells. Cell 0 was answered and uses the selected drawable, cell
        // 1 wasn't, and clicking cell 2 moves the pager to page 2.
        assertEquals(4, cells.getCount());
        assertEquals(R.drawable.answer_item_bg_selected, shadowOf(cells.getView(0, null, null)
                .findViewById(R.id.answer_index).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.answer_item_bg_not_selected, shadowOf(cells.getView(1, null, null)
                .findViewById(R.id.answer_index).getBackground()).getCreatedFromResId());
        cells.getView(2, null, null).performClick();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.homeworkquestion_tabs_content)).getCurrentItem());
    }

    /** Taps the blank of that place in a fill-in question and enters the text in its dialog. */
    private static void fill(TextView blanks, int place, String answer) {
        // The blanks are ClickableSpans of the spanned text. Sorting them by start offset makes
        // place count blanks in reading order.
        Spanned text = (Spanned) blanks.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        Arrays.sort(links, Comparator.comparingInt(text::getSpanStart));
        links[place].onClick(blanks);
        // The span's click opens a dialog; its field gets the text and btn_sure confirms it.
        // Idling the main looper then lets the blank's text update.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_value)).setText(answer);
        dialog.findViewById(R.id.btn_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void judgmentAndFillInAnswersAreKeptInTheCache() {
        HomeWorkQuestionActivity activity = questions("hw102", 1);
        click(activity, R.id.bt_next_question);
        ((RadioGroup) question(activity, 1).findViewById(R.id.rg_judgment_question_items)).getChildAt(0).performClick();
        click(activity, R.id.bt_next_question);
        TextView blanks = question(activity, 2).findViewById(R.id.tv_fill_question_content);
        fill(blanks, 0, "斜边");
        fill(blanks, 1, "180");
        assertTrue(blanks.getText().toString().contains("斜边的平方；三角形内角和为180度"));
        // After moving on from page 2 the cache is read. The judgment answer, option 0, comes back
        // as 0, and the fill-in answers come back as the two strings in blank order.
        click(activity, R.id.bt_next_question);

        assertEquals(0, cachedModel("u1001", "hw102", "q22").getAnswerContentBool());
        assertEquals(List.of("斜边", "180"), cachedModel("u1001", "hw102", "q23").getAnswerContentFill());
    }

    // --- rules these rest on

    @Test
    public void listLoadsFurtherPagesAtTheBottom() {
        // A page size of 1 makes the first load bring one row per tab, so tab 0 needs a second
        // page for its second homework.
        server.data("homework").put("pageSize", 1);
        HomeWorkActivity activity = list();
        assertEquals(List.of("第一章 课后练习"), names(activity, 0));
        // startRefreshFooter starts the bottom load; once two rows of one item each have arrived,
        // the adapter reports page number 3.
        listView(activity, 0).startRefreshFooter();
        StandIn.await(() -> rows(activity, 0).getCount() == 2);
        assertEquals(3, rows(activity, 0).getPageNumber());
        assertEquals(List.of("第一章 课后练习", "第二章 综合作业"), names(activity, 0));
    }

    @Test
    public void aClosedScreenNoLongerSavesIntoTheCache() {
        HomeWorkQuestionActivity activity = questions("hw101", 1);
        close(activity);
        // A different user logs in after the first screen has been destroyed.
        StandIn.logIn("340202199001010028", "ahjj2019");

        // another user's screen, leaving its first page
        activity = questions("hw102", 1);
        click(activity, R.id.bt_next_question);

        // The new user's screen caches hw102, and no hw101 row appears for u1002, so the destroyed
        // hw101 screen didn't save under the new login.
        assertNotNull(cached("u1002", "hw102", "q21"));
        assertNull(cached("u1002", "hw101", "q11"));
    }

    @Test
    public void saveWithNoCachedRowsTakesTheLoadingDialogDown() {
        HomeWorkQuestionActivity activity = questions("hw101", 1);
        // Dropping the cache table from the app's database leaves the save with no rows to work
        // on, and the loading dialog must still come down.
        android.database.sqlite.SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("Application.db").getPath(), null, 0)
                .execSQL("DROP TABLE DBHomeWorkContent");
        click(activity, R.id.bt_comment_question);

        // getLatestDialog returns the last dialog shown, the loading dialog here, and it must no
        // longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
