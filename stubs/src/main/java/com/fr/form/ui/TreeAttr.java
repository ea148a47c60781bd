/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui;

/**
 * The tree settings of a tree widget: loading on demand, several choices, returning the full
 * path, only leaves selectable. Reads and writes go to the widget itself.
 */
public class TreeAttr {

    private final TreeEditor editor;

    public TreeAttr(TreeEditor editor) {
        this.editor = editor;
    }

    public boolean isAjax() {
        return editor.isAjax();
    }

    public void setAjax(boolean ajax) {
        editor.setAjax(ajax);
    }

    public boolean isMultipleSelection() {
        return editor.supportMultiple();
    }

    public void setMultipleSelection(boolean multipleSelection) {
        editor.setMultiple(multipleSelection);
    }

    public boolean isReturnFullPath() {
        return editor.isReturnFullPath();
    }

    public void setReturnFullPath(boolean returnFullPath) {
        editor.setReturnFullPath(returnFullPath);
    }

    public boolean isSelectLeafOnly() {
        return editor.isSelectLeafOnly();
    }

    public void setSelectLeafOnly(boolean selectLeafOnly) {
        editor.setSelectLeafOnly(selectLeafOnly);
    }
}
