/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.intelli.record;


public class FocusPoint {
    public static com.fr.intelli.record.FocusPoint create(String arg0, String arg1, com.fr.intelli.record.Original arg2) {
        return null;
    }

    public void setBody(String arg0) {
    }
}
