/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.extra;

/** Told of the progress of a long job. */
@FunctionalInterface
public interface Process<T> {

    void process(T value);
}
