package com.fr.plugin.wysiwyg.chart.designer.comps.font;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Text pane with the font-family and font-size combo boxes and the font colour button.
 */
public class FontWithFamilySizeColorPane extends FontWithFamilySizePane {

    @Override
    protected JPanel getContentPane(JPanel buttonPane) {
        // Size box and colour button share the east side, so the family box takes the spare width.
        JPanel sizeAndColor = new JPanel(new BorderLayout(4, 0));
        sizeAndColor.add(getFontSizeComboBox(), BorderLayout.CENTER);
        sizeAndColor.add(getFontColorButton(), BorderLayout.EAST);
        JPanel panel = new JPanel(new BorderLayout(4, 0));
        panel.add(getFontNameComboBox(), BorderLayout.CENTER);
        panel.add(sizeAndColor, BorderLayout.EAST);
        return panel;
    }
}
