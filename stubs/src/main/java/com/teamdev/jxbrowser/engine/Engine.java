/* Stand-in for the embedded browser (outside code that no registry serves): only what the plug-in calls. */
package com.teamdev.jxbrowser.engine;

import com.teamdev.jxbrowser.Closeable;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.event.Observable;
import com.teamdev.jxbrowser.event.Observer;
import com.teamdev.jxbrowser.permission.Permissions;
import com.teamdev.jxbrowser.profile.Profile;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The stand-in browser engine: it makes browsers that share one profile and keeps them until closed. */
public class Engine implements Closeable {

    private final EngineOptions options;
    private final Profile profile = new Profile();
    private final List<Browser> browsers = new CopyOnWriteArrayList<>();
    private final Observable observable = new Observable();
    private final Permissions permissions = new Permissions();
    private final HttpCache httpCache = new HttpCache();
    private volatile boolean closed;

    private Engine(EngineOptions options) {
        this.options = options;
    }

    /**
     * Unlike JxBrowser, whose newInstance starts a Chromium process from the binaries in the
     * Chromium folder, this stub only stores the options, so the switches, debugging port and
     * folder have no effect and no extraction error can arise.
     */
    public static Engine newInstance(EngineOptions options) {
        return new Engine(options);
    }

    public static Engine newInstance(RenderingMode renderingMode) {
        return new Engine(EngineOptions.newBuilder(renderingMode).build());
    }

    public EngineOptions options() {
        return options;
    }

    public Browser newBrowser() {
        if (closed) {
            throw new IllegalStateException("The engine is closed");
        }
        Browser browser = new Browser(this, profile);
        browsers.add(browser);
        return browser;
    }

    public List<Browser> browsers() {
        return new ArrayList<>(browsers);
    }

    public void remove(Browser browser) {
        browsers.remove(browser);
    }

    public Profile profile() {
        return profile;
    }

    public Permissions permissions() {
        return permissions;
    }

    public HttpCache httpCache() {
        return httpCache;
    }

    public <E> void on(Class<E> eventType, Observer<E> observer) {
        observable.on(eventType, observer);
    }

    public <E> void fire(Class<E> eventType, E event) {
        observable.fire(eventType, event);
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        for (Browser browser : browsers()) {
            browser.close();
        }
    }

    @Override
    public boolean isClosed() {
        return closed;
    }
}
