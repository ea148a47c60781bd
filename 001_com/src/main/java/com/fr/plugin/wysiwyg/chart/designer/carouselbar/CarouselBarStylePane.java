/*
 * Style pane for the carousel bar chart with three tabs, in order: title display, labels and
 * graphic. Only the title tab is handed this pane.
 */
package com.fr.plugin.wysiwyg.chart.designer.carouselbar;

import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.cardLayout.imp.AbstractMultiTabStyleOtherPane;
import com.fr.plugin.wysiwyg.chart.designer.style.ETitleShowPane;

public class CarouselBarStylePane extends AbstractMultiTabStyleOtherPane {
    @Override
    protected ExtendedScrollPane[] initPaneArray() {
        return new ExtendedScrollPane[]{new ETitleShowPane(this), new CarouselBarLabelPane(), new CarouselBarGraphicPane()};
    }
}
