/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.present;

/**
 * Shows a value through a formula.
 */
public class FormulaPresent implements Present {

    private String formulaContent;

    public FormulaPresent() {
    }

    public FormulaPresent(String formulaContent) {
        this.formulaContent = formulaContent;
    }

    public String getFormulaContent() {
        return formulaContent;
    }

    public void setFormulaContent(String formulaContent) {
        this.formulaContent = formulaContent;
    }
}
