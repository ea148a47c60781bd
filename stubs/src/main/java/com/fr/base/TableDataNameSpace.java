/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base;

import com.fr.data.TableDataSource;
import com.fr.file.DatasourceManager;
import com.fr.stable.script.AbstractNameSpace;
import com.fr.stable.script.CalculatorProvider;

/** Makes the data sets of the calculation's template (then the server's) known to formulas by name. */
public class TableDataNameSpace extends AbstractNameSpace {

    private static final TableDataNameSpace INSTANCE = new TableDataNameSpace();

    public static TableDataNameSpace getInstance() {
        return INSTANCE;
    }

    @Override
    public Object getVariable(Object var, CalculatorProvider calculator) {
        if (var == null) {
            return null;
        }
        String name = var.toString();
        Object source = calculator == null ? null : calculator.getAttribute(TableDataSource.KEY);
        if (source instanceof TableDataSource) {
            TableData td = ((TableDataSource) source).getTableData(name);
            if (td != null) {
                return td;
            }
        }
        return DatasourceManager.getProviderInstance().getTableData(name);
    }
}
