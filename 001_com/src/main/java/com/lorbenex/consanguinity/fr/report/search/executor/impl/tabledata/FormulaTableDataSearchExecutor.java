/*
 * Extracts table data names from a formula string. For each TableDataFormulaType constant,
 * FormulaUtils.fetchArgument receives the formula, the constant's name and its argument index, and
 * all results are joined in enum order.
 */
package com.lorbenex.consanguinity.fr.report.search.executor.impl.tabledata;

import com.lorbenex.consanguinity.fr.report.search.type.TableDataFormulaType;
import com.lorbenex.consanguinity.fr.report.search.utils.FormulaUtils;

import java.util.ArrayList;
import java.util.List;

public class FormulaTableDataSearchExecutor extends AbstractTableDataSearchExecutor<String> {
    @Override
    public List<String> search(String formula) {
        List<String> result = new ArrayList<>();
        for (TableDataFormulaType tableDataFormulaType : TableDataFormulaType.values()) {
            result.addAll(FormulaUtils.fetchArgument(formula, tableDataFormulaType.name(),
                    tableDataFormulaType.getArgumentIndex()));
        }
        return result;
    }
}
