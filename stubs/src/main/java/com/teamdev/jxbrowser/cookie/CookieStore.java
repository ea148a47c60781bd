/* Stand-in for the embedded browser (outside code that no registry serves): only what the plug-in calls. */
package com.teamdev.jxbrowser.cookie;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** The cookies of a profile; a cookie replaces one of the same domain, name and path. */
public class CookieStore {

    private final List<Cookie> cookies = new ArrayList<>();
    private final List<Cookie> persisted = new ArrayList<>();

    /**
     * Always true here; JxBrowser gives false when the cookie is not set.
     */
    public synchronized boolean set(Cookie cookie) {
        cookies.removeIf(c -> Objects.equals(c.domain(), cookie.domain())
                && Objects.equals(c.name(), cookie.name()) && Objects.equals(c.path(), cookie.path()));
        cookies.add(cookie);
        return true;
    }

    public synchronized List<Cookie> cookies() {
        return new ArrayList<>(cookies);
    }

    public synchronized void delete(Cookie cookie) {
        cookies.remove(cookie);
    }

    public synchronized void persist() {
        persisted.clear();
        persisted.addAll(cookies);
    }

    public synchronized List<Cookie> persistedCookies() {
        return new ArrayList<>(persisted);
    }
}
