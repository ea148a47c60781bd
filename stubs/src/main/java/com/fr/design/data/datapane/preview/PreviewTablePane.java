/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.data.datapane.preview;

import com.fr.base.TableData;
import com.fr.design.DesignerEnvManager;
import com.fr.design.data.DesignTableDataManager;
import com.fr.general.data.DataModel;
import com.fr.log.FineLoggerFactory;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import java.awt.GraphicsEnvironment;
import java.util.List;

/** Shows a data set's columns and first rows (up to the designer's preview row limit) in a table dialog. */
public class PreviewTablePane {

    private PreviewTablePane() {
    }

    public static void previewTableData(TableData tableData, int keyIndex, int valueIndex) {
        List<String> columns = DesignTableDataManager.getColumnNamesByTableData(tableData);
        Object[][] rows = new Object[0][];
        try {
            DataModel model = tableData.createDataModel(null);
            int count = Math.min(model.getRowCount(), DesignerEnvManager.getEnvManager().getMaxNumberOrPreviewRow());
            rows = new Object[count][columns.size()];
            for (int r = 0; r < count; r++) {
                for (int c = 0; c < columns.size(); c++) {
                    rows[r][c] = model.getValueAt(r, c);
                }
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        if (GraphicsEnvironment.isHeadless()) {
            FineLoggerFactory.getLogger().info("preview data set columns: " + columns);
            return;
        }
        JDialog dialog = new JDialog();
        dialog.setTitle("Preview");
        dialog.add(new JScrollPane(new JTable(rows, columns.toArray())));
        dialog.setSize(600, 400);
        dialog.setVisible(true);
    }
}
