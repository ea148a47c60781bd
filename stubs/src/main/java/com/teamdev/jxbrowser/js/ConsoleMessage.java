/* Stand-in for the embedded browser (outside code that no registry serves): only what the plug-in calls. */
package com.teamdev.jxbrowser.js;

public class ConsoleMessage {

    private final ConsoleMessageLevel level;
    private final String message;

    public ConsoleMessage(ConsoleMessageLevel level, String message) {
        this.level = level;
        this.message = message;
    }

    public ConsoleMessageLevel level() {
        return level;
    }

    public String message() {
        return message;
    }
}
