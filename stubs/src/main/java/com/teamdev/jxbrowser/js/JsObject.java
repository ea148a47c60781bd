/* Stand-in for the embedded browser (outside code that no registry serves): only what the plug-in calls. */
package com.teamdev.jxbrowser.js;

import com.teamdev.jxbrowser.Closeable;
import com.teamdev.jxbrowser.frame.Frame;

import java.util.List;
import java.util.Optional;

/** A JavaScript object of a page, seen from Java. */
public interface JsObject extends Closeable {

    <T> Optional<T> property(String name);

    boolean putProperty(String name, Object value);

    boolean removeProperty(String name);

    List<String> ownPropertyNames();

    /** Calls the method {@code name} of this object with the given arguments. */
    <T> T call(String name, Object... args);

    Frame frame();
}
