/* Stand-in for the embedded browser (outside code that no registry serves): only what the plug-in calls. */
package com.teamdev.jxbrowser.js.internal;

import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.js.JsFunction;
import com.teamdev.jxbrowser.js.JsObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/** A plain JavaScript object of the stand-in page: named properties kept in insertion order. */
public class JsObjectImpl implements JsObject {

    private final Frame frame;
    private final Map<String, Object> properties = new LinkedHashMap<>();
    private volatile boolean closed;

    public JsObjectImpl(Frame frame) {
        this.frame = frame;
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T> Optional<T> property(String name) {
        return Optional.ofNullable((T) properties.get(name));
    }

    @Override
    public synchronized boolean putProperty(String name, Object value) {
        properties.put(name, value);
        return true;
    }

    @Override
    public synchronized boolean removeProperty(String name) {
        return properties.remove(name) != null;
    }

    @Override
    public synchronized List<String> ownPropertyNames() {
        return new ArrayList<>(properties.keySet());
    }

    @Override
    public <T> T call(String name, Object... args) {
        Object member;
        synchronized (this) {
            member = properties.get(name);
        }
        if (member instanceof JsFunction) {
            return ((JsFunction) member).invoke(this, args);
        }
        throw new IllegalStateException("'" + name + "' is not a function of this object");
    }

    @Override
    public Frame frame() {
        return frame;
    }

    @Override
    public void close() {
        // Closing only sets the flag here, and the other methods of this stub keep working on a
        // closed object, whereas JxBrowser refuses further use of a closed JavaScript object.
        closed = true;
    }

    @Override
    public boolean isClosed() {
        return closed;
    }
}
