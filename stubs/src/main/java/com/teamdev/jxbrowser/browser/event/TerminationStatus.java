/* Stand-in for the embedded browser (outside code that no registry serves): only what the plug-in calls. */
package com.teamdev.jxbrowser.browser.event;

public enum TerminationStatus {
    NORMAL_TERMINATION,
    ABNORMAL_TERMINATION,
    PROCESS_WAS_KILLED,
    PROCESS_CRASHED
}
