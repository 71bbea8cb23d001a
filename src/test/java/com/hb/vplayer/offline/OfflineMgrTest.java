/*
 * Runs OfflineMgr against P2PSService, which is started by StandIn.p2psService, first downloading
 * a media file from the test server and then one from an address that answers 404. OfflineMgr is a
 * singleton set up with the application, and its listener turns each callback into a string in
 * events, so the whole sequence of events can be compared at once. Both downloads move forward
 * only while the main looper is idled, so each wait advances the clock by 500 ms per poll. The
 * service is destroyed in finally, so it stops even when an assertion fails.
 */
package com.hb.vplayer.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandIn;
import welbetor.P2PSService;

/** Offline downloads through the app's P2PS service, from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OfflineMgrTest {

    @Test
    public void aDownloadFetchesTheCoursewaresMediaAndCompletesAndOneFromAMissingAddressFails() {
        String url = StandIn.server().baseUrl() + "study/p2ps/cw-800li.mp4";
        // a device with its storage mounted, where the service keeps the downloads
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ServiceController<P2PSService> service = StandIn.p2psService();
        try {
            // The application has to be set before getInstance.
            OfflineMgr.setApplication(RuntimeEnvironment.getApplication());
            OfflineMgr offline = OfflineMgr.getInstance();
            List<String> events = new ArrayList<>();
            offline.addOnFileDownListener(new OfflineMgr.OnFileDownListener() {
                public void onCreated(OfflineFileInfo file, String vsid) {
                    events.add("created");
                }

                public void onFailed(OfflineFileInfo file, String vsid) {
                    events.add("failed");
                }

                public void onProgress(OfflineFileInfo file, String vsid, int progress) {
                    events.add(progress + "%");
                }

                public void onSuccess(OfflineFileInfo file, String vsid) {
                    // Records the file's own percentage at completion, so the event shows what the
                    // file reports, not the last progress value.
                    events.add("done " + file.getPercent() + "%");
                }
            });
            // bound to the service once it answers the default setting (0 until then)
            StandIn.await(() -> offline.getAllowDownload() == OfflineMgr.ALLOW_DOWNLOAD_ALL);
            // createDownloadFile returns true as soon as the request is accepted; the download
            // itself runs afterwards.
            assertTrue(offline.createDownloadFile(url, ""));
            // the service pulls the download's events every 500 ms
            StandIn.await(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return events.contains("done 100%");
            });
            // A single progress event at 100% appears, followed by completion.
            assertEquals("[created, 100%, done 100%]", events.toString());

            // an address that answers 404 is reported failed, and never created
            events.clear();
            // This call also returns true, even though the address will fail.
            assertTrue(offline.createDownloadFile(StandIn.server().baseUrl() + "study/p2ps/missing.mp4", ""));
            StandIn.await(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return events.contains("failed");
            });
            assertEquals("[failed]", events.toString());
        } finally {
            service.destroy();
        }
    }
}
