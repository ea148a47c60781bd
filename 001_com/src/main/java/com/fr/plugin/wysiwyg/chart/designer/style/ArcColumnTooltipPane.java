/*
 * Tooltip settings pane for the arc column chart that keeps ETooltipPane's behaviour but lays out
 * five of its section builders, one per row, top to bottom: detail, text style, border, background
 * and display style.
 */
package com.fr.plugin.wysiwyg.chart.designer.style;

import com.fr.design.mainframe.chart.AbstractChartAttrPane;
import com.fr.extended.chart.HyperLinkPara;

import java.awt.Component;

public class ArcColumnTooltipPane extends ETooltipPane {

    public ArcColumnTooltipPane(AbstractChartAttrPane parent, HyperLinkPara[] paras) {
        super(parent, paras);
    }

    @Override
    protected Component[][] components() {
        return new Component[][]{
                {createDetailPane(), null},
                {createAutoCustomTextStylePane(), null},
                {createBorderPane(), null},
                {createBackgroundPane(), null},
                {createDisplayStylePane(), null}
        };
    }
}
