/* Stand-in for part of the fir.im (BugHD) SDK, which is not served: a report sent to the server as JSON */
package im.fir.sdk;

abstract class SendTask implements ReportPart {
    final BugHdConfig config;
    private NetworkState networkState = NetworkState.ANY;

    SendTask(BugHdConfig config) {
        this.config = config;
    }

    String send() throws NetworkException, BadResponseException {
        return FirHttp.postWithWriter(getUrl(), this);
    }

    String getUrl() {
        return FIR.server + "bughd/report?type=" + getClass().getSimpleName() + "&key=" + config.key + "&network=" + networkState;
    }

    void setNetworkState(NetworkState networkState) {
        this.networkState = networkState;
    }
}
