/*
 * Combo box whose localized automatic entry maps to and from the stored value SELECTED_AUTO, while
 * other values pass through unchanged.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps;

import com.fr.general.GeneralUtils;
import com.fr.general.Inter;
import com.fr.locale.InterProviderFactory;

/**
* 可选择默认值或 自动 的combobox
*/
public class UIComboBoxDefaultAuto extends UIComboBoxDefaultNone {

    // 不设置默认选中项
    protected void setDefaultSelectedItem() {

    }

    @Override
    protected String getDefaultLocaleString() {
        return Inter.getLocText("Fine-Engine_Chart_Automatic");
    }

    @Override
    public String getSelectedString() {
        // Selected item as text; if it equals the localized automatic label, SELECTED_AUTO is
        // returned instead.
        String value = GeneralUtils.objectToString(super.getSelectedItem());
        if (InterProviderFactory.getProvider().getLocText("Fine-Engine_Chart_Automatic").equals(value)) {
            return "SELECTED_AUTO";
        }
        return value;
    }

    @Override
    public void setSelectedItem(Object object) {
        String value = GeneralUtils.objectToString(object);
        // The reverse mapping: SELECTED_AUTO selects the localized automatic label, and any other
        // object is selected as given.
        if ("SELECTED_AUTO".equals(value)) {
            super.setSelectedItem(InterProviderFactory.getProvider().getLocText("Fine-Engine_Chart_Automatic"));
            return;
        }
        super.setSelectedItem(object);
    }
}
