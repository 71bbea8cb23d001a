/*
 * Checks that JsonUtils writes and reads objects by the JSON names their annotations give, not by
 * Java field names. A clear-alarm built by SQMUtils must carry exactly six keys, with the device
 * id and time taken from the helper. TIAParameter must be filled from its JSON keys while an
 * unknown key is skipped.
 */
package com.huawei.ott.sqm;

import static org.junit.Assert.assertEquals;

import com.huawei.ott.sqm.bean.TIAParameter;
import com.huawei.ott.sqm.helper.SQMHelper;
import com.huawei.ott.sqm.utils.JsonUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class SQMUtilsTest {

    @Test
    public void writesAndReadsTheJsonNamesOfTheAnnotations() throws Exception {
        SQMUtils.setApplication(RuntimeEnvironment.getApplication());
        // A dynamic proxy implements SQMHelper: getDeviceId returns "box-1" and every other method
        // returns the Long 1700000000000, so a helper method with another return type, such as
        // int, would throw ClassCastException.
        SQMUtils.setSQMHelper((SQMHelper) Proxy.newProxyInstance(SQMHelper.class.getClassLoader(),
                new Class<?>[] {SQMHelper.class},
                (proxy, method, args) -> method.getName().equals("getDeviceId") ? "box-1" : 1700000000000L));

        JSONObject alarm = new JSONObject(JsonUtils.toJsonString(SQMUtils.getSQMClearAlarm()));
        assertEquals("box-1", alarm.getString("DeviceID"));
        assertEquals(1700000000000L, alarm.getLong("Timestamp"));
        assertEquals(256020121, alarm.getInt("AlarmID"));
        assertEquals(6, alarm.getInt("AlarmLevel"));
        assertEquals(2, alarm.getInt("DetectType"));
        assertEquals(0, alarm.getInt("AlarmSN"));
        // Exactly six keys, so a new serialized alarm field changes this count.
        assertEquals(6, alarm.length());

        // NewField matches no property, and parsing must not fail because of it.
        TIAParameter parameter = JsonUtils.toObject(TIAParameter.class,
                "{\"PeriodicReportInterval\":60,\"ErrorEventTypeList\":[\"Play\"],\"NewField\":1}");
        assertEquals(60, parameter.getPeriodicReportInterval());
        assertEquals("[Play]", parameter.getErrorEventTypeList().toString());
    }
}
