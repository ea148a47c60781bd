/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui.container;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A layout that also keeps the order its widgets take on a phone, by widget name.
 */
public abstract class WSortLayout extends WLayout {

    private final List<String> mobileWidgetList = new ArrayList<>();

    public int getMobileWidgetListSize() {
        return mobileWidgetList.size();
    }

    public Iterator<String> getMobileWidgetIterator() {
        return mobileWidgetList.iterator();
    }

    public void addMobileWidget(String widgetName) {
        mobileWidgetList.add(widgetName);
    }
}
