/*
 * Style tabs for the scatter-on-globe chart. It keeps the bar pane's five-tab layout of title,
 * legend, series, globe and tooltip. Scatter3DSeriesPane fills the series slot, and the tooltip
 * pane receives the BAR3D_ON_GLOBE hyperlink entry.
 */
package com.fr.plugin.wysiwyg.chart.designer.globe;

import com.fr.design.gui.frpane.AbstractAttrNoScrollPane;
import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.plugin.wysiwyg.chart.HyperlinkParaFactory;
import com.fr.plugin.wysiwyg.chart.designer.style.ELegendPane;
import com.fr.plugin.wysiwyg.chart.designer.style.ETitlePane;
import com.fr.plugin.wysiwyg.chart.designer.style.ETooltipPane;
import com.fr.plugin.wysiwyg.chart.designer.style.Scatter3DSeriesPane;
import com.fr.plugin.wysiwyg.chart.designer.style.coord.GlobePane;

public class Scatter3DOnGlobeStylePane extends Bar3DOnGlobeStylePane {

    @Override
    protected ExtendedScrollPane[] initPaneArray() {
        return new ExtendedScrollPane[]{
                new ETitlePane(),
                new ELegendPane() {
                    @Override
                    protected AbstractAttrNoScrollPane getParentPane() {
                        return Scatter3DOnGlobeStylePane.this;
                    }
                },
                new Scatter3DSeriesPane(),
                new GlobePane(),
                new ETooltipPane(this, HyperlinkParaFactory.BAR3D_ON_GLOBE)
        };
    }
}
