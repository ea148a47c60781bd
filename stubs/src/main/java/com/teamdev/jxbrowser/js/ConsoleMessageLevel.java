/* Stand-in for the embedded browser (outside code that no registry serves): only what the plug-in calls. */
package com.teamdev.jxbrowser.js;

public enum ConsoleMessageLevel {
    CONSOLE_MESSAGE_LEVEL_UNSPECIFIED,
    VERBOSE,
    DEBUG,
    LOG,
    WARNING,
    LEVEL_ERROR,
    UNRECOGNIZED
}
