/*
 * Checks UpdateAgent's two version checks and its update dialog against the server from
 * StandIn.server(), whose "update" data, reached through server.data, holds the release details.
 * The checks report through a callback with a status code and an UpdateResponseModel, and each
 * test waits for a field that the callback changes from its initial value. The dialog test follows
 * the whole path: pgyUpdate shows a dialog, its OK button starts UpdateDownloadingService, and the
 * service, run by hand, downloads the file and starts the install screen.
 */
package com.hb.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.update.net.model.UpdateResponseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateAgentTest {
    private final StandInServer server = StandIn.server();

    @Test
    public void pgyCheckReportsTheNewerVersion() {
        final UpdateResponseModel[] found = new UpdateResponseModel[1];
        // -1 marks a callback that has not run yet; the codes checked are 0 and 3.
        final int[] status = {-1};
        UpdateAgent.checkIsUpdateWithPgy(RuntimeEnvironment.getApplication(), HBAConstructorEngine.PgyApiKey, HBAConstructorEngine.PgyAppId, (code, model) -> {
            status[0] = code;
            found[0] = model;
        });
        StandIn.await(() -> found[0] != null);
        assertEquals(0, status[0]);
        assertEquals("19122402", found[0].getVersionCode());
        assertEquals("1.4.1", found[0].getVersionName());
        // Only the start of the install URL is compared: the server's base URL followed by the
        // fixed path and the first query parameters.
        assertTrue(found[0].getInstallUrl().startsWith(server.baseUrl() + "apiv1/app/install?_api_key=ahjj-api-key&aKey=ahjj-1.4.1"));
    }

    @Test
    public void firCheckReportsTheNewerVersion() {
        final UpdateResponseModel[] found = new UpdateResponseModel[1];
        UpdateAgent.checkIsUpdateWithFir(RuntimeEnvironment.getApplication(), "fir-app", "fir-token", (code, model) -> {
            // This assertion runs inside the callback, before the model is handed to the waiting
            // test.
            assertEquals(0, code);
            found[0] = model;
        });
        StandIn.await(() -> found[0] != null);
        assertEquals("1.4.1", found[0].getVersionName());
        // The expected size is the length of target/resources.ap_ on disk, so the check follows
        // that file instead of a fixed number.
        assertEquals(new File("target/resources.ap_").length(), found[0].getFsize());
    }

    @Test
    public void firCheckFailsForAnotherTokenOrABundleTheServerDoesntHold() {
        // One slot for each call, both starting at -1 so that each wait can tell when its own
        // callback has run.
        final int[] status = {-1, -1};
        UpdateAgent.checkIsUpdateWithFir(RuntimeEnvironment.getApplication(), "fir-app", "other-token", (code, model) -> status[0] = code);
        StandIn.await(() -> status[0] != -1);
        // Removes the app's entry from the server's data, so the second check fails even with the
        // right token; both calls end with 3.
        server.data("update").getJSONObject("fir").remove("com.hb.ahjj");
        UpdateAgent.checkIsUpdateWithFir(RuntimeEnvironment.getApplication(), "fir-app", "fir-token", (code, model) -> status[1] = code);
        StandIn.await(() -> status[1] != -1);
        assertArrayEquals(new int[]{3, 3}, status);
    }

    @Test
    public void dialogDownloadsTheNewVersionAndHandsItToTheInstaller() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Grants the storage permissions before the update flow starts.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        UpdateAgent.pgyUpdate(activity, HBAConstructorEngine.PgyApiKey, HBAConstructorEngine.PgyAppId);
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("最新版本: 1.4.1", ((TextView) dialog.findViewById(R.id.tv_newVersion)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();

        // Robolectric records the service start instead of running it, so the service is built
        // from that intent and onStart is called directly.
        Intent start = shadowOf(activity).getNextStartedService();
        UpdateDownloadingService service = Robolectric.buildService(UpdateDownloadingService.class, start).create().get();
        service.onStart(start, 1);
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
        // still returns it.
        StandIn.await(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is handed to the installer through the app's FileProvider authority.
        assertEquals("com.hb.ahjj.fileprovider", install.getData().getAuthority());
        // The server counts the downloads it serves; 1 means the file was fetched exactly once.
        assertEquals(1, server.data("update").getIntValue("downloads"));
    }
}
