/*
 * Hyperlink editing pane built on HyperlinkGroupPane, kept as a single shared instance that is
 * created on the first getInstance call.
 */
package com.fr.plugin.wysiwyg.report;

import com.fr.design.gui.controlpane.NameableCreator;
import com.fr.design.gui.frpane.HyperlinkGroupPane;
import com.fr.design.gui.frpane.HyperlinkGroupPaneActionProvider;

/**
 * 报表超级链接编辑面板.
 */
public class DuchampHyperlinkGroupPane extends HyperlinkGroupPane {

    private volatile static DuchampHyperlinkGroupPane THIS;

    public static DuchampHyperlinkGroupPane getInstance(HyperlinkGroupPaneActionProvider hyperlinkGroupPaneActionProvider) {
        // Only the provider passed on the first call is used; later calls return the same pane and
        // ignore their argument.
        if (THIS == null) {
            THIS = new DuchampHyperlinkGroupPane(hyperlinkGroupPaneActionProvider);
        }

        return THIS;
    }

    private DuchampHyperlinkGroupPane(HyperlinkGroupPaneActionProvider hyperlinkGroupPaneActionProvider) {
        super(hyperlinkGroupPaneActionProvider);
    }


    @Override
    public NameableCreator[] createNameableCreators() {
        return super.createNameableCreators();
    }
}
