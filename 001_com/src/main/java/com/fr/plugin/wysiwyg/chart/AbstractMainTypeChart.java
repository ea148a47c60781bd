/*
 * Chart that wraps one AbstractSubChart and hands rendering, hyperlink, formula, data-set, filter
 * and glyph work to it, while its own ID comes from getChartID. The sub chart is saved and loaded
 * as a single "SubChart" XML node, deep-copied on clone, and is the only state compared by equals
 * and hashCode. Apart from writeXML, equals and hashCode, the methods expect a sub chart to be
 * set.
 */
package com.fr.plugin.wysiwyg.chart;

import com.fr.base.chart.BaseChartGlyph;
import com.fr.base.chart.chartdata.ChartData;
import com.fr.base.chart.chartdata.TopDefinitionProvider;
import com.fr.base.chart.cross.FormulaProcessor;
import com.fr.chart.ChartWebParaProvider;
import com.fr.chart.chartattr.Chart;
import com.fr.extended.chart.AbstractDataConfig;
import com.fr.general.ComparatorUtils;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.js.NameJavaScriptGroup;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.chart.type.SubChartType;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.awt.Image;
import java.util.Set;

public abstract class AbstractMainTypeChart extends Chart {

    /**
     * Stays null after the no-argument constructor until readXML or setSubChart supplies one.
     */
    private AbstractSubChart subChart;

    public AbstractSubChart getSubChart() {
        return subChart;
    }

    public void setSubChart(AbstractSubChart subChart) {
        this.subChart = subChart;
    }

    public AbstractMainTypeChart() {

    }

    public AbstractMainTypeChart(AbstractSubChart subChart) {
        this.subChart = subChart;
    }

    protected abstract String getChartID();

    /**
     * Derived from the plot ID of the sub chart, so both the sub chart and its plot must be
     * present.
     */
    public SubChartType getSubChartType() {
        String id = subChart.getPlot().getPlotID();
        return SubChartType.parse(id);
    }

    /**
     * The ID comes from the subclass through getChartID, not from the wrapped sub chart.
     */
    public String getID() {
        return getChartID();
    }

    public void beforeView(ChartWebParaProvider chartWebPara){
        subChart.beforeView(chartWebPara);
    }

    public JSONObject createAttributeConfig(ChartWebParaProvider chartWebPara){
        return subChart.createAttributeConfig(chartWebPara);
    }

    public Image toImage(int width, int height, int resolution, ChartWebParaProvider chartWebPara) {
        return subChart.toImage(width,height,resolution,chartWebPara);
    }

    public NameJavaScriptGroup getHotHyperlink(String linkKey){
        return subChart.getHotHyperlink(linkKey);
    }

    public void dealFormula(FormulaProcessor formulaProcessor){
        subChart.dealFormula(formulaProcessor);
    }

    public void addDataSetNames(Set<String> collection) {
        subChart.addDataSetNames(collection);
    }

    public void renameTableData(String oldName, String newName) {
        subChart.renameTableData(oldName,newName);
    }

    public boolean isExecuteTypeWithOutGlyph(boolean oldMobileVersion){
        return subChart.isExecuteTypeWithOutGlyph(oldMobileVersion);
    }

    public AbstractDataConfig getDataConfig() {
        return subChart.getDataConfig();
    }

    public void setFilterDefinition(TopDefinitionProvider filterDefinition) {
        subChart.setFilterDefinition(filterDefinition);
    }

    @Override
    public TopDefinitionProvider getFilterDefinition() {
        return subChart.getFilterDefinition();
    }

    public String getChartName() {
        return subChart.getChartName();
    }


    public BaseChartGlyph createGlyph(ChartData chartData) {
        return subChart.createGlyph(chartData);
    }

    /**
     * Only a "SubChart" child is read, and GeneralXMLTools builds the sub chart's class from the
     * node; other children are skipped and the parent reader is not called.
     */
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            if (ComparatorUtils.equals(reader.getTagName(), "SubChart")) {
                setSubChart((AbstractSubChart) GeneralXMLTools.readXMLable(reader));
            }
        }
    }

    /**
     * Writes nothing but the sub chart node, and nothing at all when no sub chart is set.
     */
    public void writeXML(XMLPrintWriter writer) {
        if (subChart != null) {
            GeneralXMLTools.writeXMLable(writer, getSubChart(), "SubChart");
        }
    }

    /**
     * Gives the copy its own cloned sub chart, so changing the copy leaves the original untouched;
     * a sub chart must be set.
     */
    @Override
    public AbstractMainTypeChart clone() throws CloneNotSupportedException {
        AbstractMainTypeChart mainTypeChart = (AbstractMainTypeChart) super.clone();
        mainTypeChart.subChart = this.subChart.clone();
        return mainTypeChart;
    }

    /**
     * Hash and equality both depend only on the sub chart, matching the fact that all state lives
     * there.
     */
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(getSubChart());
    }

    @Override
    public boolean equals(Object ob) {
        return ob instanceof AbstractMainTypeChart &&
                AssistUtils.equals(((AbstractMainTypeChart) ob).getSubChart(), getSubChart());
    }

    /**
     * Uses the sub chart's detail ID, which the wrapper does not keep itself.
     */
    public String getDetailId() {
        return getSubChart().getDetailId();
    }
}
