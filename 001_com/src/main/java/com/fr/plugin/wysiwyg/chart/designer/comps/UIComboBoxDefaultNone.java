package com.fr.plugin.wysiwyg.chart.designer.comps;

import com.fr.design.gui.icombobox.UIComboBox;
import com.fr.general.GeneralUtils;
import com.fr.general.Inter;

/**
 * A field combo box whose first item is a default entry ("none"): choosing it leaves the field
 * unset. The entry comes back whenever the items are cleared, so refilling the box with column
 * names keeps it in first place.
 */
public class UIComboBoxDefaultNone extends UIComboBox {

    public UIComboBoxDefaultNone() {
        super();
        // The default entry is added here and again after every removeAllItems.
        addItem(getDefaultLocaleString());
        setDefaultSelectedItem();
    }

    /**
     * Selects the default entry.
     */
    protected void setDefaultSelectedItem() {
        setSelectedItem(getDefaultLocaleString());
    }

    protected String getDefaultLocaleString() {
        return Inter.getLocText("Fine-Design_Chart_Use_None");
    }

    /**
     * The selected column name, or null when the default entry is selected.
     */
    public String getSelectedString() {
        String value = GeneralUtils.objectToString(getSelectedItem());
        // Compared by text: a column whose name equals the localized "none" text also reads as
        // null.
        if (getDefaultLocaleString().equals(value)) {
            return null;
        }
        return value;
    }

    @Override
    public void removeAllItems() {
        // Re-adding after the clear means the box is never left empty and something is always
        // selected.
        super.removeAllItems();
        addItem(getDefaultLocaleString());
        setDefaultSelectedItem();
    }
}
