/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.extended.chart;


public abstract class AbstractChart<T> extends com.fr.chart.chartattr.Chart implements com.fr.stable.xml.XMLable {
    public void setFilterDefinition(Object arg0) {
    }

    private com.fr.js.NameJavaScriptGroup linkGroup;

    /** The links run on a left click. */
    public com.fr.js.NameJavaScriptGroup getLinkGroup() {
        return linkGroup;
    }

    public void setLinkGroup(com.fr.js.NameJavaScriptGroup linkGroup) {
        this.linkGroup = linkGroup;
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

    public void readXML(com.fr.stable.xml.XMLableReader reader) {
    }

    public void writeXML(com.fr.stable.xml.XMLPrintWriter writer) {
    }
}
