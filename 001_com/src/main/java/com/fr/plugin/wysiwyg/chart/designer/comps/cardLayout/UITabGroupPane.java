/*
 * Switches between card panels with a button strip placed on the left of a header row. The strip's
 * width is widened to leave room for every button. A change of button calls tabChanged, and
 * getSelectedIndex reads the strip's selection directly.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps.cardLayout;

import com.fr.plugin.wysiwyg.comps.cardlayout.AbstractGroupPane;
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

    public UITabGroupPane(String[] nameList, JPanel[] paneList) {
        buttonGroup = new UIButtonGroup(nameList);
        buttonGroup.setSelectedIndex(0);
        JPanel north = new JPanel(new BorderLayout());
        north.add(buttonGroup, BorderLayout.WEST);
        // The empty filler takes the extra width, so the strip keeps its own preferred width
        // instead of stretching across the row.
        north.add(new JPanel(), BorderLayout.CENTER);
        int preferredHeight = buttonGroup.getPreferredSize().height;
        // Example: 3 names with a natural width of 150 give max(150 + 20, 3 × 60) = 180. The
        // height stays as it was.
        int preferredWidth = Math.max(buttonGroup.getPreferredSize().width + GAP, nameList.length * MIN_WIDTH);
        buttonGroup.setPreferredSize(new Dimension(preferredWidth, preferredHeight));
        buttonGroup.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                tabChanged();
            }
        });
        initComps(north, nameList, paneList);
    }

    @Override
    public int getSelectedIndex() {
        return buttonGroup.getSelectedIndex();
    }


}
