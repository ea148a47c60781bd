/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.editor.editor;

import javax.swing.JTextField;
import java.awt.BorderLayout;

public class TextEditor extends Editor<String> {

    private static final long serialVersionUID = 1L;

    private final JTextField field = new JTextField();

    public TextEditor() {
        setLayout(new BorderLayout());
        add(field, BorderLayout.CENTER);
    }

    @Override
    public String getValue() {
        String text = field.getText();
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        return text;
    }

    @Override
    public void setValue(String value) {
        field.setText(value == null ? "" : String.valueOf(value));
    }

    @Override
    public boolean accept(Object value) {
        return value instanceof String;
    }
}
