/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.cell.cellattr.core.group;

import com.fr.base.Parameter;
import com.fr.general.data.Condition;
import com.fr.report.core.sort.common.CellSortAttr;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

public class DSColumn implements XMLReadable, Cloneable {

    private String dsName;
    private String columnName;
    private Condition condition;
    private Parameter[] parameters = new Parameter[0];
    private String result;
    private CellSortAttr cellSortAttr;

    public DSColumn() {
    }

    public DSColumn(String dsName, String columnName) {
        this.dsName = dsName;
        this.columnName = columnName;
    }

    public Condition getCondition() {
        return condition;
    }

    public void setCondition(Condition condition) {
        this.condition = condition;
    }

    public Parameter[] getParameters() {
        return parameters;
    }

    public void setParameters(Parameter[] parameters) {
        this.parameters = parameters;
    }

    /**
     * The formula the shown value is computed by, or null.
     */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public CellSortAttr getCellSortAttr() {
        return cellSortAttr;
    }

    public void setCellSortAttr(CellSortAttr cellSortAttr) {
        this.cellSortAttr = cellSortAttr;
    }

    public String getDSName() {
        return dsName;
    }

    public void setDSName(String dsName) {
        this.dsName = dsName;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    /** A copy, told to the current clone collector. */
    @Override
    public DSColumn clone() throws CloneNotSupportedException {
        DSColumn cloned = (DSColumn) super.clone();
        com.fr.base.CloneCollector.onClone(cloned);
        return cloned;
    }

    /** Reads the "dsName" and "columnName" attributes. */
    @Override
    public void readXML(XMLableReader reader) {
        if (reader.isAttr()) {
            dsName = reader.getAttrAsString("dsName", dsName);
            columnName = reader.getAttrAsString("columnName", columnName);
        }
    }
}
