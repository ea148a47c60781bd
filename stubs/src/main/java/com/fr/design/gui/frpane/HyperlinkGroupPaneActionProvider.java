/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.frpane;

/** What a hyperlink pane does when its links change (e.g. for the selected element). */
public interface HyperlinkGroupPaneActionProvider {

    void populate(HyperlinkGroupPane pane);

    void saveSettings(HyperlinkGroupPane pane);
}
