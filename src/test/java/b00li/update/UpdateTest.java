/*
 * Runs Update against the server from StandIn.server(), whose update data lists a newer version.
 * One test waits for the onUpdate callback and expects the file downloaded and ready. The other
 * changes the listed md5 so the download is refused, and checks that no file stays and that the
 * update is not ready.
 */
package b00li.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private final StandInServer server = StandIn.server();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The test expects Update to save the download under this name in the app's data directory.
     */
    private final File apk = new File(context.getApplicationInfo().dataDir, "com.hb.ahjj.apk");

    @Test
    public void findsTheNewerVersionAndDownloadsIt() throws Exception {
        final int[] newVersion = new int[1];
        Update update = new Update(context, server.baseUrl() + "b00li/appinfo.json");
        update.setOnUpdate((verCode, vername, newVerCode, newVername) -> newVersion[0] = newVerCode);
        update.start();
        // Polls until the callback has stored a non-zero version code.
        StandIn.await(() -> newVersion[0] != 0);
        update.stop();
        assertEquals(19122402, newVersion[0]);
        assertTrue(update.getReady());
        // The downloaded file must have the same length as the build's resources file, which is
        // what the test expects the server to serve.
        assertEquals(new File("target/resources.ap_").length(), apk.length());
    }

    @Test
    public void refusesAFileWhoseMd5Differs() throws Exception {
        // Replaces the hash the server lists with one the downloaded file cannot match.
        server.data("update").getJSONObject("b00li").put("hashCode", "0123456789abcdef0123456789abcdef");
        Update update = new Update(context, server.baseUrl() + "b00li/appinfo.json");
        update.start();
        // Waits for exactly one download to be counted and for the mismatched file to be gone.
        StandIn.await(() -> server.data("update").getIntValue("downloads") == 1 && !apk.exists());
        update.stop();
        assertFalse(update.getReady());
    }
}
