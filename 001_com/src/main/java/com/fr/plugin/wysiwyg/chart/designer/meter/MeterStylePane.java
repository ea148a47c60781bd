/*
 * Style tab set for the meter chart, holding a single graphic pane.
 */
package com.fr.plugin.wysiwyg.chart.designer.meter;

import com.fr.design.mainframe.chart.AbstractChartAttrPane;
import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.cardLayout.imp.AbstractMultiTabStyleOtherPane;

public class MeterStylePane extends AbstractMultiTabStyleOtherPane {

    @Override
    protected ExtendedScrollPane[] initPaneArray() {
        return new ExtendedScrollPane[]{
                new MeterGraphicPane(this) {
                    @Override
                    protected AbstractChartAttrPane getParentPane() {
                        return MeterStylePane.this;
                    }
                }
        };
    }
}
