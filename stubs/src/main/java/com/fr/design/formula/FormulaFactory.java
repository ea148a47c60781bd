/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.formula;

import com.fr.base.BaseFormula;
import com.fr.design.dialog.BasicDialog;
import com.fr.design.dialog.BasicPane;
import com.fr.design.dialog.DialogActionListener;

import javax.swing.JTextArea;
import javax.swing.JScrollPane;
import java.awt.BorderLayout;
import java.awt.Window;

/** Makes formula editors: a text area for the formula's text. */
public class FormulaFactory {

    private FormulaFactory() {
    }

    public static UIFormula createFormulaPane() {
        return new FormulaPane();
    }

    private static class FormulaPane extends BasicPane implements UIFormula {

        private final JTextArea text = new JTextArea(8, 40);

        FormulaPane() {
            setLayout(new BorderLayout());
            add(new JScrollPane(text), BorderLayout.CENTER);
        }

        @Override
        public void populate(BaseFormula formula) {
            text.setText(formula == null ? "" : formula.getPureContent());
        }

        @Override
        public BaseFormula update() {
            return BaseFormula.createFormulaBuilder().build(text.getText());
        }

        @Override
        public BasicDialog showLargeWindow(Window window, DialogActionListener listener) {
            return showWindow(window, listener);
        }

        @Override
        public BasicPane getPane() {
            return this;
        }

        @Override
        protected String title4PopupWindow() {
            return "Formula";
        }
    }
}
