/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe;

import javax.swing.JPanel;

/** Gives the pane for one editing target. */
public interface PaneHolder<T> {

    JPanel getInstance(T t);
}
