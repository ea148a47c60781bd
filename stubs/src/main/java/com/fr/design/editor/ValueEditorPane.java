/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.editor;

import com.fr.design.editor.editor.Editor;

import javax.swing.JPanel;
import java.awt.CardLayout;

/**
 * A value with the editor for its kind, chosen from the given editors.
 */
public class ValueEditorPane extends JPanel {

    private static final long serialVersionUID = 1L;

    private final Editor[] editors;
    private Editor current;

    public ValueEditorPane(Editor[] editors) {
        super(new CardLayout());
        this.editors = editors == null ? new Editor[0] : editors;
        for (int i = 0; i < this.editors.length; i++) {
            if (this.editors[i] != null) {
                add(this.editors[i], String.valueOf(i));
            }
        }
        current = this.editors.length > 0 ? this.editors[0] : null;
    }

    @SuppressWarnings("unchecked")
    public void populate(Object value) {
        for (int i = 0; i < editors.length; i++) {
            if (editors[i] != null && editors[i].accept(value)) {
                current = editors[i];
                ((CardLayout) getLayout()).show(this, String.valueOf(i));
                break;
            }
        }
        if (current != null) {
            try {
                current.setValue(value);
            } catch (ClassCastException e) {
                current.setValue(null);
            }
        }
    }

    public Object update() {
        return current == null ? null : current.getValue();
    }

    public Editor getCurrentEditor() {
        return current;
    }
}
