/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.event;

/** The parameter of events that carry none. */
public final class Null {

    public static final Null INSTANCE = new Null();

    private Null() {
    }
}
