/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.cdc.event;

/** One observed change of watched data: when it was seen and what was watched. */
public class EventRecord {

    private final long timestamp;
    private final String source;

    public EventRecord(long timestamp, String source) {
        this.timestamp = timestamp;
        this.source = source;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSource() {
        return source;
    }
}
