/* Stand-in for part of the fir.im (BugHD) SDK, which is not served: writes a JSON object to a writer; names and values are collected and written out on close */
package im.fir.sdk;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.io.Writer;

class BaseJsonWriter {
    private final Writer writer;
    private final StringBuilder json = new StringBuilder();
    private boolean comma;

    BaseJsonWriter(Writer writer) {
        this.writer = writer;
    }

    /** Writes a member's name. */
    public BaseJsonWriter writeString(String name) {
        value(JSON.toJSONString(name)).append(':');
        comma = false;
        return this;
    }

    BaseJsonWriter writeStringValue(String value) {
        value(JSON.toJSONString(value));
        return this;
    }

    BaseJsonWriter writeNumberValue(int value) {
        value(String.valueOf(value));
        return this;
    }

    BaseJsonWriter writeBooleanValue(boolean value) {
        value(String.valueOf(value));
        return this;
    }

    BaseJsonWriter writeNull() {
        value("null");
        return this;
    }

    BaseJsonWriter beginObject() {
        value("{");
        comma = false;
        return this;
    }

    BaseJsonWriter endObject() {
        json.append('}');
        comma = true;
        return this;
    }

    void close() throws IOException {
        writer.write(json.toString());
        writer.close();
    }

    private StringBuilder value(String text) {
        if (comma) {
            json.append(',');
        }
        comma = true;
        return json.append(text);
    }
}
