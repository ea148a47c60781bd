/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.formula;


public class TinyFormulaPane extends javax.swing.JPanel {
    public String updateBean() {
        return null;
    }

    protected void populateTextField(com.fr.base.BaseFormula fm) {
    }

    public void populateBean(Object arg0) {
    }

    protected com.fr.design.gui.itextfield.UITextField formulaTextField = new com.fr.design.gui.itextfield.UITextField();
}
