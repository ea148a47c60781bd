/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.core.sort.sortexpression;

/**
 * Sorts by the value of a formula.
 */
public class FormulaSortExpression extends SortExpression {

    private String formula;

    public FormulaSortExpression() {
    }

    public FormulaSortExpression(String formula) {
        this.formula = formula;
    }

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }
}
