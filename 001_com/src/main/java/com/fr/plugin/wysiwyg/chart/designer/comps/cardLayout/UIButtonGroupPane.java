/*
 * Switches between card panels with a row of buttons, one button per name and one panel per
 * button, with each button carrying a value of type T. The base group pane builds the cards
 * through initComps. A button change calls tabChanged. populate selects the button whose value
 * matches and then calls checkCardPane so the shown card follows. update returns the selected
 * button's value.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps.cardLayout;

import com.fr.plugin.wysiwyg.comps.cardlayout.AbstractGroupPane;
import com.fr.design.gui.ibutton.UIButtonGroup;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class UIButtonGroupPane<T> extends AbstractGroupPane {

    private UIButtonGroup<T> buttonGroup;

    public UIButtonGroupPane(String label, String[] nameList, T[] values, JPanel[] paneList) {
        initComps(label, createButtonGroup(nameList, values), nameList, paneList);
    }

    public UIButtonGroupPane(String[] nameList, T[] values, JPanel[] paneList) {
        initComps(createButtonGroup(nameList, values), nameList, paneList);
    }

    public UIButtonGroupPane(String[] nameList, JPanel[] paneList) {
        initComps(createButtonGroup(nameList, null), nameList, paneList);
    }

    /**
     * The first button is selected before the listener is added, so this initial selection does
     * not reach tabChanged.
     */
    private UIButtonGroup createButtonGroup(String[] nameList, T[] values) {
        buttonGroup = new UIButtonGroup(nameList, values);
        buttonGroup.setSelectedIndex(0);
        buttonGroup.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                tabChanged();
            }
        });
        return buttonGroup;
    }

    public void populate(T t) {
        buttonGroup.setSelectedItem(t);
        // Selecting through code is followed by checkCardPane so that the visible card matches the
        // chosen button.
        checkCardPane();
    }

    public T update() {
        return (T)buttonGroup.getSelectedItem();
    }


    @Override
    public int getSelectedIndex() {
        return buttonGroup.getSelectedIndex();
    }
}
