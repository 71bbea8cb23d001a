/*
 * Robolectric tests of CourseDetailActivity and the study of its coursewares. setUp logs in and
 * reports a connected WiFi network. open() starts the screen with the extras the course list sends
 * and waits for the catalog. Each test then plays a courseware by clicking its catalog row, or
 * through the continue button. Play time moves forward by idling the main looper, and results are
 * read from the player fragment, the catalog rows, dialogs and the server data where progress and
 * pop-question answers land. Tests that need other replies edit the server's JSON before calling
 * open().
 */
package com.hb.aconstructor.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hb.ahjj.R;
import com.hb.cas.parameter.OverallSituation;
import com.hb.studycontrol.StudyControlEngine;
import com.hb.studycontrol.sqlite.model.DBStudyRecord;
import com.hb.studycontrol.ui.StudyViewFactoryFragment;
import com.hb.studycontrol.ui.multiview.MultiViewFragment;
import com.hb.studycontrol.ui.pdfreader.PdfViewerFragment;
import com.hb.studycontrol.ui.picture.PictureViewFragment;
import com.hb.studycontrol.ui.videoplayer.VideoPlayerFragment;
import com.hb.studycontrol.ui.webview.WebViewFragment;
import com.hb.vplayer.li800.HBVideoPlayerView_800li;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import standin.StandIn;
import standin.StandInServer;
import welbetor.P2PSService;
import zensaren.ShadowP2PSClient;

