package com.fr.plugin.wysiwyg.chart.designer.comps.font;

import com.fr.base.FRContext;
import com.fr.design.mainframe.chart.gui.style.ChartTextAttrPane;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Text pane cut down to the font-family and font-size combo boxes, starting from the default font.
 */
public class FontWithFamilySizePane extends ChartTextAttrPane {

    @Override
    protected void initComponents() {
        this.setLayout(new BorderLayout());
        // The null is ignored by getContentPane here, so no style buttons appear.
        this.add(getContentPane(null), BorderLayout.CENTER);
        // Populated after layout so the boxes show the default font before any bean is loaded.
        this.populate(FRContext.getDefaultValues().getFRFont());
    }

    @Override
    protected JPanel getContentPane(JPanel buttonPane) {
        // The family box takes the spare width; the size box keeps its preferred width.
        JPanel panel = new JPanel(new BorderLayout(4, 0));
        panel.add(getFontNameComboBox(), BorderLayout.CENTER);
        panel.add(getFontSizeComboBox(), BorderLayout.EAST);
        return panel;
    }
}
