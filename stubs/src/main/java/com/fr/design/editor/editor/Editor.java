/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.editor.editor;

import javax.swing.JPanel;

/**
 * Edits one value of one kind.
 */
public abstract class Editor<T> extends JPanel {

    private static final long serialVersionUID = 1L;

    private String name;

    public abstract T getValue();

    public abstract void setValue(T value);

    /**
     * Whether this editor edits the value's kind.
     */
    public abstract boolean accept(Object value);

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
