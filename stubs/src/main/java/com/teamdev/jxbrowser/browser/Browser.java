/* Stand-in for the embedded browser (outside code that no registry serves): only what the plug-in calls. */
package com.teamdev.jxbrowser.browser;

import com.teamdev.jxbrowser.Closeable;
import com.teamdev.jxbrowser.browser.callback.InjectJsCallback;
import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.devtools.DevTools;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.event.Observable;
import com.teamdev.jxbrowser.event.Observer;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.navigation.Navigation;
import com.teamdev.jxbrowser.profile.Profile;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A browser of the stand-in engine: it holds the page's URL and main frame, the callbacks and
 * observers the plug-in sets; loading a page runs the {@link InjectJsCallback} on the new main
 * frame, so the Java bridge objects the plug-in hands to the page sit on its {@code window}.
 */
public class Browser implements Closeable {

    private final Engine engine;
    private final Profile profile;
    private final Navigation navigation;
    private final Observable observable = new Observable();
    private final Map<Class<?>, Object> callbacks = new ConcurrentHashMap<>();
    private final DevTools devTools = new DevTools();
    private volatile Frame mainFrame;
    private volatile String url = "about:blank";
    private volatile boolean closed;
    private volatile boolean focused;

    public Browser(Engine engine, Profile profile) {
        this.engine = engine;
        this.profile = profile;
        this.navigation = new Navigation(this);
        // a new browser shows a blank page, as Chromium does
        this.mainFrame = new Frame(this, true);
    }

    public Engine engine() {
        return engine;
    }

    public Profile profile() {
        return profile;
    }

    public Navigation navigation() {
        return navigation;
    }

    public DevTools devTools() {
        return devTools;
    }

    public String url() {
        return url;
    }

    public Optional<Frame> mainFrame() {
        // A closed browser gives an empty Optional here, whereas JxBrowser throws
        // ObjectClosedException.
        return closed ? Optional.empty() : Optional.ofNullable(mainFrame);
    }

    public <C> void set(Class<C> callbackType, C callback) {
        callbacks.put(callbackType, callback);
    }

    /** the same as callback(type) */
    public <C> Optional<C> get(Class<C> callbackType) {
        return callback(callbackType);
    }

    public <C> Optional<C> callback(Class<C> callbackType) {
        return Optional.ofNullable(callbackType.cast(callbacks.get(callbackType)));
    }

    public <E> void on(Class<E> eventType, Observer<E> observer) {
        observable.on(eventType, observer);
    }

    public <E> void fire(Class<E> eventType, E event) {
        observable.fire(eventType, event);
    }

    public void focus() {
        focused = true;
    }

    public boolean isFocused() {
        return focused;
    }

    /** Puts a fresh page with the given URL in place and lets the inject callback fill its window. */
    public Frame openPage(String url) {
        this.url = url;
        Frame frame = new Frame(this, true);
        this.mainFrame = frame;
        InjectJsCallback inject = callback(InjectJsCallback.class).orElse(null);
        if (inject != null) {
            inject.on(new InjectJsCallback.Params(frame));
        }
        return frame;
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        engine.remove(this);
        fire(BrowserClosed.class, new BrowserClosed(this));
    }

    @Override
    public boolean isClosed() {
        return closed;
    }
}
