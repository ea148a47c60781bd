/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.editor.editor;

import javax.swing.JTextField;
import java.awt.BorderLayout;

public class FloatEditor extends Editor<Float> {

    private static final long serialVersionUID = 1L;

    private final JTextField field = new JTextField();

    public FloatEditor() {
        setLayout(new BorderLayout());
        add(field, BorderLayout.CENTER);
    }

    @Override
    public Float getValue() {
        String text = field.getText();
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        return Float.valueOf(text.trim());
    }

    @Override
    public void setValue(Float value) {
        field.setText(value == null ? "" : String.valueOf(value));
    }

    @Override
    public boolean accept(Object value) {
        return value instanceof Float;
    }
}
