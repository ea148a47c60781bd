/*
 * Card pane driven by a UIHeadGroup. The selectIndex field mirrors the selection and is updated
 * only from the group's tabChanged(int) callback, and getSelectedIndex returns this field rather
 * than querying the group. The field starts at 0, matching the group's initial selection.
 */
package com.fr.plugin.wysiwyg.comps.cardlayout;

import com.fr.design.beans.BasicBeanPane;
import com.fr.design.gui.ibutton.UIHeadGroup;

import javax.swing.JPanel;

public class UIHeadGroupPane extends AbstractGroupPane {
    private int selectIndex = 0;
    private UIHeadGroup headGroup;

    /**
     * Button titles are taken from each bean pane's getTitle, in order.
     */
    public UIHeadGroupPane(BasicBeanPane[] panes) {
        String[] buttonName = new String[panes.length];
        int len = buttonName.length;

        for (int i = 0; i < len; ++i) {
            buttonName[i] = panes[i].getTitle();
        }
        this.initComps(this.createHeadGroup(buttonName), buttonName, panes);
    }

    public UIHeadGroupPane(String[] buttonName, JPanel[] panes) {
        this.initComps(this.createHeadGroup(buttonName), buttonName, panes);
    }


    private UIHeadGroup createHeadGroup(String[] buttonName) {
        this.headGroup = new UIHeadGroup(buttonName) {
            protected void tabChanged(int selectedIndex) {
                // The guard skips callbacks that repeat the current index, including the initial
                // setSelectedIndex(0).
                if (UIHeadGroupPane.this.selectIndex != selectedIndex) {
                    UIHeadGroupPane.this.selectIndex = selectedIndex;
                    UIHeadGroupPane.this.tabChanged();
                }
            }
        };
        this.headGroup.setSelectedIndex(0);
        this.headGroup.setNeedLeftRightOutLine(false);
        return this.headGroup;
    }

    public void setSelectIndex(int index) {
        // The field and the shown card change only if UIHeadGroup reports the change through
        // tabChanged(int).
        this.headGroup.setSelectedIndex(index);
    }

    public int getSelectedIndex() {
        return this.selectIndex;
    }
}
