/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.data.datapane.preview;

import com.fr.base.TableData;
import com.fr.design.data.DesignTableDataManager;
import com.fr.log.FineLoggerFactory;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import java.awt.GraphicsEnvironment;
import java.util.List;

/** Shows a data set's columns in a table dialog. */
public class PreviewTablePane {

    private PreviewTablePane() {
    }

    public static void previewTableData(TableData tableData, int keyIndex, int valueIndex) {
        List<String> columns = DesignTableDataManager.getColumnNamesByTableData(tableData);
        if (GraphicsEnvironment.isHeadless()) {
            FineLoggerFactory.getLogger().info("preview data set columns: " + columns);
            return;
        }
        JDialog dialog = new JDialog();
        dialog.setTitle("Preview");
        dialog.add(new JScrollPane(new JTable(new Object[0][], columns.toArray())));
        dialog.setSize(600, 400);
        dialog.setVisible(true);
    }
}
