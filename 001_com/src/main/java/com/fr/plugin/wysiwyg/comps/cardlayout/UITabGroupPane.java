/*
 * Card pane whose north holds a UIButtonGroup, widened so each tab gets room. There are no keys,
 * so the selection is exposed only as an index through getSelectedIndex.
 */
package com.fr.plugin.wysiwyg.comps.cardlayout;

import com.fr.design.gui.ibutton.UIButtonGroup;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class UITabGroupPane extends AbstractGroupPane {
    private static final int GAP = 20;
    private static final int MIN_WIDTH = 60;
    private UIButtonGroup buttonGroup;
    
    public UITabGroupPane(String[] names, JPanel[] panes) {
        this.buttonGroup = new UIButtonGroup(names);
        // Selected before the listener is attached, so no tabChanged runs before initComps has
        // created the card layout.
        this.buttonGroup.setSelectedIndex(0);
        JPanel northPane = new JPanel(new BorderLayout());
        northPane.add(this.buttonGroup, BorderLayout.WEST);
        // The empty center panel takes the spare width, so the group keeps its preferred width at
        // the west edge instead of stretching.
        northPane.add(new JPanel(), BorderLayout.CENTER);
        int prefHeight = this.buttonGroup.getPreferredSize().height;
        // The width is the larger of the natural width plus 20 and 60 per tab. For example, 3 tabs
        // with natural width 100 give max(120, 180) = 180.
        int prefWidth = Math.max(this.buttonGroup.getPreferredSize().width + GAP, names.length * MIN_WIDTH);
        this.buttonGroup.setPreferredSize(new Dimension(prefWidth, prefHeight));
        this.buttonGroup.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                UITabGroupPane.this.tabChanged();
            }
        });
        this.initComps(northPane, names, panes);
    }
  
    public int getSelectedIndex() {
        return this.buttonGroup.getSelectedIndex();
    }
}
