/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.main;


public class Form extends com.fr.base.io.AttrMark {
    public com.fr.form.ui.Widget getWidgetByName(String arg0) {
        return null;
    }

    public boolean getContainer() {
        return false;
    }

    public void addAttrMark(Object arg0) {
    }
}
