/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data;

import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

public class SimpleDSColumn implements XMLReadable {

    private String dsName;
    private String columnName;

    public String getDsName() {
        return dsName;
    }

    public void setDsName(String dsName) {
        this.dsName = dsName;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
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
