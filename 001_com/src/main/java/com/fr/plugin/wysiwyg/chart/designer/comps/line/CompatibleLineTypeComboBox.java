/*
 * A combo box whose model holds the given CompatibleLineType values themselves, so getSelectedItem
 * returns an enum constant. A custom renderer swaps each value for localized text just before the
 * default renderer draws it.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps.line;

import com.fr.design.gui.icombobox.UIComboBox;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.type.CompatibleLineType;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * A combo box of line styles (none, solid, dashed). The items are the CompatibleLineType values
 * themselves, each shown by its localized name.
 */
public class CompatibleLineTypeComboBox extends UIComboBox {

    public CompatibleLineTypeComboBox(CompatibleLineType[] types) {
        super(types);
        setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index,
                                                          boolean isSelected, boolean cellHasFocus) {
                // Passing the text in place of the value makes the default label show the
                // localized name, both in the list and in the closed box.
                return super.getListCellRendererComponent(list, textOf(value), index, isSelected, cellHasFocus);
            }
        });
    }

    /**
     * Compares by identity with the three constants; any other value falls back to toString, and
     * null (such as no selection) to an empty string.
     */
    private static String textOf(Object value) {
        if (value == CompatibleLineType.NONE) {
            return Toolkit.i18nText("Fine-Design_Chart_Line_Style_None");
        }
        if (value == CompatibleLineType.SOLID) {
            return Toolkit.i18nText("Fine-Design_Chart_Line_Style_Solid");
        }
        if (value == CompatibleLineType.DASHED) {
            return Toolkit.i18nText("Fine-Design_Chart_Line_Style_Dashed");
        }
        return value == null ? "" : value.toString();
    }
}
