/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.data.tabledata.wrapper;

import com.fr.base.TableData;
import com.fr.design.data.DesignTableDataManager;
import com.fr.design.dialog.BasicPane;

import java.util.List;

/** A data set of the template being edited. */
public class TemplateTableDataWrapper implements TableDataWrapper {

    private final TableData tableData;
    private final String name;

    public TemplateTableDataWrapper(TableData tableData) {
        this(tableData, "");
    }

    public TemplateTableDataWrapper(TableData tableData, String name) {
        this.tableData = tableData;
        this.name = name;
    }

    @Override
    public String getTableDataName() {
        return name;
    }

    @Override
    public TableData getTableData() {
        return tableData;
    }

    @Override
    public List<String> calculateColumnNameList() {
        return DesignTableDataManager.getColumnNamesByTableData(tableData);
    }

    /** The pane that edits this data set: a plain titled pane in the stand-in. */
    public BasicPane creatTableDataPane() {
        final String title = name;
        return new BasicPane() {
            @Override
            protected String title4PopupWindow() {
                return title;
            }
        };
    }
}
