/*
 * Tiny formula pane that shows a formula's raw content text in its text field.
 */
package com.fr.plugin.wysiwyg.chart.designer;

import com.fr.base.BaseFormula;
import com.fr.design.formula.TinyFormulaPane;

public class DefaultTinyFormulaPane extends TinyFormulaPane {
    @Override
    protected void populateTextField(BaseFormula fm) {
        formulaTextField.setText(fm.getContent());
    }
}
