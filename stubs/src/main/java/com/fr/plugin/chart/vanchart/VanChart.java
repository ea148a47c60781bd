/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.vanchart;

import com.fr.chart.chartattr.Chart;
import com.fr.chart.chartattr.Plot;
import com.fr.chartx.attr.ChartProvider;

/**
 * A built-in chart as a chart provider: its id, its tools, whether it follows the template theme.
 */
public class VanChart extends Chart implements ChartProvider {

    private String id;
    private VanChartTools vanChartTools = new VanChartTools();
    private boolean themeCustom;
    private boolean autoThemeCustom;

    public VanChart() {
    }

    public VanChart(String id, Plot plot) {
        super(plot);
        this.id = id;
    }

    @Override
    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    public VanChartTools getVanChartTools() {
        return vanChartTools;
    }

    public void setVanChartTools(VanChartTools vanChartTools) {
        this.vanChartTools = vanChartTools;
    }

    /** The chart keeps its own style instead of following the template theme. */
    public void setThemeCustom() {
        this.themeCustom = true;
    }

    public boolean isThemeCustom() {
        return themeCustom;
    }

    public void setAutoThemeCustom() {
        this.autoThemeCustom = true;
    }

    public boolean isAutoThemeCustom() {
        return autoThemeCustom;
    }

    @Override
    public VanChart clone() throws CloneNotSupportedException {
        VanChart result = (VanChart) super.clone();
        result.vanChartTools = vanChartTools.clone();
        return result;
    }

    private RefreshMoreLabel refreshMoreLabel = new RefreshMoreLabel();

    /**
     * Reads the chart id ("chartID" attribute of the chart element).
     */
    @Override
    public void readXML(com.fr.stable.xml.XMLableReader reader) {
        if (reader.isAttr()) {
            setID(reader.getAttrAsString("chartID", getID()));
        }
    }

    @Override
    public void writeXML(com.fr.stable.xml.XMLPrintWriter writer) {
        writer.startTAG("Chart").attr("class", getClass().getName());
        if (getID() != null) {
            writer.attr("chartID", getID());
        }
        writer.end();
    }

    public RefreshMoreLabel getRefreshMoreLabel() {
        return refreshMoreLabel;
    }

    public void setRefreshMoreLabel(RefreshMoreLabel refreshMoreLabel) {
        this.refreshMoreLabel = refreshMoreLabel;
    }

    /**
     * Whether an automatic refresh shows only new labels.
     */
    public static class RefreshMoreLabel {

        private boolean moreLabel;
        private com.fr.plugin.chart.base.AttrTooltip attrTooltip = new com.fr.plugin.chart.base.AttrTooltip();

        public boolean isMoreLabel() {
            return moreLabel;
        }

        public void setMoreLabel(boolean moreLabel) {
            this.moreLabel = moreLabel;
        }

        /** The tooltip shown over the labels added by a refresh. */
        public com.fr.plugin.chart.base.AttrTooltip getAttrTooltip() {
            return attrTooltip;
        }

        public void setAttrTooltip(com.fr.plugin.chart.base.AttrTooltip attrTooltip) {
            this.attrTooltip = attrTooltip;
        }
    }
}
