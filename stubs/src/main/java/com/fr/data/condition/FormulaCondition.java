/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.condition;

/**
 * A condition given by a formula.
 */
public class FormulaCondition extends AbstractCondition {

    private String formula;

    public FormulaCondition() {
    }

    public FormulaCondition(String formula) {
        this.formula = formula;
    }

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }
}
