/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.data.tabledata.wrapper;

import com.fr.base.TableData;
import com.fr.design.data.DesignTableDataManager;
import com.fr.data.impl.DBTableData;
import com.fr.design.beans.BasicBeanPane;
import com.fr.design.dialog.BasicPane;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import java.awt.BorderLayout;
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

    /** The pane that edits this data set: a plain titled pane, holding the query of a SQL data set to edit. */
    public BasicPane creatTableDataPane() {
        final String title = name;
        final JTextArea query = new JTextArea(tableData instanceof DBTableData ? ((DBTableData) tableData).getQuery() : "", 12, 60);
        query.setEditable(tableData instanceof DBTableData);
        BasicBeanPane<TableData> pane = new BasicBeanPane<TableData>() {
            @Override
            public void populateBean(TableData ob) {
            }

            /** The data set, a SQL one with the query as typed. */
            @Override
            public TableData updateBean() {
                if (tableData instanceof DBTableData) {
                    ((DBTableData) tableData).setQuery(query.getText());
                }
                return tableData;
            }

            @Override
            protected String title4PopupWindow() {
                return title;
            }
        };
        pane.setLayout(new BorderLayout());
        pane.add(new JScrollPane(query), BorderLayout.CENTER);
        return pane;
    }
}
