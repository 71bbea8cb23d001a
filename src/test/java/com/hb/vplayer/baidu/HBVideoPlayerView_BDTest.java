/*
 * Plays a media file from the server of StandIn.server() in HBVideoPlayerView_BD, hosted in a bare
 * Activity, and records every state that the view reports through HBVideoPlayerListener. The test
 * waits for SEEKED and then requires the states to have come exactly as PLAY, LOADING, SEEKED,
 * with the duration already known. destroy ends the test so the player does not outlive it.
 */
package com.hb.vplayer.baidu;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.hb.vplayer.HBVideoPlayerListener;
import com.hb.vplayer.PlayerStates;
import com.hb.vplayer.PlayerViewInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class HBVideoPlayerView_BDTest {

    @Test
    public void waitingForTheMediaShowsAsLoadingUntilItsLengthIsKnown() {
        String server = StandIn.server().baseUrl();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HBVideoPlayerView_BD view = new HBVideoPlayerView_BD(activity);
        // Filled by the listener's callbacks and polled by the wait below; all other callbacks are
        // left empty.
        List<PlayerStates> states = new ArrayList<>();
        view.setOnHBVideoListener(new HBVideoPlayerListener() {
            public void onStateChanged(PlayerViewInterface playerView, PlayerStates state) {
                states.add(state);
            }

            public void onPlayProgressUpdate(PlayerViewInterface playerView, int total, int progress) {
            }

            public boolean onError(PlayerViewInterface playerView, int what, int extra) {
                return true;
            }

            public void onPlayingBufferCache(int percent) {
            }
        });
        view.setVideoUrl(server + "study/media/cw-video.mp4");
        view.play();
        StandIn.await(() -> states.contains(PlayerStates.SEEKED));
        // Exactly three states: LOADING comes before SEEKED, and no other state is reported in
        // between or before.
        assertEquals("[PLAY, LOADING, SEEKED]", states.toString());
        // The duration is read once the seek state has arrived.
        assertEquals(120, view.getDuration());
        view.destroy();
    }
}
