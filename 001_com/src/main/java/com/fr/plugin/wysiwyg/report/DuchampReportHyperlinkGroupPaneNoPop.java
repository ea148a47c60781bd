/*
 * Variant of the Duchamp report hyperlink pane that answers false to isNewStyle and needAutoSave.
 * It keeps its own lazily built instance.
 */
package com.fr.plugin.wysiwyg.report;

import com.fr.design.gui.frpane.HyperlinkGroupPaneActionProvider;

public class DuchampReportHyperlinkGroupPaneNoPop extends DuchampReportHyperlinkGroupPane {
    /**
     * 单例
     */
    private static DuchampReportHyperlinkGroupPaneNoPop singleton;

    private DuchampReportHyperlinkGroupPaneNoPop(HyperlinkGroupPaneActionProvider hyperlinkGroupPaneActionProvider) {
        super(hyperlinkGroupPaneActionProvider);
    }

    /**
     * This singleton field is separate from the parent's, so both panes can exist at once. The
     * provider only matters on the first call.
     */
    public static DuchampReportHyperlinkGroupPaneNoPop getInstance(HyperlinkGroupPaneActionProvider hyperlinkGroupPaneActionProvider) {
        if (singleton == null) {
            singleton = new DuchampReportHyperlinkGroupPaneNoPop(hyperlinkGroupPaneActionProvider);
        }
        return singleton;
    }

    protected boolean isNewStyle() {
        return false;
    }

    public boolean needAutoSave() {
        return false;
    }
}
