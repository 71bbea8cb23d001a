/* Stand-in for part of the fir.im (BugHD) SDK, which is not served: a report made of parts, each written under its name */
package im.fir.sdk;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

abstract class ReportParts implements ReportPart {
    private final List<ReportPart> parts = new ArrayList<ReportPart>();

    final void addPart(ReportPart part) {
        parts.add(part);
    }

    /** The report's own members. */
    abstract void writeFields(JsonWriter writer) throws IOException;

    @Override
    public final void writeTo(JsonWriter writer) throws IOException {
        writer.beginObject();
        writeFields(writer);
        for (ReportPart part : parts) {
            writer.writeName(part.getClass().getSimpleName());
            part.writeTo(writer);
        }
        writer.endObject();
    }
}
