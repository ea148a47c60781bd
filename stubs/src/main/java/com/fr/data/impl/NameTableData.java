/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.impl;

import com.fr.general.data.DataModel;
import com.fr.script.Calculator;

/** A table data referred to by its name; the rows come from the table data of that name. */
public class NameTableData extends com.fr.base.TableData {

    private String name;
    private com.fr.base.TableData tableData;

    public NameTableData() {
    }

    public NameTableData(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The table data this name was resolved to, or null while unresolved. */
    public com.fr.base.TableData getTableData() {
        return tableData;
    }

    public void setTableData(com.fr.base.TableData tableData) {
        this.tableData = tableData;
    }

    /** Reads the name from the attributes of the data set's element. */
    @Override
    public void readXML(com.fr.stable.xml.XMLableReader reader) {
        if (reader.isAttr()) {
            name = reader.getAttrAsString("name", name);
        }
    }

    /**
     * The rows of the resolved table data, else of the table data with the name in the data
     * source the calculator works on, else of the server data set of the name.
     */
    @Override
    public DataModel createDataModel(Calculator calculator) {
        com.fr.base.TableData target = resolve(calculator);
        if (target == null || target == this) {
            throw new UnsupportedOperationException("no table data named " + name + " is known to this host");
        }
        return target.createDataModel(calculator);
    }

    /** The parameters of the table data of the name, as createDataModel finds it; none while it is not found. */
    @Override
    public com.fr.stable.ParameterProvider[] getParameters(Calculator calculator) {
        com.fr.base.TableData target = resolve(calculator);
        return target == null || target == this ? super.getParameters(calculator) : target.getParameters(calculator);
    }

    private com.fr.base.TableData resolve(Calculator calculator) {
        com.fr.base.TableData target = tableData;
        if (target == null && calculator != null) {
            Object source = calculator.getAttribute(com.fr.data.TableDataSource.KEY);
            if (source instanceof com.fr.data.TableDataSource) {
                target = ((com.fr.data.TableDataSource) source).getTableData(name);
            }
        }
        if (target == null) {
            target = com.fr.file.TableDataConfig.getInstance().getTableData(name);
        }
        return target;
    }

    /** A copy, told to the current clone collector. */
    @Override
    public Object clone() throws CloneNotSupportedException {
        Object cloned = super.clone();
        com.fr.base.CloneCollector.onClone(cloned);
        return cloned;
    }
}
