/*
 * Shows chart colour schemes in a combo box whose items are scheme names, each mapped to a
 * ColorInfoAttr in a map that the model, populate, update and the renderer all share. The default
 * constructor fills that map from the server pre-style config in config order, then adds custom
 * group and custom gradient entries at the end. populate chooses the entry that matches an
 * attribute, storing custom attributes in the map under their type's string key. update returns
 * the mapped value for the current selection. The renderer pads server scheme names with spaces so
 * that a colour swatch painted at the left stays clear of the text.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps.color;

import com.fr.base.ChartColorMatching;
import com.fr.base.ChartPreStyleConfig;
import com.fr.design.gui.icombobox.UIComboBox;
import com.fr.design.gui.icombobox.UIComboBoxRenderer;
import com.fr.design.i18n.Toolkit;
import com.fr.general.GeneralUtils;
import com.fr.plugin.wysiwyg.chart.attr.color.ColorInfoAttr;
import com.fr.plugin.wysiwyg.chart.type.ColorType;
import com.fr.plugin.wysiwyg.chart.type.ServerColorType;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * 图形颜色组合框.
 */
public class GroupColorComboBox extends UIComboBox {
    // 展示在下拉列表对应的值
    private Map<String, ColorInfoAttr> colorSchemes;

    public GroupColorComboBox() {
        this(getColorSchemesFromConfig());
    }

    public GroupColorComboBox(Map<String, ColorInfoAttr> colorSchemes) {
        this.colorSchemes = colorSchemes;
        // The model copies the keys once, here; later map puts only change values, so every item
        // the list can show must already be a key at this point.
        this.setModel(new DefaultComboBoxModel(colorSchemes.keySet().toArray()));
        this.setRenderer(new CellRenderer());
    }

    public void populate(ColorInfoAttr colorInfoAttr) {
        String selectItem = null;
        // Switching on the enum needs a non-null attribute and colour type; a null type throws
        // NullPointerException.
        switch (colorInfoAttr.getColorType()) {
            case SERVER_PRE_STYLE:
                selectItem = colorInfoAttr.getServerPreStyleName();
                // A server style name that is no longer a key, but whose server colour type is
                // known, is turned into the matching custom entry so its colours stay selectable;
                // the passed attribute is changed in place.
                if (!colorSchemes.containsKey(selectItem) && colorInfoAttr.getServerColorType() != ServerColorType.UNKNOWN) {
                    ColorType colorType = colorInfoAttr.isServerGradient() ? ColorType.CUSTOM_GRADIENT : ColorType.CUSTOM_GROUP;
                    colorInfoAttr.setColorType(colorType);
                    selectItem = colorType.toString();
                    // This replaces the placeholder stored under that custom key, so a later
                    // update returns this attribute with its colours.
                    colorSchemes.put(colorType.toString(), colorInfoAttr);
                }
                break;
            case CUSTOM_GROUP:
                selectItem = ColorType.CUSTOM_GROUP.toString();
                colorSchemes.put(selectItem, colorInfoAttr);
                break;
            case CUSTOM_GRADIENT:
                selectItem = ColorType.CUSTOM_GRADIENT.toString();
                colorSchemes.put(selectItem, colorInfoAttr);
                break;
            // Any other type leaves selectItem null.
            default:
                break;
        }
        setSelectedItem(selectItem);
    }

    public ColorInfoAttr update() {
        String selectedItem = (String) getSelectedItem();
        // This returns null when nothing is selected or the selected name has no entry.
        return colorSchemes.get(selectedItem);
    }

    private static Map<String, ColorInfoAttr> getColorSchemesFromConfig() {
        Map<String, ColorInfoAttr> colorSchemes = new LinkedHashMap<String, ColorInfoAttr>();//使用LinkedHashMap为了让push的元素保持顺序
        ChartPreStyleConfig config = ChartPreStyleConfig.getInstance();
        Iterator names = config.names();
        while (names.hasNext()) {
            Object key = names.next();
            ChartColorMatching colorMatching = (ChartColorMatching) config.getPreStyle(key);
            // Entries are keyed by the style's id rather than by the config key, so styles that
            // share an id keep only the last one.
            colorSchemes.put(colorMatching.getId(), colorMatchingToColorInfo(colorMatching));
        }
        // The two custom entries are added after all server styles, so they end the list.
        colorSchemes.put(ColorType.CUSTOM_GROUP.toString(), new ColorInfoAttr(ColorType.CUSTOM_GROUP));
        colorSchemes.put(ColorType.CUSTOM_GRADIENT.toString(), new ColorInfoAttr(ColorType.CUSTOM_GRADIENT));
        return colorSchemes;
    }

