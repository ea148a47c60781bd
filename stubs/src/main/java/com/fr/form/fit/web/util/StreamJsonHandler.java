/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.fit.web.util;

import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.json.revise.EmbedJson;
import com.fr.third.fasterxml.jackson.core.JsonGenerator;

import javax.servlet.http.HttpServletResponse;
import java.io.Closeable;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

/**
 * Writes a JSON answer piece by piece through a generator: objects and arrays are opened and
 * closed as "closures", values and whole JSON objects are written into the open one.
 */
public abstract class StreamJsonHandler implements Closeable {

    protected final JsonGenerator jg;
    private final Deque<Character> closures = new ArrayDeque<Character>();

    protected StreamJsonHandler(JsonGenerator jg) {
        this.jg = jg;
    }

    public JsonGenerator getJg() {
        return jg;
    }

    public void startObjClosure() throws IOException {
        jg.writeStartObject();
        closures.push('o');
    }

    public void startArrayClosure() throws IOException {
        jg.writeStartArray();
        closures.push('a');
    }

    /** Opens an object as the value of the field. */
    public void startObjFieldClosure(String fieldName) throws IOException {
        jg.writeFieldName(fieldName);
        startObjClosure();
    }

    /** Closes the innermost open object or array. */
    public void endClosure() throws IOException {
        if (closures.isEmpty()) {
            throw new IllegalStateException("no open closure");
        }
        if (closures.pop() == 'o') {
            jg.writeEndObject();
        } else {
            jg.writeEndArray();
        }
    }

    protected boolean hasOpenClosure() {
        return !closures.isEmpty();
    }

    /** Writes a value: JSON objects and arrays as they are, other values as JSON values. */
    public void writeObj(Object value) throws IOException {
        if (value == null || value == JSONObject.NULL) {
            jg.writeNull();
        } else if (value instanceof JSONObject || value instanceof JSONArray) {
            jg.writeRawValue(value.toString());
        } else if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            jg.writeObject(value);
        } else {
            jg.writeRawValue(EmbedJson.encode(value));
        }
    }

    /** Writes every entry of the object as a field of the open object. */
    public void mergeJson(JSONObject json) throws IOException {
        for (Map.Entry<String, Object> e : json.entrySet()) {
            jg.writeFieldName(e.getKey());
            writeObj(e.getValue());
        }
    }

    public ThrowableObjStreamHandler createChildThrowableObjStreamHandler() throws IOException {
        return new ThrowableObjStreamHandler(this);
    }

    public void close() throws IOException {
        jg.flush();
    }

    /** Writes into the response. */
    public static class ResponseStreamJsonHandler extends StreamJsonHandler {

        public ResponseStreamJsonHandler(JsonGenerator jg, HttpServletResponse res) {
            super(jg);
            if (res != null && res.getContentType() == null) {
                res.setContentType("application/json;charset=UTF-8");
            }
        }

        @Override
        public void close() throws IOException {
            jg.close();
        }
    }

    /**
     * Writes one child value of a parent: the child's output is kept until its last closure ends
     * and then written into the parent whole, so a failure midway can put an error in its place
     * and leave the parent well formed.
     */
    public static class ThrowableObjStreamHandler extends StreamJsonHandler {

        private final StreamJsonHandler parent;
        private final StringWriter buffer;
        private boolean written;

        ThrowableObjStreamHandler(StreamJsonHandler parent) throws IOException {
            this(parent, new StringWriter());
        }

        private ThrowableObjStreamHandler(StreamJsonHandler parent, StringWriter buffer) throws IOException {
            super(EmbedJson.MAPPER.getFactory().createGenerator(buffer));
            this.parent = parent;
            this.buffer = buffer;
        }

        @Override
        public void endClosure() throws IOException {
            super.endClosure();
            if (!hasOpenClosure() && !written) {
                jg.flush();
                parent.getJg().writeRawValue(buffer.toString());
                written = true;
            }
        }

        /** Puts the error in place of the child's unfinished output. */
        public void writeErrorMsgBeforeLastEndClosure(JSONObject error) throws IOException {
            if (!written) {
                parent.getJg().writeRawValue(error.toString());
                written = true;
            }
        }
    }
}
