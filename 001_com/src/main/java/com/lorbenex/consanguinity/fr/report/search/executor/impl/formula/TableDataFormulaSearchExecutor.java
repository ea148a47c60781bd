/*
 * Collects formulas from a data set in two steps. Its parameters are read and filtered by
 * searchByParameters down to Formula values. For a ConditionTableData, each non-null condition
 * content string at indices 0 to getTableDataCount()-1 is then added as stored.
 */
package com.lorbenex.consanguinity.fr.report.search.executor.impl.formula;

import com.fr.base.TableData;
import com.fr.data.impl.ConditionTableData;
import com.fr.script.Calculator;
import com.fr.stable.ParameterProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据集公式解析
 */
public class TableDataFormulaSearchExecutor extends AbstractFormulaSearchExecutor<TableData> {


    @Override
    public List<String> search(TableData tableData) {
        List<String> formulaList = new ArrayList<>();
        // A new Calculator is created on every call to read the parameters; a null array adds
        // nothing.
        ParameterProvider[] parameterProviders = tableData.getParameters(Calculator.createCalculator());
        if (parameterProviders != null) {
            formulaList.addAll(searchByParameters(parameterProviders));
        }
        if (tableData instanceof ConditionTableData) {
            ConditionTableData conditionTableData = (ConditionTableData) tableData;
            for (int i = 0; i < conditionTableData.getTableDataCount(); i++) {
                String conditionContent = conditionTableData.getConditionContent(i);
                if (conditionContent != null) {
                    formulaList.add(conditionContent);
                }
            }
        }
        return formulaList;
    }
}
