/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.json;

/** A JSON value holder: an object or an array. */
public interface JSON {

    Kind OBJECT = Kind.OBJECT;
    Kind ARRAY = Kind.ARRAY;

    enum Kind {
        OBJECT, ARRAY
    }

    String toString();
}
