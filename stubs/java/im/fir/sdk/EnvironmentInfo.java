/* Stand-in for part of the fir.im (BugHD) SDK, which is not served: the state of the app when a report is made */
package im.fir.sdk;

import android.content.Context;

final class EnvironmentInfo implements ReportPart {
    private final int orientation;
    private final long freeMemory = Runtime.getRuntime().freeMemory();

    EnvironmentInfo(Context context) {
        orientation = context.getResources().getConfiguration().orientation;
    }

    @Override
    public void writeTo(JsonWriter writer) {
        writer.beginObject();
        writer.writeName("orientation").writeNumberValue(orientation);
        writer.writeName("free_memory").writeStringValue(String.valueOf(freeMemory));
        writer.endObject();
    }
}
