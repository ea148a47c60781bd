/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.frpane;

import com.fr.design.gui.controlpane.NameableCreator;
import com.fr.design.module.DesignModuleFactory;

import javax.swing.JPanel;
import java.awt.BorderLayout;

/** The pane listing an element's hyperlinks, of the kinds its creators offer. */
public abstract class HyperlinkGroupPane extends JPanel {

    protected final HyperlinkGroupPaneActionProvider hyperlinkGroupPaneActionProvider;

    protected HyperlinkGroupPane(HyperlinkGroupPaneActionProvider hyperlinkGroupPaneActionProvider) {
        super(new BorderLayout());
        this.hyperlinkGroupPaneActionProvider = hyperlinkGroupPaneActionProvider;
    }

    public HyperlinkGroupPaneActionProvider getHyperlinkGroupPaneActionProvider() {
        return hyperlinkGroupPaneActionProvider;
    }

    /** The kinds of links offered: by default those of the registered hyperlink group. */
    public NameableCreator[] createNameableCreators() {
        HyperlinkGroupType type = DesignModuleFactory.getHyperlinkGroupType();
        return type == null ? new NameableCreator[0] : type.getHyperlinkCreators();
    }
}
