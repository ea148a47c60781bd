/*
 * Style pane with two tabs: the wisdom tree graphic settings, which get this pane and the CATALOG
 * hyperlink parameters, and the background settings.
 */
package com.fr.plugin.wysiwyg.chart.designer.wisdomtree;

import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.plugin.wysiwyg.chart.HyperlinkParaFactory;
import com.fr.plugin.wysiwyg.chart.designer.comps.cardLayout.imp.AbstractMultiTabStyleOtherPane;

public class WisdomTreeStylePane extends AbstractMultiTabStyleOtherPane {
    @Override
    protected ExtendedScrollPane[] initPaneArray() {
        return new ExtendedScrollPane[]{
                new WisdomTreeGraphicPane(this, HyperlinkParaFactory.CATALOG),
                new WisdomTreeBackgroundPane()
        };
    }
}
