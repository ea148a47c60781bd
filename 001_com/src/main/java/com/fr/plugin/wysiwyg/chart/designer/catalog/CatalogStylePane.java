/*
 * Style pane for the catalog chart with a single tab, CatalogGraphicPane, inside the multi-tab
 * container.
 */
package com.fr.plugin.wysiwyg.chart.designer.catalog;

import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.cardLayout.imp.AbstractMultiTabStyleOtherPane;

public class CatalogStylePane extends AbstractMultiTabStyleOtherPane {
    @Override
    protected ExtendedScrollPane[] initPaneArray() {
        return new ExtendedScrollPane[]{new CatalogGraphicPane()};
    }
}
