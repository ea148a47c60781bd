/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.intelli.record;

import com.fr.json.revise.EmbedJson;

import java.util.Map;

/**
 * One recorded use of a product function ("focus point"): its id, a text (often the template),
 * where it came from, a body (JSON text) and who did it from where, at what time.
 */
public class FocusPoint {

    private String id;
    private String text;
    private Original source;
    private String body;
    private String username;
    private String ip;
    private long time = System.currentTimeMillis();

    public FocusPoint() {
    }

    public static FocusPoint create(String id, String text, Original source) {
        FocusPoint point = new FocusPoint();
        point.id = id;
        point.text = text;
        point.source = source;
        return point;
    }

    /** With a body: a text is kept as it is, anything else as its JSON. */
    public static FocusPoint create(String id, String text, Original source, Object body) {
        FocusPoint point = create(id, text, source);
        point.body = body == null ? null : body instanceof String ? (String) body : EmbedJson.encode(body);
        return point;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public Original getSource() {
        return source;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "FocusPoint{" + id + ", " + text + ", " + source + ", " + body + "}";
    }

    public static class Builder {

        private final FocusPoint point = new FocusPoint();

        public Builder id(String id) {
            point.id = id;
            return this;
        }

        public Builder text(String text) {
            point.text = text;
            return this;
        }

        public Builder source(Original source) {
            point.source = source;
            return this;
        }

        public Builder body(Map<?, ?> body) {
            point.body = body == null ? null : EmbedJson.encode(body);
            return this;
        }

        public Builder body(String body) {
            point.body = body;
            return this;
        }

        public FocusPoint build() {
            return point;
        }
    }
}
