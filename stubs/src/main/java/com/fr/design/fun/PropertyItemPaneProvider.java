/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.fun;

import com.fr.design.mainframe.PaneHolder;

/** A pane a plug-in adds to the property region, under a key. */
public interface PropertyItemPaneProvider {

    String XML_TAG = "PropertyItemPaneProvider";

    String key();

    <T> PaneHolder<T> getPaneHolder(Class<T> clazz);
}
