/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.gauge;

import com.fr.plugin.chart.attr.plot.VanChartPlot;
import com.fr.plugin.chart.type.GaugeStyle;

/**
 * A gauge chart.
 */
public class VanChartGaugePlot extends VanChartPlot {

    private GaugeStyle gaugeStyle = GaugeStyle.POINTER;
    private com.fr.plugin.chart.attr.axis.VanChartAxis gaugeAxis;

    public GaugeStyle getGaugeStyle() {
        return gaugeStyle;
    }

    public void setGaugeStyle(GaugeStyle gaugeStyle) {
        this.gaugeStyle = gaugeStyle;
    }

    public com.fr.plugin.chart.attr.axis.VanChartAxis getGaugeAxis() {
        return gaugeAxis;
    }

    public void setGaugeAxis(com.fr.plugin.chart.attr.axis.VanChartAxis gaugeAxis) {
        this.gaugeAxis = gaugeAxis;
    }
}
