/*
 * Extends BaseJsonWriter with name writing, nullable booleans and a writeString that returns this.
 */
package im.fir.sdk;

import java.io.IOException;
import java.io.Writer;

final class JsonWriter extends BaseJsonWriter {
    private Writer writer;

    JsonWriter(Writer writer) {
        super(writer);
        this.writer = writer;
    }

    /**
     * Names go through the same string output as values and return this for chaining, as in
     * writeName("build").writeNumberValue(...).
     */
    public final JsonWriter writeName(String name) {
        super.writeString(name);
        return this;
    }

    final void writeBoolean(Boolean value) throws IOException {
        if(value != null) {
            super.writeBooleanValue(value.booleanValue());
        } else {
            // A null Boolean is written as JSON null rather than throwing.
            this.writeNull();
        }
    }

    @Override
    public final BaseJsonWriter writeString(String value) {
        super.writeString(value);
        return this;
    }
}
