/*
 * Tests that DmpClient plays an HLS playlist through RemoteService under Robolectric. The service
 * is created and its binder registered with the shadow application, and the test waits until
 * ClientBinder reports a media server. It then writes a two-segment VOD playlist to the cache
 * directory and drives setDataSource, prepare and start. Finally it checks the prepared callback,
 * the playing flag, the state codes before and after pause, and the total duration.
 */
package com.huawei.clientplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.remoteplayer.RemoteService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class DmpClientTest {

    @Test
    public void playsThroughTheRemoteService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RemoteService service = Robolectric.buildService(RemoteService.class).create().get();
        // Robolectric binds no services by itself; this registration makes a bindService call for
        // this component receive the service's own binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RemoteService.class),
                service.onBind(new Intent(app, RemoteService.class)));
        // Any exception counts as not ready yet, so await keeps idling the main looper and
        // polling.
        StandIn.await(() -> {
            try {
                return ClientBinder.getInstance(app).getMediaServer() != null;
            } catch (Exception e) {
                return false;
            }
        });
        File playlist = new File(app.getCacheDir(), "movie.m3u8");
        try (FileWriter writer = new FileWriter(playlist)) {
            // Two segments of 10.0 and 5.5 seconds closed by an end tag, so the stream is a finite
            // VOD of 15.5 s.
            writer.write("#EXTM3U\n#EXTINF:10.0,\na.ts\n#EXTINF:5.5,\nb.ts\n#EXT-X-ENDLIST\n");
        }
        List<String> events = new ArrayList<String>();
        DmpClient player = new DmpClient(app, 0);
        player.setOnPreparedListener(p -> events.add("prepared"));
        player.setDataSource("file://" + playlist.getPath());
        player.prepare();
        player.start();

        StandIn.await(player::isPlaybackActive);
        assertEquals("[prepared]", events.toString());
        assertTrue(player.isPlaying());
        // The state code is 4 while playing and 5 after pause, as the two checks pin them.
        assertEquals(4, player.getProperties(HAGetParam.PRESENT_STATE));
        // 10.0 s + 5.5 s from the two EXTINF lines, in milliseconds.
        assertEquals(15500, player.getDuration());

        player.pause();
        assertEquals(5, player.getProperties(HAGetParam.PRESENT_STATE));
        player.release();
    }
}
