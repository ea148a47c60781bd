/*
 * A text attribute pane reduced to the font family combo box alone, which is filled from the
 * default font when the pane is built.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps.font;

import com.fr.base.FRContext;
import com.fr.design.mainframe.chart.gui.style.ChartTextAttrPane;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class FontWithFamilyPane extends ChartTextAttrPane {

    @Override
    protected void initComponents() {
        this.setLayout(new BorderLayout());
        // No button pane is passed because getContentPane below does not use it.
        this.add(getContentPane(null), BorderLayout.CENTER);
        this.populate(FRContext.getDefaultValues().getFRFont());
    }

    @Override
    protected JPanel getContentPane(JPanel buttonPane) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(getFontNameComboBox(), BorderLayout.CENTER);
        return panel;
    }
}
