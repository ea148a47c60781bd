/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.global.memory.control.render;

/** The memory account of one render (one compute request of a session). */
public class RenderMemoryScope {

    private final String sessionID;
    private final String detail;
    private volatile boolean stream;

    public RenderMemoryScope(String sessionID, String detail) {
        this.sessionID = sessionID;
        this.detail = detail;
    }

    public String getSessionID() {
        return sessionID;
    }

    public String getDetail() {
        return detail;
    }

    public void enableStream() {
        stream = true;
    }

    public void disableStream() {
        stream = false;
    }

    public boolean isStream() {
        return stream;
    }
}
