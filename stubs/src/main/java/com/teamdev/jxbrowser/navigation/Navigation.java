/* Stand-in for the embedded browser (outside code that no registry serves): only what the plug-in calls. */
package com.teamdev.jxbrowser.navigation;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.event.Observable;
import com.teamdev.jxbrowser.event.Observer;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.navigation.event.FrameLoadFinished;

/** Loads pages into a browser and tells the observers when a frame has loaded. */
public class Navigation {

    private final Browser browser;
    private final Observable observable = new Observable();

    public Navigation(Browser browser) {
        this.browser = browser;
    }

    /**
     * Fires FrameLoadFinished before returning, never FrameLoadFailed; JxBrowser loads
     * asynchronously.
     */
    public void loadUrl(String url) {
        Frame frame = browser.openPage(url);
        observable.fire(FrameLoadFinished.class, new FrameLoadFinished(frame, url));
    }

    public void reload() {
        loadUrl(browser.url());
    }

    public <E> void on(Class<E> eventType, Observer<E> observer) {
        observable.on(eventType, observer);
    }

    public <E> void fire(Class<E> eventType, E event) {
        observable.fire(eventType, event);
    }
}