/** The course detail screen and the course's study, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class CourseDetailActivityTest {
    private StandInServer server;
    /**
     * Set only by open(), so tearDown takes a screen down only when the test opened one.
     */
    private ActivityController<CourseDetailActivity> controller;
    private CourseDetailActivity activity;

    @Before
    public void setUp() {
        server = StandIn.server();
        // on WiFi, so that playing asks nothing about mobile data
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Logs in before any screen opens; the progress and answers read back later sit under the
        // u1001 key.
        StandIn.logIn("340104198503150015", "abc123");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Pause, stop and destroy, in that order, take the screen down from the resumed state
            // that setup() left.
            controller.pause().stop().destroy();
        }
    }

    /** Opens the course as the course list does. */
    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class);
        intent.putExtra("courseId", "course-law");
        intent.putExtra("courseName", "依法行政与法治政府建设");
        intent.putExtra("playModel", 1);
        intent.putExtra("classId", "c101");
        // setup() runs create, start, postCreate, resume and visible, so the screen is fully shown
        // before the catalog is awaited.
        controller = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup();
        activity = controller.get();
        // The catalog fills from a server reply, and the third lecture's row appears only after
        // the list has laid out its children.
        StandIn.await(() -> row("第三讲 案例分析") != null);
    }

    private void advance(int seconds) {
        // Idles the main looper for the given seconds plus 100 ms, so work due exactly at the
        // boundary runs; advance(0) runs only what is due within 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds).plusMillis(100));
    }

    private StudyViewFactoryFragment player() {
        // Cast to StudyViewFactoryFragment, whose isPlaying, getCurPosition and getLength the
        // tests read for every kind of courseware.
        return (StudyViewFactoryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.layout_player);
    }

    private ExpandableListView catalog() {
        return activity.findViewById(R.id.expand_listview);
    }

    /** The catalog's row of the courseware of that name, as shown now. */
    private View row(String name) {
        ExpandableListView list = catalog();
        // The 100 ms idle lets pending adapter updates lay out first, since only the children now
        // attached to the list are scanned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The null check lets row be polled before the catalog exists; a row not laid out as a
        // child also gives null.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_catalog_child_courseware_name);
            if (title != null && name.equals(title.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void play(String name) {
        View row = row(name);
        ExpandableListView list = catalog();
        int position = list.getPositionForView(row);
        // performItemClick takes the flat position and id found from the row view itself, so the
        // list handles the click like a tap on that child.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    private int submitted(String coursewareId) {
        JSONObject progress = server.data("study").getJSONObject("progress").getJSONObject("u1001");
        // Gives 0 when the user has no progress entry; fastjson's getIntValue also gives 0 when
        // the courseware key is missing.
        return progress == null ? 0 : progress.getIntValue(coursewareId);
    }

    @Test
    public void detailAndCatalogShowTheStandInsCourse() {
        open();
        assertEquals("依法行政与法治政府建设", text(activity.getWindow().getDecorView(), R.id.tv_course_name));
        // A user with no stored progress sees 0% on the first lecture.
        assertEquals("0%", text(row("第一讲 依法行政的基本原则"), R.id.tv_catalog_child_progress));
        assertTrue(row("第二讲 讲义") != null);
        assertEquals("第一讲 依法行政的基本原则", text(activity.getWindow().getDecorView(), R.id.tv_title));
        ((RadioGroup) activity.findViewById(R.id.rdg_tab)).check(R.id.view_tab_second);
        StandIn.await(() -> "王立新、陈静".equals(text(activity.getWindow().getDecorView(), R.id.course_detail_teacher_name_value)));
        assertEquals("2 学分", text(activity.getWindow().getDecorView(), R.id.course_detail_peroid_value));
    }

    @Test
    public void aCourseWithoutIntroductionShowsTheNoDataLayout() {
        // With intro removed before open, the detail reply lacks it, and the screen shows the
        // no-data layout instead of the info text.
        server.data("study").getJSONObject("courses").getJSONObject("course-law").remove("intro");
        open();
        ((RadioGroup) activity.findViewById(R.id.rdg_tab)).check(R.id.view_tab_second);
        StandIn.await(() -> "王立新、陈静".equals(text(activity.getWindow().getDecorView(), R.id.course_detail_teacher_name_value)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_coursedetail_introduce_nodata).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_course_detail_course_info).getVisibility());
    }

    @Test
    public void playingAVideoRecordsAndSubmitsProgressAndTheCatalogShowsTheAnswer() {
        open();
        play("第一讲 依法行政的基本原则");
        StandIn.await(() -> player().isPlaying());
        // After 25 s of play the check asks for only 19 s submitted, which leaves room between
        // playback and the last submission.
        advance(25);
        StandIn.await(() -> submitted("cw-video") >= 19);
        // The record in the local ActiveAndroid database must be at least as far along as the
        // position the server received.
        DBStudyRecord record = new Select().from(DBStudyRecord.class).where("coursewareId = ?", "cw-video").executeSingle();
        assertTrue(record.getStudyPosition() >= submitted("cw-video"));
        // The row shows the submitted seconds over the 120 s length, rounded: 19 s gives
        // round(15.83) = 16%.
        StandIn.await(() -> (Math.round(100f * submitted("cw-video") / 120) + "%").equals(
                text(row("第一讲 依法行政的基本原则"), R.id.tv_catalog_child_progress)));
    }

    @Test
    public void withoutTheLoginSessionNothingIsSubmitted() {
        // With no login cookie model, the study engine reports it is not logged in, and 15 s of
        // play must leave the server at 0.
        OverallSituation.setLoginCookieModel(null);
        open();
        play("第一讲 依法行政的基本原则");
        StandIn.await(() -> !StudyControlEngine.getInstance().isLogined());
        advance(15);
        assertEquals(0, submitted("cw-video"));
    }

    @Test
    public void playbackGoesOnWhereItWasAfterThePause() {
        open();
        play("第一讲 依法行政的基本原则");
        StandIn.await(() -> player().isPlaying());
        advance(20);
        // Paused at about 20 s and held for 5 s, the position must stay in [20, 25), so playing
        // resumes from where it paused.
        controller.pause();
        advance(5);
        controller.resume();
        advance(0);
        assertTrue(player().getCurPosition() >= 20 && player().getCurPosition() < 25);
        // Two seconds after resume the player must be playing again.
        advance(2);
        assertTrue(player().isPlaying());
    }

    @Test
    public void antiFakeQuestionShowsAtItsTimeAndStaysOpenUntilAnsweredRight() {
        open();
        // Playback starts through the continue button rather than a catalog row.
        activity.findViewById(R.id.btn_continue_play).performClick();
        StandIn.await(() -> player().isPlaying());
        // 31 s of play reaches the anti-fake question's time; its dialog must be up and the player
        // stopped.
        advance(31);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(player().isPlaying());
        RadioGroup answers = dialog.findViewById(R.id.rg_judgment_question_items);
        // RadioGroup.check takes a button id: id 1 is a wrong answer, which shows the retry
        // message and keeps the dialog open.
        answers.check(1);
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("回答错误，请重新作答", text(dialog.getWindow().getDecorView(), R.id.tv_result_content));
        advance(2);
        assertTrue(dialog.isShowing());
        // Id 0 is the right answer; within 2 s the dialog closes and playing resumes.
        answers.check(0);
        dialog.findViewById(R.id.btn_ok).performClick();
        advance(2);
        assertFalse(dialog.isShowing());
        assertTrue(player().isPlaying());
    }

    @Test
    public void antiFakeQuestionOfAnUnknownKindIsPassedOver() {
        // WorkType 4 gives the anti-fake question a kind the screen passes over, so no dialog
        // shows and playing goes on past its time.
        server.data("study").getJSONObject("antiFake").getJSONArray("cw-video").getJSONObject(0)
                .getJSONObject("questionContent").put("WorkType", 4);
        open();
        activity.findViewById(R.id.btn_continue_play).performClick();
        StandIn.await(() -> player().isPlaying());
        advance(31);
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(player().isPlaying());
    }

    /** The answers to the pop question that the server keeps for the user. */
    private JSONArray popAnswers() {
        JSONObject mine = server.data("study").getJSONObject("popAnswers").getJSONObject("u1001");
        // An empty array stands in when the user has no entry yet, so the size checks below can
        // start from 0.
        return mine == null ? new JSONArray() : mine.getJSONArray("pq-video-50");
    }

    @Test
    public void popQuestionShowsAtItsTimeAndEachAnswerReachesTheServer() {
        // studied to 45 s before, past the anti-fake question; the pop question is at 50 s
        server.data("study").getJSONObject("progress").put("u1001", new JSONObject().fluentPut("cw-video", 45));
        open();
        play("第一讲 依法行政的基本原则");
        StandIn.await(() -> player().isPlaying());
        // Starting at 45 s, 6 s more passes the question at 50 s.
        advance(6);
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(player().isPlaying());
        assertEquals("行政机关实施行政管理，应当依照法律、法规、规章的规定进行。",
                text(dialog.getWindow().getDecorView(), R.id.tv_judgment_question_content));
        RadioGroup choices = dialog.findViewById(R.id.rg_judgment_question_items);
        choices.check(1);
        dialog.findViewById(R.id.btn_ok).performClick();
        // Each click on ok sends the chosen answer. The first answer, id 1, is stored with right
        // false, and the dialog stays open for another try.
        StandIn.await(() -> popAnswers().size() == 1);
        assertFalse(popAnswers().getJSONObject(0).getBooleanValue("right"));
        assertTrue(dialog.isShowing());
        choices.check(0);
        dialog.findViewById(R.id.btn_ok).performClick();
        StandIn.await(() -> popAnswers().size() == 2);
        // The second answer, id 0, is stored as right, and 2 s later the dialog is gone and
        // playing resumes.
        assertTrue(popAnswers().getJSONObject(1).getBooleanValue("right"));
        advance(2);
        assertFalse(dialog.isShowing());
        assertTrue(player().isPlaying());
    }

    /** Study replies that fail with no data: the screen stays, and playing goes on where it can. */
    @Test
    public void failedPlayInitAndPopQuestionRepliesLeaveTheCourseUsable() {
        server.data("study").getJSONObject("progress").put("u1001", new JSONObject().fluentPut("cw-video", 45));
        // Removing the pop question makes its reply come back with no data, yet playing still
        // stops at 50 s.
        server.data("study").getJSONObject("popQuestions").remove("pq-video-50");
        open();
        play("第一讲 依法行政的基本原则");
        StandIn.await(() -> player().isPlaying());
        advance(6);
        assertFalse(player().isPlaying());
        // the reply comes on its own thread; playing goes on a second after it
        StandIn.await(() -> {
            // Each poll advances one second, so the resume posted on the main looper gets a chance
            // to run.
            advance(1);
            return player().isPlaying();
        });
        // a courseware the server no longer holds: its play init is answered 404
        server.data("study").getJSONObject("courses").getJSONObject("course-law").getJSONArray("coursewares")
                .removeIf(courseware -> "cw-video".equals(((JSONObject) courseware).getString("coursewareId")));
        // Playing the removed courseware asks for its play init, which gets a 404, and the screen
        // must not finish.
        play("第一讲 依法行政的基本原则");
        advance(2);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pdfCoursewareIsDownloadedAndOpensWithItsPageCount() {
        open();
        play("第二讲 讲义");
        // For the PDF player, getLength is the page count, 3; advance(0) lets the page label catch
        // up.
        StandIn.await(() -> player().getLength() == 3);
        advance(0);
        assertEquals("3", text(activity.getWindow().getDecorView(), R.id.pdf_read_progress_right));
        // Opening the PDF brings its catalog row to 100%.
        StandIn.await(() -> "100%".equals(text(row("第二讲 讲义"), R.id.tv_catalog_child_progress)));
    }

    /** The fragment that the multimedia courseware's handout pane shows now. */
    private Fragment handout() {
        // The handout pane is a child of the MultiViewFragment inside the player; the result is
        // null while no such fragment is attached.
        for (Fragment fragment : player().getChildFragmentManager().getFragments()) {
            if (fragment instanceof MultiViewFragment) {
                return fragment.getChildFragmentManager().findFragmentById(R.id.fl_handout_player);
            }
        }
        return null;
    }

    private static WebView webView(View view) {
        // A depth-first search that returns the first WebView found; a view that is not a group
        // and not a WebView gives null.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void multimediaCoursewareOpensAndItsHandoutFollowsThePlayTime() {
        open();
        play("第四讲 政府信息公开");
        StandIn.await(() -> player().isPlaying());
        // At first the handout is a two-page PDF, and after 30 s and again after 60 s it changes,
        // first to a web page and then to a picture.
        StandIn.await(() -> handout() instanceof PdfViewerFragment && ((PdfViewerFragment) handout()).getLength() == 2);
        advance(30);
        StandIn.await(() -> handout() instanceof WebViewFragment);
        WebView page = webView(handout().getView());
        // The WebView shadow's last loaded URL confirms that the cw-multi page is shown.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("study/pages/cw-multi.htm"));
        advance(30);
        StandIn.await(() -> handout() instanceof PictureViewFragment);
    }

    @Test
    public void emptyPlayUrlShowsItsMessage() {
        open();
        play("第三讲 案例分析");
        // the message, not the loading dialog that may come up before it
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message) != null);
        // The third lecture has an empty play url, so clicking it shows this message instead of
        // starting a player.
        assertEquals("课件播放地址为空，暂时无法播放",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_message));
    }

    /** A courseware with a vsid plays through the 800li (P2PS) player, bound to the app's P2PS service. */
    @Test
    @Config(shadows = ShadowP2PSClient.class, instrumentedPackages = "zensaren")
    public void vsidCoursewarePlaysThroughThe800liPlayerAndSubmitsProgress() {
        // The P2PS service started here is destroyed in finally, so it ends even when an assertion
        // fails.
        ServiceController<P2PSService> service = StandIn.p2psService();
        try {
            open();
            play("第五讲 行政执法实务");
            advance(1);
            // Once the 800li player has the courseware, its length reads 90.
            StandIn.await(() -> player().getLength() == 90);
            assertTrue(player().getChildFragmentManager().getFragments().stream().anyMatch(fragment ->
                    fragment instanceof VideoPlayerFragment && ((VideoPlayerFragment) fragment).getViewCore() instanceof HBVideoPlayerView_800li));
            advance(25);
            // As with the plain video, 25 s of play must submit at least 19 s.
            StandIn.await(() -> submitted("cw-800li") >= 19);
        } finally {
            service.destroy();
        }
    }
}
