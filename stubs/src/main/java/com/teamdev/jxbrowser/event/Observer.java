/* Stand-in for the embedded browser (outside code that no registry serves): only what the plug-in calls. */
package com.teamdev.jxbrowser.event;

/** Receives the events of one type that a browser, engine or navigation fires. */
@FunctionalInterface
public interface Observer<E> {

    void on(E event);
}
