/* Stand-in for part of the fir.im (BugHD) SDK, which is not served: an error report: the throwable's stack trace and the parts */
package im.fir.sdk;

import android.util.Log;

import java.io.IOException;

final class ErrorReport extends ReportParts {
    private final Throwable throwable;
    private String stackTrace;
    private long time;

    ErrorReport(BugHdConfig config, Throwable throwable) {
        this.throwable = throwable;
    }

    void prepare() {
        time = System.currentTimeMillis();
        stackTrace = Log.getStackTraceString(throwable);
    }

    void setExtra(ExtraData extra) {
        addPart(extra);
    }

    @Override
    void writeFields(JsonWriter writer) throws IOException {
        if (stackTrace == null) {
            prepare();
        }
        writer.writeName("time").writeStringValue(String.valueOf(time));
        writer.writeName("stack_trace").writeStringValue(stackTrace);
    }
}
