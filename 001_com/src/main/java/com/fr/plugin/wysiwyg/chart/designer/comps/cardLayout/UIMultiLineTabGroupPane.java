/*
 * Builds a tab strip over an array of panes: the constructor reads each pane's title, creates one
 * grouped toggle button per pane in a grid, and hands the tab strip, names and panes to initComps.
 * selectedIndex is the one state shared by the buttons, setSelectedIndex and getSelectPane. Each
 * real change to it calls tabChanged so that the shown card follows.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps.cardLayout;

import com.fr.design.dialog.BasicPane;
import com.fr.plugin.wysiwyg.comps.cardlayout.AbstractGroupPane;

import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Tabs laid out in rows of at most {@link #TABS_PER_LINE} toggle buttons above the card of the
 * selected pane. Each tab is labelled with its pane's title.
 */
public class UIMultiLineTabGroupPane<T extends BasicPane> extends AbstractGroupPane {

    private static final int TABS_PER_LINE = 4;

    private final T[] panes;
    private JToggleButton[] buttons;
    private int selectedIndex = 0;

    public UIMultiLineTabGroupPane(T[] panes) {
        this.panes = panes;
        String[] names = new String[panes.length];
        for (int i = 0; i < panes.length; i++) {
            names[i] = panes[i].getTitle();
        }
        initComps(createTabPane(names), names, panes);
    }

    private JPanel createTabPane(String[] names) {
        // Columns are the pane count capped at four and kept at least one, and rows round up: 6
        // panes give 4 columns and 2 rows, and 0 panes give a 1 by 1 grid.
        int columns = Math.max(1, Math.min(TABS_PER_LINE, names.length));
        int rows = Math.max(1, (names.length + columns - 1) / columns);
        JPanel tabPane = new JPanel(new GridLayout(rows, columns, 2, 2));
        // The group keeps at most one button selected, so selecting a button in setSelectedIndex
        // clears the one before it.
        ButtonGroup group = new ButtonGroup();
        buttons = new JToggleButton[names.length];
        for (int i = 0; i < names.length; i++) {
            final int index = i;
            buttons[i] = new JToggleButton(names[i]);
            buttons[i].setSelected(i == selectedIndex);
            // Clicking the tab that is already shown changes nothing.
            buttons[i].addActionListener(e -> {
                if (selectedIndex != index) {
                    selectedIndex = index;
                    tabChanged();
                }
            });
            group.add(buttons[i]);
            tabPane.add(buttons[i]);
        }
        return tabPane;
    }

    @Override
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        // An out-of-range or unchanged index returns without firing tabChanged; with 4 panes,
        // index 4 is ignored.
        if (index < 0 || index >= panes.length || index == selectedIndex) {
            return;
        }
        selectedIndex = index;
        buttons[index].setSelected(true);
        tabChanged();
    }

    public T getSelectPane() {
        return panes[selectedIndex];
    }
}
