/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.socketio.auth;

/** The kinds of websocket checks, by priority. */
public enum WebSocketCheckStrategy {
    TOKEN(10), TEMPLATE_SESSION(20);

    private final int priority;

    WebSocketCheckStrategy(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }
}
