/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.impl;

import com.fr.base.TableData;
import com.fr.general.data.DataModel;
import com.fr.script.Calculator;

/**
 * A data set produced by a program class.
 */
public class ClassTableData extends TableData {

    private String className;

    public ClassTableData() {
    }

    public ClassTableData(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    /**
     * Creates the named class (a data set) and asks it for its data.
     */
    @Override
    public DataModel createDataModel(Calculator calculator) {
        try {
            TableData tableData = (TableData) Class.forName(className).getDeclaredConstructor().newInstance();
            return tableData.createDataModel(calculator);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create data set class " + className, e);
        }
    }
}
