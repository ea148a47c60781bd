/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.data.datapane.connect;

import com.fr.design.gui.ibutton.UIButton;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Iterator;

/**
 * A combo box of names with an edit button and a refresh button.
 */
public abstract class ItemEditableComboBoxPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /** the entry meaning "nothing chosen" */
    public static final Object EMPTY = new Object() {
        @Override
        public String toString() {
            return "";
        }
    };

    protected JComboBox<Object> itemComboBox;
    protected UIButton editButton;
    protected UIButton refreshButton;

    public ItemEditableComboBoxPanel() {
        super(new BorderLayout(4, 0));
        itemComboBox = new JComboBox<>();
        Dimension buttonSize = new Dimension(24, 24);
        editButton = initEditButton(new UIButton("..."), buttonSize);
        refreshButton = new UIButton("R");
        refreshButton.setPreferredSize(buttonSize);
        refreshButton.addActionListener(e -> refreshItems());
        add(itemComboBox, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 0));
        buttons.add(editButton);
        buttons.add(refreshButton);
        add(buttons, BorderLayout.EAST);
    }

    protected UIButton initEditButton(UIButton editButton, Dimension buttonSize) {
        editButton.setPreferredSize(buttonSize);
        editButton.addActionListener(e -> editItems());
        return editButton;
    }

    protected abstract Iterator<String> items();

    protected abstract void editItems();

    /**
     * Fills the combo box again from items(), keeping the selection when it is still there.
     */
    public void refreshItems() {
        Object selected = itemComboBox.getSelectedItem();
        itemComboBox.removeAllItems();
        itemComboBox.addItem(EMPTY);
        Iterator<String> it = items();
        boolean found = false;
        while (it.hasNext()) {
            String name = it.next();
            itemComboBox.addItem(name);
            found |= name.equals(selected);
        }
        if (found) {
            itemComboBox.setSelectedItem(selected);
        } else {
            setRecentConnection();
        }
    }

    protected void setRecentConnection() {
    }

    public String getSelectedItem() {
        Object selected = itemComboBox.getSelectedItem();
        return selected == null || selected == EMPTY ? null : selected.toString();
    }

    public void setSelectedItem(String item) {
        itemComboBox.setSelectedItem(item);
    }
}
