/*
 * Offers plain colours in a combo box whose renderer paints each item as a solid bar instead of
 * text. The default colours are parsed from hex strings in a static block, and the renderer paints
 * the last value it was given.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps.color;

import com.fr.design.gui.icombobox.UIComboBox;
import com.fr.design.gui.icombobox.UIComboBoxRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * 简单图形颜色组合框.
 */
public class SimpleColorComboBox extends UIComboBox {

    private static final String[] STRINGS = {"00fffc", "49C4FF", "3D8CFF", "9B3DFF", "F175FF", "FF0000", "FFB158", "FFD967", "9EF8AA", "79E013"};
    private static final Color[] COLORS = new Color[STRINGS.length];

    static {
        for (int i = 0, len = STRINGS.length; i < len; i++) {
            // Each string is read as a base-16 RGB value; the Color(int) constructor gives an
            // opaque colour.
            COLORS[i] = new Color(Integer.parseInt(STRINGS[i], 16));
        }
    }

    public SimpleColorComboBox() {
        this(COLORS);
    }

    public SimpleColorComboBox(Color[] colors) {
        this.setModel(new DefaultComboBoxModel(colors));
        this.setRenderer(new ColorListCellRenderer());
    }

    private static class ColorListCellRenderer extends UIComboBoxRenderer {

        private static final int GAP = 4;
        private static final int HEIGHT = 20;
        private static final int WIDTH = 130;
        private Color color;

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            JLabel comp = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // A blank text replaces the Color's string form, which would otherwise be shown.
            comp.setText(" ");
            color = (Color) value;
            return comp;
        }

        @Override
        public void paint(Graphics g) {
            // super.paint is not called, so only the bar is drawn, with no text or selection
            // highlight.
            Graphics2D g2d = (Graphics2D) g;
            g2d.setPaint(color);
            // The bar is 130 pixels wide and 20 - 8 = 12 pixels high, inset 4 pixels from the
            // top-left corner.
            Rectangle2D rec = new Rectangle2D.Double(GAP, GAP, WIDTH, HEIGHT - 2 * GAP);
            g2d.fill(rec);
        }
    }
}
