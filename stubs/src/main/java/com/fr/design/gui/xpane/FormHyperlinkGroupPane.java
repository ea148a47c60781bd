/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.xpane;

import com.fr.design.gui.frpane.HyperlinkGroupPane;
import com.fr.design.gui.frpane.HyperlinkGroupPaneActionProvider;

/** The hyperlink pane of form (dashboard) elements. */
public class FormHyperlinkGroupPane extends HyperlinkGroupPane {

    public FormHyperlinkGroupPane(HyperlinkGroupPaneActionProvider hyperlinkGroupPaneActionProvider) {
        super(hyperlinkGroupPaneActionProvider);
    }
}
