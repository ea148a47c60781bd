/*
 * Narrows the shared label settings pane for the fluid chart to two sections, the detail pane and
 * then the text style pane. The constructor passes its arguments straight to LabelPane.
 */
package com.fr.plugin.wysiwyg.chart.designer.fluid;

import com.fr.design.mainframe.chart.AbstractChartAttrPane;
import com.fr.extended.chart.HyperLinkPara;
import com.fr.plugin.wysiwyg.chart.designer.style.LabelPane;

import java.awt.Component;

public class FluidLabelPane extends LabelPane {

    public FluidLabelPane(AbstractChartAttrPane parentPane, HyperLinkPara[] hyperLinkParas) {
        super(parentPane, hyperLinkParas);
    }

    @Override
    protected Component[][] components() {
        return new Component[][]{
                {createDetailPane(), null},
                {createTextStylePane(), null},
        };
    }
}
