/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.impl;

import com.fr.base.TableData;
import com.fr.data.Dictionary;
import com.fr.data.core.TableDataXmlUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * A dictionary taken from a data set: a key column and a shown column.
 */
public class TableDataDictionary extends FormulaDisplayDictionary {

    private TableData tableData;

    public TableDataDictionary() {
    }

    public TableDataDictionary(TableData tableData, String keyColumnName, String valueColumnName) {
        this.tableData = tableData;
        setKeyColumnName(keyColumnName);
        setValueColumnName(valueColumnName);
    }

    public TableData getTableData() {
        return tableData;
    }

    public void setTableData(TableData tableData) {
        this.tableData = tableData;
    }

    /** Reads the columns from the attributes and the data set from the TableData element inside. */
    @Override
    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        if (reader.isChildNode() && "TableData".equals(reader.getTagName())) {
            tableData = TableDataXmlUtils.readXMLTableData(reader);
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        super.writeXML(writer);
        if (tableData != null) {
            TableDataXmlUtils.writeXMLTableData(writer, tableData, tableData.getName());
        }
    }
}
