/*
 * Style tabs for the lines-on-globe chart. It extends Bar3DOnGlobeStylePane but lists only four
 * tabs: title, legend, Lines3DSeriesPane and globe. Unlike the bar and scatter panes, it has no
 * tooltip tab.
 */
package com.fr.plugin.wysiwyg.chart.designer.globe;

import com.fr.design.gui.frpane.AbstractAttrNoScrollPane;
import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.plugin.wysiwyg.chart.designer.style.ELegendPane;
import com.fr.plugin.wysiwyg.chart.designer.style.ETitlePane;
import com.fr.plugin.wysiwyg.chart.designer.style.Lines3DSeriesPane;
import com.fr.plugin.wysiwyg.chart.designer.style.coord.GlobePane;

public class Lines3DOnGlobeStylePane extends Bar3DOnGlobeStylePane {

    @Override
    protected ExtendedScrollPane[] initPaneArray() {
        return new ExtendedScrollPane[]{
                new ETitlePane(),
                new ELegendPane() {
                    @Override
                    protected AbstractAttrNoScrollPane getParentPane() {
                        return Lines3DOnGlobeStylePane.this;
                    }
                },
                new Lines3DSeriesPane(),
                new GlobePane(),
        };
    }
}
