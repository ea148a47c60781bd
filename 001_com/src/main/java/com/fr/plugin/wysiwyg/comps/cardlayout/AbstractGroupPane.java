/*
 * Base Swing panel that shows one of several panes through a CardLayout, with a selector component
 * in the north. Subclasses call initComps from their constructor, supply getSelectedIndex and call
 * tabChanged when the selection moves. checkCardPane then shows the card whose name sits at the
 * selected index. The center pane's preferred size follows the selected card.
 */
package com.fr.plugin.wysiwyg.comps.cardlayout;

import com.fr.design.gui.ilable.UILabel;
import com.fr.stable.StringUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;

public abstract class AbstractGroupPane extends JPanel {
    private CardLayout cardLayout;
    private JPanel centerPane;
    private String[] nameTabList;


    protected void initComps(JComponent northPane, String[] nameTabList, JPanel[] comList) {
        initComps("", northPane, nameTabList, comList);
    }

    /**
     * Panes are paired with names by index, and surplus entries in the longer array are ignored.
     * getSelectedIndex must stay below comList.length, because the preferred size indexes comList
     * directly.
     */
    protected void initComps(String name, JComponent northPane, String[] nameTabList, JPanel[] comList) {
        this.nameTabList = nameTabList;
        this.cardLayout = new CardLayout();
        // Overrides CardLayout's default of the largest card, so the panel sizes to the card
        // currently selected.
        this.centerPane = new JPanel(this.cardLayout) {
            public Dimension getPreferredSize() {
                return AbstractGroupPane.this.centerPanePreferredSize(comList);
            }
        };

        for(int i = 0; i < comList.length && i < nameTabList.length; ++i) {
            this.centerPane.add(comList[i], nameTabList[i]);
        }

        this.setLayout(new BorderLayout(0, 10));
        this.add(this.centerPane, "Center");
        this.addNorthLabelPane(name, northPane);
    }

    protected void addNorthLabelPane(String name, JComponent northPane) {
        // With an empty name, the selector alone fills the north. Otherwise a label sits 20 pixels
        // west of it, and the setNorthBorder hook is applied to the combined pane.
        if (StringUtils.isEmpty(name)) {
            this.add(northPane, "North");
        } else {
            JPanel namePane = new JPanel(new BorderLayout(20, 0));
            namePane.add(new UILabel(name), "West");
            namePane.add(northPane, "Center");
            this.setNorthBorder(namePane);
            this.add(namePane, "North");
        }

    }

    protected Dimension centerPanePreferredSize(JPanel[] comList) {
        return comList[this.getSelectedIndex()].getPreferredSize();
    }

    /**
     * No-op hook for subclasses that want a border on the labelled north pane.
     */
    protected void setNorthBorder(JComponent namePane) {
    }

    protected void checkCardPane() {
        this.cardLayout.show(this.centerPane, this.nameTabList[this.getSelectedIndex()]);
    }

    public abstract int getSelectedIndex();

    protected void tabChanged() {
        this.checkCardPane();
    }
}
