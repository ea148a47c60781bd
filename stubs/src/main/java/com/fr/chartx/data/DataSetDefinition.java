/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chartx.data;


public class DataSetDefinition extends AbstractDataDefinition implements com.fr.stable.xml.XMLReadable {
    public <T> T getColumnFieldCollection(Class<T> arg0) {
        return null;
    }

    public void setNameTableData(com.fr.data.impl.NameTableData arg0) {
    }

    public void setColumnFieldCollection(com.fr.chartx.data.field.AbstractColumnFieldCollection arg0) {
    }

    public Object getColumnFieldCollection() {
        return null;
    }

    public void writeXML(com.fr.stable.xml.XMLPrintWriter arg0) {
    }

    public com.fr.data.impl.NameTableData getNameTableData() {
        return null;
    }

    public void dealFormula(com.fr.base.chart.cross.FormulaProcessor arg0) {
    }

    public void addDataSetNames(java.util.Set<String> arg0) {
    }

    public void renameTableData(String arg0, String arg1) {
    }

    public com.fr.chartx.data.ChartDataDefinitionProvider createDefinition4Replace(java.util.List<com.fr.data.TableReplacementEntity> arg0) {
        return null;
    }

    public void setNameTableData(Object arg0) {
    }

    public void readXML(com.fr.stable.xml.XMLableReader reader) {
    }
}
