/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.headerfooter;

/**
 * A header or footer element showing a formula.
 */
public class FormulaHFElement {

    private String formulaContent;

    public FormulaHFElement() {
    }

    public FormulaHFElement(String formulaContent) {
        this.formulaContent = formulaContent;
    }

    public String getFormulaContent() {
        return formulaContent;
    }

    public void setFormulaContent(String formulaContent) {
        this.formulaContent = formulaContent;
    }
}
