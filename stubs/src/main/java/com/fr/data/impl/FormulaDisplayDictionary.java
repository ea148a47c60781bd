/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.impl;

import com.fr.stable.FormulaProvider;

/**
 * A dictionary showing each value through one formula.
 */
public class FormulaDisplayDictionary extends FormulaDictionary {

    private FormulaProvider formula;

    public FormulaDisplayDictionary() {
    }

    public FormulaDisplayDictionary(FormulaProvider formula) {
        this.formula = formula;
    }

    public FormulaProvider getFormula() {
        return formula;
    }

    public void setFormula(FormulaProvider formula) {
        this.formula = formula;
    }
}
