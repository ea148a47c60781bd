/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.ibutton;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

/** The tab heads of a card pane; subclasses react to a new selection in {@link #tabChanged(int)}. */
public class UIHeadGroup extends JPanel {

    private final List<JToggleButton> buttons = new ArrayList<>();
    private int selectedIndex = -1;
    private boolean needLeftRightOutLine = true;

    public UIHeadGroup(String[] names) {
        super(new GridLayout(1, names == null ? 1 : Math.max(1, names.length)));
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; names != null && i < names.length; i++) {
            JToggleButton button = new JToggleButton(names[i]);
            final int index = i;
            button.addActionListener(e -> setSelectedIndex(index));
            group.add(button);
            buttons.add(button);
            add(button);
        }
    }

    /** Called when another head is selected. */
    protected void tabChanged(int newSelectedIndex) {
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        if (index < 0 || index >= buttons.size()) {
            return;
        }
        boolean changed = index != selectedIndex;
        selectedIndex = index;
        buttons.get(index).setSelected(true);
        if (changed) {
            tabChanged(index);
        }
    }

    public boolean isNeedLeftRightOutLine() {
        return needLeftRightOutLine;
    }

    public void setNeedLeftRightOutLine(boolean needLeftRightOutLine) {
        this.needLeftRightOutLine = needLeftRightOutLine;
    }
}
