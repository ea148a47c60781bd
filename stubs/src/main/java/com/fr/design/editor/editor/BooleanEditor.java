/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.editor.editor;

import javax.swing.JCheckBox;
import java.awt.BorderLayout;

public class BooleanEditor extends Editor<Boolean> {

    private static final long serialVersionUID = 1L;

    private final JCheckBox box = new JCheckBox();

    public BooleanEditor() {
        setLayout(new BorderLayout());
        add(box, BorderLayout.CENTER);
    }

    @Override
    public Boolean getValue() {
        return box.isSelected();
    }

    @Override
    public void setValue(Boolean value) {
        box.setSelected(Boolean.TRUE.equals(value));
    }

    @Override
    public boolean accept(Object value) {
        return value instanceof Boolean;
    }
}
