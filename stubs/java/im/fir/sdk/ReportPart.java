/* Stand-in for part of the fir.im (BugHD) SDK, which is not served: a part of a report, written as one JSON object */
package im.fir.sdk;

import java.io.IOException;

interface ReportPart {
    void writeTo(JsonWriter writer) throws IOException;
}
