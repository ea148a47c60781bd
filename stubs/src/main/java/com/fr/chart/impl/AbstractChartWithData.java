/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.impl;


public abstract class AbstractChartWithData {
    public void dealFormula(com.fr.base.chart.cross.FormulaProcessor formulaProcessor) {
    }

    public com.fr.js.NameJavaScriptGroup getHotHyperlink(String linkKey) {
        return null;
    }

    public void readXML(com.fr.stable.xml.XMLableReader reader) {
    }

    public void writeXML(com.fr.stable.xml.XMLPrintWriter writer) {
    }

    public com.fr.json.JSONObject createAttributeConfig(com.fr.chart.ChartWebParaProvider chartWebPara) throws com.fr.json.JSONException {
        return null;
    }

    protected com.fr.extended.chart.HyperLinkPara[] hyperLinkParas() {
        return null;
    }

    public String getID() {
        return null;
    }

    public com.fr.chartx.data.AbstractDataDefinition getChartDataDefinition() {
        return null;
    }

    public boolean isExecuteTypeWithOutGlyph(boolean oldMobileVersion) {
        return false;
    }

    public java.awt.Image toImage(int width, int height, int resolution, com.fr.chart.ChartWebParaProvider chartWebPara) {
        return null;
    }

    public void addDataSetNames(java.util.Set<String> collection) {
    }

    public void renameTableData(String oldName, String newName) {
    }

    public void replaceTableData(java.util.List<com.fr.data.TableReplacementEntity> entities) {
    }

    public void setChartDataDefinition(com.fr.chartx.data.ChartDataDefinitionProvider arg0) {
    }

    public java.util.Map<String,com.fr.base.BaseFormula> getHyperLinkEditorMap() {
        return null;
    }

    public boolean isRefreshEnabled() {
        return false;
    }

    public double getAutoRefreshTime() {
        return 0;
    }

    public void setRefreshEnabled(boolean arg0) {
    }

    public void setAutoRefreshTime(double arg0) {
    }

    public Object getFieldCollection(Class arg0) {
        return null;
    }

    public Object getNameJavaScriptGroup() {
        return null;
    }

    public void setNameJavaScriptGroup(com.fr.js.NameJavaScriptGroup arg0) {
    }
}
