/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable;


public class Primitive {
    public static Object NULL = new Primitive("NULL");

    /**
     * The result of a formula error, e.g. a function called with too few arguments.
     */
    public static final Object ERROR_NAME = new Primitive("#NAME?");

    private final String text;

    private Primitive(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
