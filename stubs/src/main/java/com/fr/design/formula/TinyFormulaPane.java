/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.formula;


public class TinyFormulaPane extends javax.swing.JPanel {
    public TinyFormulaPane() {
        super(new java.awt.BorderLayout());
        add(formulaTextField, java.awt.BorderLayout.CENTER);
    }

    /** The text in the field. */
    public String updateBean() {
        return formulaTextField.getText();
    }

    protected void populateTextField(com.fr.base.BaseFormula fm) {
        formulaTextField.setText(fm == null ? "" : fm.getContent());
    }

    public void populateBean(Object arg0) {
        if (arg0 instanceof com.fr.base.BaseFormula) {
            populateTextField((com.fr.base.BaseFormula) arg0);
        } else {
            formulaTextField.setText(arg0 == null ? "" : arg0.toString());
        }
    }

    protected com.fr.design.gui.itextfield.UITextField formulaTextField = new com.fr.design.gui.itextfield.UITextField();
}
