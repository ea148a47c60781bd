/*
 * Collects connection names for one data set: first the data set's own named database connection,
 * then names found in the formulas it contains, each formula being passed to the FORMULA executor.
 */
package com.lorbenex.consanguinity.fr.report.search.executor.impl.connection;

import com.lorbenex.consanguinity.fr.report.search.executor.FormulaSearchExecutorFactory;
import com.lorbenex.consanguinity.fr.report.search.type.ResourceType;
import com.fr.base.TableData;
import com.fr.base.TableDataConnection;
import com.fr.data.impl.Connection;
import com.fr.data.impl.NameDatabaseConnection;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据集的搜索器，1是数据集本身的连接，2是数据集中公式引用的连接
 *
 */
public class TableDataConnectionSearchExecutor extends AbstractConnectionSearchExecutor<TableData> {
    @Override
    public List<String> search(TableData tableData) {
        List<String> result = new ArrayList<>();
        // Only a TableDataConnection with a NameDatabaseConnection adds its own name; other data
        // sets reach only the formula step.
        if (tableData instanceof TableDataConnection) {
            TableDataConnection tableDataConnection = (TableDataConnection)tableData;
            Connection connection = tableDataConnection.getDatabase();
            if (connection instanceof NameDatabaseConnection) {
                NameDatabaseConnection nameDatabaseConnection = (NameDatabaseConnection) connection;
                result.add(nameDatabaseConnection.getName());
            }
        }

        // Forwards the current exclusion list to the formula factory along with the TABLE_DATA
        // source type.
        List<String> formulaList = FormulaSearchExecutorFactory.search(tableData, ResourceType.TABLE_DATA, excludeTypeList);
        for (String formula : formulaList) {
            result.addAll(getExecutor(ResourceType.FORMULA).search(formula));
        }

        return result;
    }
}
