/*
 * Groups the shape column chart's style editors into one multi-tab pane, listed in this order:
 * title, legend, label, graphic, axis, background and tooltip. Each is a scrollable sub-pane, and
 * only the title pane receives this pane as its constructor argument. The window title comes from
 * the shared chart style constant.
 */
package com.fr.plugin.wysiwyg.chart.designer.shapecolumn;

import com.fr.design.mainframe.chart.PaneTitleConstants;
import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnChart;
import com.fr.plugin.wysiwyg.chart.designer.comps.cardLayout.imp.AbstractMultiTabOtherPane;
import com.fr.plugin.wysiwyg.chart.designer.shapecolumn.style.ShapeColumnBackgroundPane;
import com.fr.plugin.wysiwyg.chart.designer.shapecolumn.style.ShapeColumnGraphicPane;
import com.fr.plugin.wysiwyg.chart.designer.shapecolumn.style.ShapeColumnLabelPane;
import com.fr.plugin.wysiwyg.chart.designer.shapecolumn.style.ShapeColumnLegendPane;
import com.fr.plugin.wysiwyg.chart.designer.shapecolumn.style.ShapeColumnTooltipPane;
import com.fr.plugin.wysiwyg.chart.designer.shapecolumn.style.axis.ShapeColumnAxisPane;
import com.fr.plugin.wysiwyg.chart.designer.style.ETitleShowPane;

public class ShapeColumnStylePane extends AbstractMultiTabOtherPane<ShapeColumnChart> {


    @Override
    protected ExtendedScrollPane[] initPaneArray() {
        // New sub-pane instances are created each time this array is initialised.
        return new ExtendedScrollPane[]{
                new ETitleShowPane(this),
                new ShapeColumnLegendPane(),
                new ShapeColumnLabelPane(),
                new ShapeColumnGraphicPane(),
                new ShapeColumnAxisPane(),
                new ShapeColumnBackgroundPane(),
                new ShapeColumnTooltipPane()
        };
    }

    @Override
    public String title4PopupWindow() {
        return PaneTitleConstants.CHART_STYLE_TITLE;
    }
}
