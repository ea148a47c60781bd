/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.api;

import com.fr.base.TableData;
import com.fr.data.TableDataSource;
import com.fr.script.Calculator;

/**
 * Finds data sets by name for a calculation.
 */
public class TableDataAssist {

    private TableDataAssist() {
    }

    /**
     * The data set with the name in the data source (template) the calculator works on, or null.
     */
    public static TableData getTableData(Calculator calculator, String name) {
        if (calculator == null || name == null) {
            return null;
        }
        Object source = calculator.getAttribute(TableDataSource.KEY);
        return source instanceof TableDataSource ? ((TableDataSource) source).getTableData(name) : null;
    }
}
