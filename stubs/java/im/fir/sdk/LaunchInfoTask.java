/* Stand-in for part of the fir.im (BugHD) SDK, which is not served: sends the launch report */
package im.fir.sdk;

import java.io.IOException;

final class LaunchInfoTask extends SendTask {
    private LaunchInfo launchInfo;

    LaunchInfoTask(BugHdConfig config) {
        super(config);
    }

    void setLaunchInfo(LaunchInfo launchInfo) {
        this.launchInfo = launchInfo;
    }

    @Override
    public void writeTo(JsonWriter writer) throws IOException {
        launchInfo.writeTo(writer);
    }
}
