/*
 * Style panel for the pixel grid chart with three tabs in order: title, label and graphic. The
 * label pane gets this panel and the METER_GRAPHIC hyperlink parameters.
 */
package com.fr.plugin.wysiwyg.chart.designer.pixelgrid;

import com.fr.design.gui.frpane.AbstractAttrNoScrollPane;
import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.plugin.wysiwyg.chart.HyperlinkParaFactory;
import com.fr.plugin.wysiwyg.chart.designer.comps.cardLayout.imp.AbstractMultiTabStyleOtherPane;
import com.fr.plugin.wysiwyg.chart.designer.style.ETitleShowPane;

public class PixelGridStylePane extends AbstractMultiTabStyleOtherPane {
    @Override
    protected ExtendedScrollPane[] initPaneArray() {
        return new ExtendedScrollPane[]{
                new ETitleShowPane(this),
                new PixelLabelPane(this, HyperlinkParaFactory.METER_GRAPHIC),
                new PixelGraphicPane() {

                    @Override
                    protected AbstractAttrNoScrollPane getParentPane() {
                        // Hands the graphic pane this enclosing style panel as its parent.
                        return PixelGridStylePane.this;
                    }
                }
        };
    }
}
