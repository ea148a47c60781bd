/*
 * Extracts formulas from a cell present: a FormulaPresent adds its formula content directly,
 * without the '=' test, and a DictPresent adds whatever searchByDictionary finds in its
 * dictionary; both checks apply if a present matches both types.
 */
package com.lorbenex.consanguinity.fr.report.search.executor.impl.formula;

import com.fr.base.present.DictPresent;
import com.fr.base.present.FormulaPresent;
import com.fr.base.present.Present;

import java.util.ArrayList;
import java.util.List;

/**
 * present 公式解析
 */
public class PresentFormulaSearchExecutor extends AbstractFormulaSearchExecutor<Present> {
    @Override
    public List<String> search(Present present) {
        List<String> result = new ArrayList<>();
        if (present instanceof FormulaPresent) {
            FormulaPresent formulaPresent = (FormulaPresent) present;
            result.add(formulaPresent.getFormulaContent());
        }
        if (present instanceof  DictPresent) {
            DictPresent dictPresent = (DictPresent) present;
            result.addAll(searchByDictionary(dictPresent.getDictionary()));
        }
        return result;
    }
}
