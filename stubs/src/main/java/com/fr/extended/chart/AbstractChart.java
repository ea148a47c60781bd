/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.extended.chart;


public abstract class AbstractChart<T> {
    public void setFilterDefinition(Object arg0) {
    }

    public com.fr.base.chart.chartdata.TopDefinitionProvider getFilterDefinition() {
        return null;
    }

    public Object getPlot() {
        return null;
    }

    public void beforeView(com.fr.chart.ChartWebParaProvider arg0) {
    }

    public com.fr.json.JSONObject createAttributeConfig(com.fr.chart.ChartWebParaProvider arg0) {
        return null;
    }

    public java.awt.Image toImage(int arg0, int arg1, int arg2, com.fr.chart.ChartWebParaProvider arg3) {
        return null;
    }

    public com.fr.js.NameJavaScriptGroup getHotHyperlink(String arg0) {
        return null;
    }

    public void dealFormula(com.fr.base.chart.cross.FormulaProcessor arg0) {
    }

    public void addDataSetNames(java.util.Set<String> arg0) {
    }

    public void renameTableData(String arg0, String arg1) {
    }

    public boolean isExecuteTypeWithOutGlyph(boolean arg0) {
        return false;
    }

    public com.fr.extended.chart.AbstractDataConfig getDataConfig() {
        return null;
    }

    public com.fr.base.chart.BaseChartGlyph createGlyph(com.fr.base.chart.chartdata.ChartData arg0) {
        return null;
    }

    public String getDetailId() {
        return null;
    }
}
