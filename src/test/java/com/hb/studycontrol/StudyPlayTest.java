package com.hb.studycontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hb.cas.model.LoginCookieModel;
import com.hb.cas.parameter.OverallSituation;
import com.hb.studycontrol.net.model.course.ChapterModel;
import com.hb.studycontrol.net.model.course.GetCourseResourceInfoResultData;
import com.hb.studycontrol.sqlite.model.DBStudyRecord;
import com.hb.studycontrol.ui.StudyViewFactoryFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandIn;
import standin.StandInServer;

/** The course player's study rules, in a plain host until the course detail screen hosts it. */
@RunWith(RobolectricTestRunner.class)
public class StudyPlayTest {
    private StandInServer server;
    private ActivityController<FragmentActivity> host;
    private StudyViewFactoryFragment player;

    @Before
    public void setUp() throws Exception {
        server = StandIn.server();
        ActiveAndroid.initialize(RuntimeEnvironment.getApplication());
        StudyControlEngine engine = StudyControlEngine.getInstance();
        engine.setContext(RuntimeEnvironment.getApplication());
        engine.setVideoPlayerType(3);
        engine.setIsForward(false);
        engine.setStudyPlatform(5, server.baseUrl());
        logIn("u1");
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        player = new StudyViewFactoryFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, player).commit();
        host.get().getSupportFragmentManager().executePendingTransactions();
    }

    @After
    public void tearDown() {
        host.pause().stop().destroy();
    }

    private void logIn(String user) {
        LoginCookieModel cookie = new LoginCookieModel();
        cookie.setJSEESSIONID("JSESSIONID");
        cookie.setIdValue(user == null ? "" : server.openSession(user));
        OverallSituation.setLoginCookieModel(cookie);
    }

    /** Plays a courseware of the stand-in's course, as GetSchoolItems describes it. */
    private void play(String coursewareId, int type, String url) throws Exception {
        String json = "{courseId:'course-law',coursewarePlayList:[{coursewareId:'" + coursewareId + "',type:" + type
                + ",multimediaList:[{multimediaId:'m1',resList:[{resUrl:'" + url + "',huaWeiCloudUrl:'" + url + "'}]}]}]}";
        player.setData("u1", "class1", "course-law", coursewareId, JSON.parseObject(json, GetCourseResourceInfoResultData.class),
                new ArrayList<ChapterModel>(), false, true, false, false);
    }

    private void playVideo() throws Exception {
        play("cw-video", 2, server.baseUrl() + "study/media/cw-video.mp4");
        StandIn.await(() -> player.isPlaying());
    }

    private void advance(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private int submitted(String user, String coursewareId) {
        JSONObject progress = server.data("study").getJSONObject("progress").getJSONObject(user);
        return progress == null ? 0 : progress.getIntValue(coursewareId);
    }

    private DBStudyRecord record(String coursewareId) {
        List<DBStudyRecord> records = new Select().from(DBStudyRecord.class).where("coursewareId = ?", coursewareId).execute();
        return records.get(0);
    }

    @Test
    public void playingRecordsProgressLocallyAndSubmitsItEveryInterval() throws Exception {
        playVideo();
        advance(15);
        StandIn.await(() -> submitted("u1", "cw-video") >= 9);
        DBStudyRecord record = record("cw-video");
        assertTrue(record.getStudyPosition() > submitted("u1", "cw-video"));
        assertEquals(120, record.getResourceLength());
        StandIn.await(() -> record("cw-video").getPlatformStudyPosition() == submitted("u1", "cw-video"));
        assertEquals(100.0 * submitted("u1", "cw-video") / 120, record("cw-video").getPlatformStudyProgress(), 0.01);
    }

    @Test
    public void withoutASessionNothingIsSubmittedAndTheEngineIsLoggedOut() throws Exception {
        logIn(null);
        play("cw-video", 2, server.baseUrl() + "study/media/cw-video.mp4");
        StandIn.await(() -> !StudyControlEngine.getInstance().isLogined());
        advance(15);
        assertEquals(0, submitted("u1", "cw-video"));
    }

    @Test
    public void playbackResumesWhereItWasAfterThePause() throws Exception {
        playVideo();
        advance(20);
        host.pause();
        advance(5);
        host.resume();
        advance(2);
        StandIn.await(() -> player.isPlaying());
        assertTrue(player.getCurPosition() >= 20);
    }

    @Test
    public void antiFakeQuestionPausesPlaybackUntilAnsweredRight() throws Exception {
        playVideo();
        advance(31);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(player.isPlaying());
        RadioGroup answers = dialog.findViewById(R.id.rg_judgment_question_items);
        answers.check(1);
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("回答错误，请重新作答", ((TextView) dialog.findViewById(R.id.tv_result_content)).getText().toString());
        advance(2);
        assertTrue(dialog.isShowing());
        answers.check(0);
        dialog.findViewById(R.id.btn_ok).performClick();
        advance(2);
        assertFalse(dialog.isShowing());
        assertTrue(player.isPlaying());
    }

    @Test
    public void pdfCoursewareIsDownloadedAndOpensWithItsPages() throws Exception {
        play("cw-pdf", 1, server.baseUrl() + "study/files/cw-pdf.pdf");
        StandIn.await(() -> player.getLength() == 3);
        advance(1);
        StandIn.await(() -> submitted("u1", "cw-pdf") == 3);
    }

    @Test
    public void emptyPlayUrlShowsItsMessage() throws Exception {
        play("cw-nourl", 2, "");
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message);
        assertEquals("课件播放地址为空，暂时无法播放", message.getText().toString());
    }
}
