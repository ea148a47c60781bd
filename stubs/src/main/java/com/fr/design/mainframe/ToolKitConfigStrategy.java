/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe;

import com.fr.design.mainframe.toolbar.ToolBarMenuDockPlus;

import javax.swing.JPanel;

/** How the frame lays out the area above an editor: template tabs, tool bars. */
public interface ToolKitConfigStrategy {

    boolean hasTemplateTabPane(ToolBarMenuDockPlus plus);

    boolean hasCombineUp(ToolBarMenuDockPlus plus);

    boolean hasToolBarPane(ToolBarMenuDockPlus plus);

    JPanel customNorthPane(JPanel toolBarPane, ToolBarMenuDockPlus plus);
}
