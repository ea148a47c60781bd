/* Stand-in for the embedded browser (outside code that no registry serves): only what the plug-in calls. */
package com.teamdev.jxbrowser.browser.event;

import com.teamdev.jxbrowser.browser.Browser;

public class BrowserClosed {

    private final Browser browser;

    public BrowserClosed(Browser browser) {
        this.browser = browser;
    }

    public Browser browser() {
        return browser;
    }
}
