/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.event;

/** An event kind; its parameter is of type T. */
public interface Event<T> {
}
