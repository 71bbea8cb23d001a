/* Stand-in for part of the fir.im (BugHD) SDK, which is not served: the launch report */
package im.fir.sdk;

import java.io.IOException;

final class LaunchInfo extends ReportParts {
    private final long launchedAt = System.currentTimeMillis();

    LaunchInfo(BugHdConfig config) {
    }

    @Override
    void writeFields(JsonWriter writer) throws IOException {
        writer.writeName("launched_at").writeStringValue(String.valueOf(launchedAt));
    }
}
