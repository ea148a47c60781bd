/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui;

import java.util.Iterator;

/**
 * A widget holding child widgets.
 */
public interface ContainerWidget<T extends Widget> {

    boolean hasChildren();

    Iterator<T> childrenIterator();
}
