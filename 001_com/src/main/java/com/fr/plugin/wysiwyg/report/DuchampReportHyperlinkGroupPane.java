/*
 * Hyperlink group pane for Duchamp reports, shared as one instance, whose hyperlink creators are
 * the form pane's creators passed through DuchampHyperlinkGroup.
 */
package com.fr.plugin.wysiwyg.report;

import com.fr.design.gui.controlpane.NameableCreator;
import com.fr.design.gui.frpane.HyperlinkGroupPaneActionProvider;
import com.fr.design.gui.xpane.FormHyperlinkGroupPane;
import com.fr.plugin.wysiwyg.report.hyperlink.DuchampHyperlinkGroup;

/**
 * Duchamp 报表超级链接面板。
 */
public class DuchampReportHyperlinkGroupPane extends FormHyperlinkGroupPane {
    /**
     * 单例
     */
    private static DuchampReportHyperlinkGroupPane singleton;

    protected DuchampReportHyperlinkGroupPane(HyperlinkGroupPaneActionProvider hyperlinkGroupPaneActionProvider) {
        super(hyperlinkGroupPaneActionProvider);
    }

    /**
     * Synchronized so that concurrent first calls create only one pane. The provider is used only
     * when the pane is created.
     */
    public synchronized static DuchampReportHyperlinkGroupPane getInstance(HyperlinkGroupPaneActionProvider hyperlinkGroupPaneActionProvider) {
        if (singleton == null) {
            singleton = new DuchampReportHyperlinkGroupPane(hyperlinkGroupPaneActionProvider);
        }
        return singleton;
    }


    @Override
    public NameableCreator[] createNameableCreators() {
        // The base creators are handed to DuchampHyperlinkGroup, which returns the array this pane
        // offers.
        return DuchampHyperlinkGroup.createDuchampHyperlinkCreators(super.createNameableCreators());
    }


}
