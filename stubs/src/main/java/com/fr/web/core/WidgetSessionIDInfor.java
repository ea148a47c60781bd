/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.core;


public class WidgetSessionIDInfor {
    public Object getForm() {
        return null;
    }
}
