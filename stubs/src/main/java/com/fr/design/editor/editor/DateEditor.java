/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.editor.editor;

import javax.swing.JTextField;
import java.awt.BorderLayout;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Edits a date as "yyyy-MM-dd" text (with the time when asked).
 */
public class DateEditor extends Editor<Date> {

    private static final long serialVersionUID = 1L;

    private final JTextField field = new JTextField();
    private final String pattern;

    public DateEditor(boolean dateOnly, String name) {
        this.pattern = dateOnly ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss";
        setName(name);
        setLayout(new BorderLayout());
        add(field, BorderLayout.CENTER);
    }

    @Override
    public Date getValue() {
        try {
            String text = field.getText();
            return text == null || text.trim().isEmpty() ? null : new SimpleDateFormat(pattern).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    @Override
    public void setValue(Date value) {
        field.setText(value == null ? "" : new SimpleDateFormat(pattern).format(value));
    }

    @Override
    public boolean accept(Object value) {
        return value instanceof Date;
    }
}
