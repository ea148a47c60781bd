/* Stand-in for the embedded browser (outside code that no registry serves): only what the plug-in calls. */
package com.teamdev.jxbrowser.browser.event;

import com.teamdev.jxbrowser.browser.Browser;

public class RenderProcessTerminated {

    private final Browser browser;
    private final TerminationStatus status;
    private final int exitCode;

    public RenderProcessTerminated(Browser browser, TerminationStatus status, int exitCode) {
        this.browser = browser;
        this.status = status;
        this.exitCode = exitCode;
    }

    public Browser browser() {
        return browser;
    }

    public TerminationStatus status() {
        return status;
    }

    public int exitCode() {
        return exitCode;
    }
}
