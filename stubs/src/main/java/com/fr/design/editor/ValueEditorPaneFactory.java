/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.editor;

import com.fr.design.editor.editor.BooleanEditor;
import com.fr.design.editor.editor.DateEditor;
import com.fr.design.editor.editor.DoubleEditor;
import com.fr.design.editor.editor.Editor;
import com.fr.design.editor.editor.IntegerEditor;
import com.fr.design.editor.editor.TextEditor;

public final class ValueEditorPaneFactory {

    private ValueEditorPaneFactory() {
    }

    public static ValueEditorPane createValueEditorPane(Editor[] editors) {
        return new ValueEditorPane(editors);
    }

    /**
     * Text, integer, double, date and boolean editors.
     */
    public static Editor[] basicEditors() {
        return new Editor[]{new TextEditor(), new IntegerEditor(), new DoubleEditor(), new DateEditor(true, "Date"), new BooleanEditor()};
    }
}
