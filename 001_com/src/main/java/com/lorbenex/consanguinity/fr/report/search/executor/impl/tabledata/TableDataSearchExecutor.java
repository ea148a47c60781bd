/*
 * Finds the table data names that one table data depends on. Its formulas are collected through
 * the formula factory, skipping excludeTypeList, and each formula is passed to the FORMULA
 * executor. Condition and recursion table data then add the names they refer to directly.
 */
package com.lorbenex.consanguinity.fr.report.search.executor.impl.tabledata;

import com.lorbenex.consanguinity.fr.report.search.executor.FormulaSearchExecutorFactory;
import com.lorbenex.consanguinity.fr.report.search.type.ResourceType;
import com.fr.base.TableData;
import com.fr.data.impl.ConditionTableData;
import com.fr.data.impl.RecursionTableData;

import java.util.ArrayList;
import java.util.List;

public class TableDataSearchExecutor extends AbstractTableDataSearchExecutor<TableData> {

    @Override
    public List<String> search(TableData tableData) {
        List<String> result = new ArrayList<>();
        List<String> formulaList = FormulaSearchExecutorFactory.search(tableData, ResourceType.TABLE_DATA, excludeTypeList);
        for (String formula : formulaList) {
            result.addAll(getExecutor(ResourceType.FORMULA).search(formula));
        }
        // A condition table data lists several underlying table data by index, and each non-null
        // name is added.
        if (tableData instanceof ConditionTableData) {
            ConditionTableData conditionTableData = (ConditionTableData) tableData;
            for (int i = 0; i < conditionTableData.getTableDataCount(); i++) {
                String tableDataName = conditionTableData.getTableDataName(i);
                if (tableDataName != null) {
                    result.add(tableDataName);
                }
            }
        }
        // A recursion table data adds the name of the table data it is built on, when that name is
        // set.
        if (tableData instanceof RecursionTableData) {
            RecursionTableData recursionTableData = (RecursionTableData) tableData;
            String tableDataName = recursionTableData.getOriginalTableDataName();
            if (tableDataName != null) {
                result.add(tableDataName);
            }
        }
        return result;
    }
}
