/*
 * Builds the style tabs for the bar-on-globe chart, in this order: title, legend, series, globe
 * and tooltip. The Lines3D and Scatter3D style panes extend this class and replace this list with
 * their own.
 */
package com.fr.plugin.wysiwyg.chart.designer.globe;

import com.fr.design.gui.frpane.AbstractAttrNoScrollPane;
import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.plugin.wysiwyg.chart.HyperlinkParaFactory;
import com.fr.plugin.wysiwyg.chart.designer.comps.cardLayout.imp.AbstractMultiTabStyleOtherPane;
import com.fr.plugin.wysiwyg.chart.designer.style.Bar3DSeriesPane;
import com.fr.plugin.wysiwyg.chart.designer.style.ELegendPane;
import com.fr.plugin.wysiwyg.chart.designer.style.ETitlePane;
import com.fr.plugin.wysiwyg.chart.designer.style.ETooltipPane;
import com.fr.plugin.wysiwyg.chart.designer.style.coord.GlobePane;

public class Bar3DOnGlobeStylePane extends AbstractMultiTabStyleOtherPane {

    @Override
    protected ExtendedScrollPane[] initPaneArray() {
        return new ExtendedScrollPane[]{
                new ETitlePane(),
                new ELegendPane() {
                    @Override
                    protected AbstractAttrNoScrollPane getParentPane() {
                        return Bar3DOnGlobeStylePane.this;
                    }
                },
                new Bar3DSeriesPane(),
                new GlobePane(),
                new ETooltipPane(this, HyperlinkParaFactory.BAR3D_ON_GLOBE)
        };
    }
}
