/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chartx.attr;


public class NameAndObject<T> {
    public NameAndObject() {
    }

    public NameAndObject(String arg0, Object arg1) {
    }

    public Object getChart() {
        return null;
    }

    public Object getName() {
        return null;
    }

    public Object setName(String arg0) {
        return null;
    }
}
