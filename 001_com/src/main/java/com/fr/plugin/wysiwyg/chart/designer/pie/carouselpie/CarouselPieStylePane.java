/*
 * Style panel for the carousel pie chart, built as four tabbed sub-panes in this order: title,
 * graphic, legend and label. The title pane is given this panel as its owner.
 */
package com.fr.plugin.wysiwyg.chart.designer.pie.carouselpie;

import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.cardLayout.imp.AbstractMultiTabStyleOtherPane;
import com.fr.plugin.wysiwyg.chart.designer.style.ETitleShowPane;

/**
 * 轮播饼图-样式面板
 */
public class CarouselPieStylePane extends AbstractMultiTabStyleOtherPane {

    @Override
    protected ExtendedScrollPane[] initPaneArray() {
        return new ExtendedScrollPane[]{
                new ETitleShowPane(this),
                new CarouselPieGraphicPane(),
                new CarouselPieLegendPane(),
                new CarouselPieLabelPane(),
        };
    }
}
