/*
 * Exercises PowerPlayer, built with 2 and a listener that records its callbacks. It covers
 * parameter return codes, that only the first of two errors reaches the listener, holding a VOD
 * seek past the end, completion at the end of a short playlist, and a playlist file that doesn't
 * exist. Events appends one word per callback, so each test compares the exact sequence of events.
 * The playback tests write a one-segment playlist to the cache directory and wait with
 * StandIn.await, which idles the main looper between checks.
 */
package com.huawei.playerinterface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.huawei.clientplayer.DmpListener;
import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.playerinterface.parameter.HASetParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class PowerPlayerTest {

    /** Records what the player reports. */
    static class Events implements DmpListener {
        final List<String> list = new ArrayList<String>();

        public DmpPlayer getDmpPlayer() {
            return null;
        }

        public void onBufferingUpdate(DmpPlayer player, int percent) {
        }

        public void onStartPlaying(DmpPlayer player) {
            list.add("playing");
        }

        public void onCompletion(DmpPlayer mp) {
            list.add("completed");
        }

        /**
         * Records the error code and the info object, so a test can tell which error arrived and
         * with what.
         */
        public boolean onError(DmpPlayer player, int what, int extra, Object info) {
            list.add("error " + what + " " + info);
            return true;
        }

        public boolean onInfo(DmpPlayer player, int what, int extra, Object info) {
            return true;
        }

        public void onPrepared(DmpPlayer player) {
            list.add("prepared");
        }

        public void onSeekComplete(DmpPlayer player) {
            list.add("seeked");
        }

        public void onSeekStart(DmpPlayer player) {
            list.add("seeking");
        }

        public void onVideoSizeChanged(DmpPlayer player, int width, int height) {
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private final Events events = new Events();

    /**
     * JUnit makes a new test object for each test method, so every test gets a fresh player and an
     * empty event list.
     */
    private final PowerPlayer player = new PowerPlayer(app, 2, events);

    @Test
    public void setsAndReadsParameters() {
        // An Integer history point is accepted (0) and is reported as the position before playback
        // starts; the same value as a String is refused with -1.
        assertEquals(0, player.setProperties(HASetParam.HISTORY_PLAY_POINT, 42000));
        assertEquals(42000, player.getCurrentPosition());
        assertEquals(-1, player.setProperties(HASetParam.HISTORY_PLAY_POINT, "42000"));
        // TIME_DIFF_UTC given an int is refused with -1.
        assertEquals(-1, player.setProperties(HASetParam.TIME_DIFF_UTC, 5));
        // The 2 passed to the constructor comes back as the current decode type.
        assertEquals(2, player.getProperties(HAGetParam.GET_CURRENT_DECODETYPE));
        assertEquals(0, player.getProperties(HAGetParam.PLAY_TYPE));

        // Turning the black switch on returns 803, and while it is on other settings also return
        // 803 and are not applied: the position stays 42000, not 1000. Turning it on again gives
        // -1, and turning it off gives 804.
        assertEquals(803, player.setProperties(HASetParam.SET_BLACK_SWITCH, 1));
        assertEquals(803, player.setProperties(HASetParam.HISTORY_PLAY_POINT, 1000));
        assertEquals(-1, player.setProperties(HASetParam.SET_BLACK_SWITCH, 1));
        assertEquals(804, player.setProperties(HASetParam.SET_BLACK_SWITCH, 0));
        assertEquals(42000, player.getCurrentPosition());
    }

    @Test
    public void reportsOnlyTheFirstError() {
        // Two events of type 100 with codes 104 and then 105; LAST_ERROR keeps 104 and the
        // listener gets only that one error.
        player.sendEventMessage(100, 104, 0, null);
        player.sendEventMessage(100, 105, 0, null);
        StandIn.await(() -> player.getProperties(HAGetParam.LAST_ERROR).equals(104) && !events.list.isEmpty());
        assertEquals("[error 104 " + PlayerLogic.MEDIA_START_ERROR + "]", events.list.toString());
        // Codes printErrorReason doesn't know, such as 999, give "unsupported error".
        assertEquals("Open the media timeout", PlayerLogic.printErrorReason(104, 0, 0, null));
        assertEquals("unsupported error", PlayerLogic.printErrorReason(999, 0, 0, null));
    }

    /** Plays a VOD playlist of one segment of that many seconds. */
    private void play(int seconds) throws Exception {
        File playlist = new File(app.getCacheDir(), "vod.m3u8");
        try (FileWriter writer = new FileWriter(playlist)) {
            writer.write("#EXTM3U\n#EXTINF:" + seconds + ".0,\na.ts\n#EXT-X-ENDLIST\n");
        }
        player.setDataSource("file://" + playlist.getPath());
        player.prepare();
        player.start();
        // Waits only for "playing"; "prepared" is already in the list before it, as the later
        // exact checks show.
        StandIn.await(() -> events.list.contains("playing"));
    }

    @Test
    public void keepsAVodSeekBeforeTheEnd() throws Exception {
        play(60);
        // 65000 ms lies past the 60 s end; the position is held at 59000, one second before the
        // end, and the listener sees seeking, seeked and then playing again.
        player.seekTo(65000, 1);
        StandIn.await(() -> events.list.contains("seeked") && player.isPlaying());
        assertEquals("[prepared, playing, seeking, seeked, playing]", events.list.toString());
        assertEquals(59000, player.getCurrentPosition());
        player.release();
    }

    @Test
    public void reportsTheEndOfThePlaylist() throws Exception {
        play(2);
        // Robolectric's main-looper clock moves only when told, so it is advanced by the
        // playlist's 2 s to let delayed work run; idling alone would not reach the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandIn.await(() -> events.list.contains("completed"));
        assertEquals("[prepared, playing, completed]", events.list.toString());
        assertEquals(false, player.isPlaying());
        player.release();
    }

    @Test
    public void reportsAPlaylistThatCantBeRead() {
        // No file is written, so reading the playlist fails during prepare and error 103 is
        // reported with MEDIA_START_ERROR.
        player.setDataSource("file://" + new File(app.getCacheDir(), "missing.m3u8").getPath());
        player.prepare();
        StandIn.await(() -> !events.list.isEmpty());
        assertEquals("[error 103 " + PlayerLogic.MEDIA_START_ERROR + "]", events.list.toString());
        player.release();
    }
}