    private static ColorInfoAttr colorMatchingToColorInfo(ChartColorMatching colorMatching) {
        ColorInfoAttr colorInfo = new ColorInfoAttr();
        colorInfo.setColorType(ColorType.SERVER_PRE_STYLE);
        colorInfo.setServerPreStyleName(colorMatching.getId());
        colorInfo.setServerColorType(colorMatching.getGradient() ? ServerColorType.GRADIENT : ServerColorType.GROUP);
        colorInfo.setCustomColorList(colorMatching.getColorList());
        return colorInfo;
    }

    private class CellRenderer extends UIComboBoxRenderer {
        /**
         * schemeName is set in getListCellRendererComponent and read in paint, so each paint draws
         * the cell that was configured last.
         */
        private String schemeName = Toolkit.i18nText("Fine-Design_Report_Default");

        private static final double X = 4, Y = 4;
        private static final String BLANK_SPACE = " ";
        private static final int HEIGHT = 20;
        private static final int MAX_COUNT = 5;
        private static final int BLANK = 1;

        @Override
        public Dimension getPreferredSize() {
            Dimension d = super.getPreferredSize();
            // The width comes from the label; the height is fixed at 20 so the 12-pixel swatch
            // fits with 4 pixels above and below.
            d.setSize(super.getPreferredSize().getWidth(), HEIGHT);
            return d;
        }

        public Dimension getMinimumSize() {
            return getPreferredSize();
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            JLabel comp = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            schemeName = GeneralUtils.objectToString(value);
            ColorInfoAttr colorInfo = colorSchemes.get(schemeName);

            // Each value must be a map key, or colorInfo is null here; custom entries get no
            // swatch, so a single leading space is enough.
            if (colorInfo.getColorType() != ColorType.CUSTOM_GROUP && colorInfo.getColorType() != ColorType.CUSTOM_GRADIENT) {
                FontMetrics fontMetrics = comp.getFontMetrics(comp.getFont());
                // With these constants the width is (20 - 8 + 1) * 5 - 1 = 64; spaces are added
                // until the text is at least 64 + 12 = 76 pixels wide, which places the name past
                // the swatch drawn from x = 4.
                double width = (HEIGHT - Y * 2 + BLANK) * MAX_COUNT - BLANK;
                //  往名称之前添加足够的空白填充位置
                String fill = BLANK_SPACE;
                for (; fontMetrics.stringWidth(fill) < width + X * 3; fill += BLANK_SPACE) {
                }
                comp.setText(fill + schemeName);
            } else {
                comp.setText(BLANK_SPACE + schemeName);
            }
            comp.setToolTipText(schemeName);
            return comp;
        }

        @Override
        public void paint(Graphics g) {
            super.paint(g);
            Graphics2D g2d = (Graphics2D) g;
            ColorInfoAttr colorInfo = colorSchemes.get(this.schemeName);
            if (colorInfo.getColorType() == ColorType.SERVER_PRE_STYLE) {
                // Colours come from the config again by name, not from the map's stored list, so
                // they show the current preset.
                ChartColorMatching chartColorMatching = (ChartColorMatching) ChartPreStyleConfig.getInstance().getPreStyle(this.schemeName);
                if (chartColorMatching.getGradient()) {
                    drawGradient(g2d, chartColorMatching.getColorList());
                } else {
                    drawCombineColor(g2d, chartColorMatching.getColorList());
                }
            }
        }

        private void drawGradient(Graphics2D g2d, List<Color> colors) {
            double height = HEIGHT - Y * 2;
            // With height 12, the width is 12 * 5 + 4 = 64, which matches the swatch width used
            // for the text padding.
            double width = height * 5 + 4;
            // Two fractions require exactly two colours, because LinearGradientPaint rejects
            // arrays of unequal length; the gradient runs horizontally from x = 4 to x = 68.
            LinearGradientPaint linearGradientPaint = new LinearGradientPaint((float) X, (float) Y, (float) (X + width), (float) Y, new float[]{0.0f, 1.0f}, colors.toArray(new Color[colors.size()]));
            g2d.setPaint(linearGradientPaint);
            Rectangle2D rec = new Rectangle2D.Double(X, Y, width, height);
            g2d.fill(rec);
        }

        private void drawCombineColor(Graphics2D g2d, List<Color> colors) {
            int size = Math.min(colors.size(), MAX_COUNT);
            double height = HEIGHT - Y * 2;
            // The blocks and their 1-pixel gaps fill 64 pixels: three colours give (13 * 5 - 3) /
            // 3 ≈ 20.67 each, five give 12 each; an empty list draws nothing because the loop
            // never runs.
            double width = ((height + BLANK) * MAX_COUNT - size) / size;
            for (int i = 0; i < size; i++) {
                g2d.setPaint(colors.get(i));
                Rectangle2D rec = new Rectangle2D.Double(X + (width + BLANK) * i, Y, width, height);
                g2d.fill(rec);
            }
        }
    }
}
