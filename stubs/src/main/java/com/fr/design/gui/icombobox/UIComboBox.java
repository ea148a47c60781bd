/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.icombobox;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import java.util.Vector;

/** The designer's combo box; tells its observer when the selection changes. */
public class UIComboBox extends JComboBox implements com.fr.design.event.UIObserver {

    private com.fr.design.event.UIObserverListener uiObserverListener;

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

    @Override
    public void registerChangeListener(com.fr.design.event.UIObserverListener listener) {
        if (uiObserverListener == null) {
            addActionListener(e -> {
                if (uiObserverListener != null) {
                    uiObserverListener.doChange();
                }
            });
        }
        this.uiObserverListener = listener;
    }

    @Override
    public boolean shouldResponseChangeListener() {
        return true;
    }
}
