/*
 * Switches between card panels with a header strip of tabs. The tab titles come from the given
 * names or from the titles of the given bean panes. selectIndex caches the current tab and changes
 * only inside the header's tabChanged hook. The pane's tabChanged therefore fires only when the
 * index really changes, and getSelectedIndex reports that cached value.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps.cardLayout;

import com.fr.plugin.wysiwyg.comps.cardlayout.AbstractGroupPane;
import com.fr.design.beans.BasicBeanPane;
import com.fr.design.gui.ibutton.UIHeadGroup;

import javax.swing.JPanel;

public class UIHeadGroupPane extends AbstractGroupPane {

    /**
     * Starts at 0 to match the header's initial selection, so the setSelectedIndex(0) during
     * construction does not count as a change.
     */
    private int selectIndex = 0;
    private UIHeadGroup headGroup;

    public UIHeadGroupPane(BasicBeanPane[] basicBeanPanes) {
        // 取各面板的标题作为标签名.
        String[] nameList = new String[basicBeanPanes.length];
        int len = nameList.length;

        for (int i = 0; i < len; i++) {
            nameList[i] = basicBeanPanes[i].getTitle();
        }
        super.initComps(createHeadGroup(nameList), nameList, basicBeanPanes);
    }

    public UIHeadGroupPane(String[] nameList, JPanel[] paneList) {
        super.initComps(createHeadGroup(nameList), nameList, paneList);
    }

    private UIHeadGroup createHeadGroup(String[] nameList) {
        headGroup = new UIHeadGroup(nameList) {
            protected void tabChanged(int newSelectedIndex) {
                // Choosing the tab that is already selected does nothing, which avoids refreshing
                // the same card again.
                if (UIHeadGroupPane.this.selectIndex != newSelectedIndex) {
                    UIHeadGroupPane.this.selectIndex = newSelectedIndex;
                    UIHeadGroupPane.this.tabChanged();
                }
            }
        };
        headGroup.setSelectedIndex(0);
        headGroup.setNeedLeftRightOutLine(false);
        return headGroup;
    }

    public void setSelectIndex(int index) {
        // This delegates to the header. The cached index updates only if the header reports the
        // change through its tabChanged hook.
        headGroup.setSelectedIndex(index);
    }

    @Override
    public int getSelectedIndex() {
        return selectIndex;
    }
}
