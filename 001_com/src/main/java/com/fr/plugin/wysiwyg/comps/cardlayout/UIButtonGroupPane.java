/*
 * Card pane driven by a UIButtonGroup whose buttons optionally carry keys. populate selects the
 * button for a key and shows its card, and update returns the selected key. Each constructor
 * builds the group while evaluating its arguments, so the field is set before initComps creates
 * the cards.
 */
package com.fr.plugin.wysiwyg.comps.cardlayout;

import com.fr.design.gui.ibutton.UIButtonGroup;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class UIButtonGroupPane<T> extends AbstractGroupPane {
    private UIButtonGroup<T> buttonGroup;

    public UIButtonGroupPane(String name, String[] buttonName, T[] keys, JPanel[] panes) {
        this.initComps(name,this.createButtonGroup(buttonName, keys), buttonName, panes);
    }

    public UIButtonGroupPane(String[] buttonName, T[] values, JPanel[] panes) {
        this.initComps(this.createButtonGroup(buttonName, values), buttonName, panes);
    }

    public UIButtonGroupPane(String[] buttonName, JPanel[] panes) {
        // Uses no keys, so populate and update go through whatever UIButtonGroup does with null
        // keys.
        this.initComps(this.createButtonGroup(buttonName, null), buttonName, panes);
    }

    private UIButtonGroup createButtonGroup(String[] buttonName, T[] keys) {
        this.buttonGroup = new UIButtonGroup(buttonName,keys);
        // Index 0 is selected before the listener is attached, so no tabChanged runs before
        // initComps has created the card layout.
        this.buttonGroup.setSelectedIndex(0);
        this.buttonGroup.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                UIButtonGroupPane.this.tabChanged();
            }
        });
        return this.buttonGroup;
    }

    public void populate(T t) {
        // Selects by key, then shows the card for the resulting index.
        this.buttonGroup.setSelectedItem(t);
        this.checkCardPane();
    }

    public T update() {
        // Unchecked cast of the group's selected item to the key type.
        return (T)this.buttonGroup.getSelectedItem();
    }

    public int getSelectedIndex() {
        return this.buttonGroup.getSelectedIndex();
    }
}
