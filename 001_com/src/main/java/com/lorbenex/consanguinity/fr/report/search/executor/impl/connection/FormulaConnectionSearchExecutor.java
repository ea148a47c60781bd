/*
 * Extracts connection names from a formula string by checking it against every
 * ConnectionFormulaType constant. For each constant, FormulaUtils fetches the argument at that
 * constant's index for the function named by the constant; results are concatenated in enum order.
 */
package com.lorbenex.consanguinity.fr.report.search.executor.impl.connection;

import com.lorbenex.consanguinity.fr.report.search.type.ConnectionFormulaType;
import com.lorbenex.consanguinity.fr.report.search.utils.FormulaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 公式的搜索器
 *
 */
public class FormulaConnectionSearchExecutor extends AbstractConnectionSearchExecutor<String> {
    @Override
    public List<String> search(String formula) {
        List<String> result = new ArrayList<>();
        for (ConnectionFormulaType connectionFormulaType : ConnectionFormulaType.values()) {
            result.addAll(FormulaUtils.fetchArgument(formula, connectionFormulaType.name(),
                    connectionFormulaType.getArgumentIndex()));
        }
        return result;
    }
}
