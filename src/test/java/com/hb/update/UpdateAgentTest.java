package com.hb.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hb.update.net.model.UpdateResponseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateAgentTest {
    private final StandInServer server = StandIn.server();

    @Test
    public void pgyCheckReportsTheNewerVersion() {
        final UpdateResponseModel[] found = new UpdateResponseModel[1];
        final int[] status = {-1};
        UpdateAgent.checkIsUpdateWithPgy(RuntimeEnvironment.getApplication(), "pgy-key", "pgy-group", (code, model) -> {
            status[0] = code;
            found[0] = model;
        });
        StandIn.await(() -> found[0] != null);
        assertEquals(0, status[0]);
        assertEquals("19122402", found[0].getVersionCode());
        assertEquals("1.4.1", found[0].getVersionName());
        assertTrue(found[0].getInstallUrl().startsWith(server.baseUrl() + "apiv1/app/install?_api_key=pgy-key&aKey=ahjj-1.4.1"));
    }
}
