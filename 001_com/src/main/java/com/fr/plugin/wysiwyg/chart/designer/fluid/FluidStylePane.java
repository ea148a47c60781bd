/*
 * Assembles the fluid chart's style tabs: title, labels using the METER_GRAPHIC hyperlink
 * parameters, and the graphic pane. Each one receives this pane as its parent.
 */
package com.fr.plugin.wysiwyg.chart.designer.fluid;

import com.fr.design.gui.frpane.AbstractAttrNoScrollPane;
import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.plugin.wysiwyg.chart.HyperlinkParaFactory;
import com.fr.plugin.wysiwyg.chart.designer.comps.cardLayout.imp.AbstractMultiTabStyleOtherPane;
import com.fr.plugin.wysiwyg.chart.designer.style.ETitleShowPane;

/**
 * 水球图的样式
 *
 */
public class FluidStylePane extends AbstractMultiTabStyleOtherPane {

    @Override
    protected ExtendedScrollPane[] initPaneArray() {
        return new ExtendedScrollPane[]{
                new ETitleShowPane(this),
                new FluidLabelPane(this, HyperlinkParaFactory.METER_GRAPHIC),
                new FluidGraphicPane() {
                    @Override
                    protected AbstractAttrNoScrollPane getParentPane() {
                        return FluidStylePane.this;
                    }
                }
        };
    }
}
