/*
 * Switches between card panels with a combo box of names. The values array runs parallel to the
 * names, and the selected index maps into that array for both populate and update. A change in the
 * combo box calls tabChanged.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps.cardLayout;

import com.fr.plugin.wysiwyg.comps.cardlayout.AbstractGroupPane;
import com.fr.design.gui.icombobox.UIComboBox;
import com.fr.general.ComparatorUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class UIComboBoxGroupPane<T> extends AbstractGroupPane {

    private UIComboBox comboBox;
    private T[] values;

    public UIComboBoxGroupPane(String label, String[] nameList, T[] values, JPanel[] paneList) {
        this.values = values;
        initComps(label, createComBox(nameList), nameList, paneList);
    }


    private UIComboBox createComBox(String[] nameList) {
        comboBox = new UIComboBox(nameList);
        // The first entry is selected before the listener is added, so construction does not
        // trigger tabChanged.
        comboBox.setSelectedIndex(0);
        comboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                tabChanged();
            }
        });
        return comboBox;
    }

    public void populate(T t) {
        // The loop does not stop at the first match. If values contain duplicates, the last match
        // wins. If nothing matches, the current selection is left unchanged.
        int len = values.length;
        for (int i = 0; i < len; i++) {
            if (ComparatorUtils.equals(values[i], t)) {
                comboBox.setSelectedIndex(i);
            }
        }
        checkCardPane();
    }

    public T update() {
        // values must be at least as long as the name list. An index of -1, meaning nothing is
        // selected, would throw here.
        return values[getSelectedIndex()];
    }


    @Override
    public int getSelectedIndex() {
        return comboBox.getSelectedIndex();
    }
}
