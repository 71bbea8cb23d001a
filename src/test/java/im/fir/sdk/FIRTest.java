/*
 * Checks FIR's version check against the server from StandIn.server(). The callback must get
 * onStart, then onSuccess with JSON whose versionShort is "1.4.1", then onFinish, with no onFail
 * in between.
 */
package im.fir.sdk;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class FIRTest {

    @Test
    public void versionCheckReportsTheServersVersion() {
        // Sets hb.server to this server's address and reloads its data before FIR is initialised.
        StandIn.server();
        final List<String> events = new ArrayList<>();
        FIR.init(RuntimeEnvironment.getApplication(), "fir-app");
        FIR.checkForUpdateInFIR("fir-token", new VersionCheckCallback() {
            public void onStart() {
                events.add("start");
            }

            public void onSuccess(String versionJson) {
                events.add(JSON.parseObject(versionJson).getString("versionShort"));
            }

            public void onFinish() {
                events.add("finish");
            }

            public void onFail(Exception exception) {
                events.add("fail");
            }
        });
        // Waits for "finish", the last callback, and then checks the whole order at once.
        StandIn.await(() -> events.contains("finish"));
        assertEquals("[start, 1.4.1, finish]", events.toString());
    }
}
