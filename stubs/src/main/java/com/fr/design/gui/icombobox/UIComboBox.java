/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.icombobox;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import java.util.Vector;

/** The designer's combo box. */
public class UIComboBox extends JComboBox {

    public UIComboBox() {
        super();
    }

    public UIComboBox(Object[] items) {
        super(items);
    }

    public UIComboBox(Vector<?> items) {
        super(items);
    }

    public UIComboBox(ComboBoxModel model) {
        super(model);
    }

    /** Replaces the items by the list's, keeping the selection when it is still among them. */
    @SuppressWarnings("unchecked")
    public void refreshBoxItems(java.util.List<?> items) {
        Object selected = getSelectedItem();
        removeAllItems();
        for (Object item : items) {
            addItem(item);
        }
        if (selected != null && items.contains(selected)) {
            setSelectedItem(selected);
        }
    }
}
