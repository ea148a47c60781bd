/*
 * Card pane driven by a UIComboBox whose entries line up by index with a keys array. populate maps
 * a key to its index, and update maps the selected index back to its key. keys is stored before
 * initComps runs.
 */
package com.fr.plugin.wysiwyg.comps.cardlayout;

import com.fr.design.gui.icombobox.UIComboBox;
import com.fr.general.ComparatorUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class UIComboBoxGroupPane<T> extends AbstractGroupPane {
    private UIComboBox comboBox;
    private T[] keys;

    public UIComboBoxGroupPane(String name, String[] buttonName, T[] keys, JPanel[] panes) {
        this.keys = keys;
        this.initComps(name,this.createComBox(buttonName), buttonName, panes);
    }

    private UIComboBox createComBox(String[] buttonName) {
        this.comboBox = new UIComboBox(buttonName);
        // Index 0 is selected before the listener is attached, so no tabChanged runs before
        // initComps has created the card layout.
        this.comboBox.setSelectedIndex(0);
        this.comboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                UIComboBoxGroupPane.this.tabChanged();
            }
        });
        return this.comboBox;
    }

    public void populate(T t) {
        int len = this.keys.length;

        // Every key is checked, so the last of any duplicate keys wins. With no match, the
        // selection stays where it was, yet the card is still refreshed.
        for(int i = 0; i < len; ++i) {
            if (ComparatorUtils.equals(this.keys[i], t)) {
                this.comboBox.setSelectedIndex(i);
            }
        }

        this.checkCardPane();

    }

    public T update() {
        // Relies on keys having at least as many entries as the combo box.
        return this.keys[this.getSelectedIndex()];
    }

    public int getSelectedIndex() {
        return this.comboBox.getSelectedIndex();
    }
}
