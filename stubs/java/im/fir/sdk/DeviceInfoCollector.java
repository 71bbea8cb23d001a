/* Stand-in for part of the fir.im (BugHD) SDK, which is not served: the device part of a report */
package im.fir.sdk;

import android.content.Context;
import android.os.Build;

final class DeviceInfoCollector implements ReportPart {
    DeviceInfoCollector(Context context) {
    }

    @Override
    public void writeTo(JsonWriter writer) {
        writer.beginObject();
        writer.writeName("model").writeStringValue(Build.MODEL);
        writer.writeName("manufacturer").writeStringValue(Build.MANUFACTURER);
        writer.writeName("os_version").writeStringValue(Build.VERSION.RELEASE);
        writer.writeName("sdk").writeNumberValue(Build.VERSION.SDK_INT);
        writer.endObject();
    }
}
