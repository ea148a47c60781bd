/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chartx.data;


public interface ChartDataDefinitionProvider {
    public default void execute(com.fr.stable.script.CalculatorProvider arg0, com.fr.chart.ChartWebParaProvider arg1) {
    }

    default void dealFormula(com.fr.base.chart.cross.FormulaProcessor formulaProcessor) {
    }

    default void addDataSetNames(java.util.Set<String> collection) {
    }

    default void renameTableData(String oldName, String newName) {
    }

    default Object createDefinition4Replace(java.util.List<com.fr.data.TableReplacementEntity> entities) {
        return null;
    }

    default void readXML(com.fr.stable.xml.XMLableReader reader) {
    }

    default void writeXML(com.fr.stable.xml.XMLPrintWriter writer) {
    }

    Object clone() throws CloneNotSupportedException;
}
