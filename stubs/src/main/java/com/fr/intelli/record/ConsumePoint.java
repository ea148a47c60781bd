/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.intelli.record;

import java.util.HashMap;
import java.util.Map;

/** One recorded consumption (time or resources) of a function on a template. */
public class ConsumePoint {

    private final String id;
    private final String text;
    private final Original source;
    private final long consume;
    private final Map<String, Object> body;
    private final long time = System.currentTimeMillis();

    private ConsumePoint(String id, String text, Original source, long consume, Map<String, Object> body) {
        this.id = id;
        this.text = text;
        this.source = source;
        this.consume = consume;
        this.body = body == null ? new HashMap<String, Object>() : new HashMap<String, Object>(body);
    }

    public static ConsumePoint create(String id, String text, Original source, long consume, Map<String, Object> body) {
        return new ConsumePoint(id, text, source, consume, body);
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

    public long getConsume() {
        return consume;
    }

    public Map<String, Object> getBody() {
        return body;
    }

    public long getTime() {
        return time;
    }
}
