/* Stand-in for part of the fir.im (BugHD) SDK, which is not served: sends an error report */
package im.fir.sdk;

import java.io.IOException;

final class ErrorReportTask extends SendTask {
    private ErrorReport report;

    ErrorReportTask(BugHdConfig config) {
        super(config);
    }

    void setReport(ErrorReport report) {
        this.report = report;
    }

    @Override
    public void writeTo(JsonWriter writer) throws IOException {
        report.writeTo(writer);
    }
}
