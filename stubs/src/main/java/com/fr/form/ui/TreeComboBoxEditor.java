/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui;

/**
 * A drop-down tree.
 */
public class TreeComboBoxEditor extends TreeEditor {

    @Override
    public String getXType() {
        return "treecombobox";
    }
}
