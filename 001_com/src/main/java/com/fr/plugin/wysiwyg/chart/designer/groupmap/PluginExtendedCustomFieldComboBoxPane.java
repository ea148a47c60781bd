/*
 * Combo-box pane that refreshes its column list from the selected table data exactly as the parent
 * class does.
 */
package com.fr.plugin.wysiwyg.chart.designer.groupmap;

import com.fr.extended.chart.ExtendedCustomFieldComboBoxPane;

import java.util.List;

public class PluginExtendedCustomFieldComboBoxPane extends ExtendedCustomFieldComboBoxPane {

    @Override
    public void refreshBoxListWithSelectTableData(List columnNameList) {
        super.refreshBoxListWithSelectTableData(columnNameList);
    }
}
