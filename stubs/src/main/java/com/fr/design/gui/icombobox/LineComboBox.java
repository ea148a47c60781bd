/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.icombobox;

/** A combo box of line styles, each an int style code. */
public class LineComboBox extends UIComboBox {

    public LineComboBox() {
        this(new int[]{0, 1, 2, 3});
    }

    public LineComboBox(int[] styles) {
        for (int style : styles) {
            addItem(style);
        }
    }

    public void setSelectedItem(int style) {
        super.setSelectedItem(style);
    }

    public void setSelectedLineStyle(int style) {
        setSelectedItem(style);
    }

    /** The selected style code; 0 (no line) when none is selected. */
    public int getSelectedLineStyle() {
        Object selected = getSelectedItem();
        return selected instanceof Integer ? (Integer) selected : 0;
    }
}
