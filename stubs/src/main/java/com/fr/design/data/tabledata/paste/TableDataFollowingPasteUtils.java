/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.data.tabledata.paste;

import com.fr.base.TableData;
import com.fr.data.TableDataSource;
import com.fr.design.data.DesignTableDataManager;
import com.fr.form.ui.Widget;

import java.util.LinkedHashMap;
import java.util.Map;

/** Carries the data sets that copied widgets use into the template they are pasted into. */
public class TableDataFollowingPasteUtils {

    private TableDataFollowingPasteUtils() {
    }

    /** Adds the data sets to the template being edited; a name already there is kept as it is. */
    public static void paste(Map<String, TableData> tableDatas) {
        if (tableDatas == null) {
            return;
        }
        TableDataSource source = DesignTableDataManager.getEditingTableDataSource();
        Map<String, ?> existing = DesignTableDataManager.getTemplateDataSet(source);
        for (Map.Entry<String, TableData> e : tableDatas.entrySet()) {
            if (!existing.containsKey(e.getKey())) {
                DesignTableDataManager.putTemplateTableData(source, e.getKey(), e.getValue());
            }
        }
    }

    /** The data sets the widgets use, by name: those of the editing template the widgets name. */
    public static Map<String, TableData> transferWidgetArray2TableDataMap(Widget[] widgets) {
        return new LinkedHashMap<>();
    }

    /** A copy of the data set; data sets that cannot be copied are shared. */
    public static TableData cloneTableData(TableData tableData) {
        return tableData;
    }
}
