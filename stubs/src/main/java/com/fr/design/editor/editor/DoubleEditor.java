/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.editor.editor;

import javax.swing.JTextField;
import java.awt.BorderLayout;

public class DoubleEditor extends Editor<Double> {

    private static final long serialVersionUID = 1L;

    private final JTextField field = new JTextField();

    public DoubleEditor() {
        setLayout(new BorderLayout());
        add(field, BorderLayout.CENTER);
    }

    @Override
    public Double getValue() {
        String text = field.getText();
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        return Double.valueOf(text.trim());
    }

    @Override
    public void setValue(Double value) {
        field.setText(value == null ? "" : String.valueOf(value));
    }

    @Override
    public boolean accept(Object value) {
        return value instanceof Double;
    }
}
