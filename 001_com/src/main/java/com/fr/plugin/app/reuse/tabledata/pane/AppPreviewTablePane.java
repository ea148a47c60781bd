/*
 * Builds a preview grid from a table data: refreshTable asks it for a data model through a fresh
 * calculator, copies at most 1000 rows into a new Swing table model and swaps that model into the
 * one shared JTable. The desensitizeOpen flag decides whether each cell is replaced by asterisks
 * as it is copied. The constructor has to create the desensitization row before the first
 * refreshTable, because every refresh reports the masked column count to that row.
 * clickDesensitizationLabel only ever turns masking on; turning it off takes the public toggle
 * followed by refreshTable.
 */
package com.fr.plugin.app.reuse.tabledata.pane;

import com.fr.base.TableData;
import com.fr.design.dialog.BasicPane;
import com.fr.design.gui.icontainer.UIScrollPane;
import com.fr.design.i18n.Toolkit;
import com.fr.general.data.DataModel;
import com.fr.log.FineLoggerFactory;
import com.fr.script.Calculator;

import java.awt.BorderLayout;
import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Preview of an app table data: the rows its query gives, in a table, under the desensitization
 * row. The preview can show masked values; the stand-in mask replaces every character of a value.
 */
public class AppPreviewTablePane extends BasicPane {

    /**
     * Caps the rows copied: a source of 5000 rows shows only its first 1000, and a smaller source
     * shows all of its rows.
     */
    private static final int MAX_ROWS = 1000;

    private final TableData tableData;
    private final AppPreviewTableDesensitizationPane desensitizationPane;
    private final JTable table = new JTable();
    private boolean desensitizeOpen;

    public AppPreviewTablePane(TableData tableData) {
        this.tableData = tableData;
        this.setLayout(new BorderLayout());
        // Must exist before refreshTable runs below, since refreshTable calls
        // setDesensitizationCount on it.
        this.desensitizationPane = new AppPreviewTableDesensitizationPane(this);
        this.add(desensitizationPane, BorderLayout.NORTH);
        this.add(new UIScrollPane(table), BorderLayout.CENTER);
        refreshTable();
    }

    @Override
    protected String title4PopupWindow() {
        return Toolkit.i18nText("Fine-Design_Basic_Preview");
    }

    /**
     * Reads the rows again and shows them, masked when masking is on.
     */
    public void refreshTable() {
        // A new model on each refresh, so earlier columns and rows never linger in the table.
        DefaultTableModel model = new DefaultTableModel();
        try {
            DataModel dataModel = tableData.createDataModel(Calculator.createCalculator());
            int columnCount = dataModel.getColumnCount();
            String[] names = new String[columnCount];
            for (int c = 0; c < columnCount; c++) {
                names[c] = dataModel.getColumnName(c);
            }
            model.setColumnIdentifiers(names);
            int rowCount = Math.min(dataModel.getRowCount(), MAX_ROWS);
            for (int r = 0; r < rowCount; r++) {
                Object[] row = new Object[columnCount];
                for (int c = 0; c < columnCount; c++) {
                    Object value = dataModel.getValueAt(r, c);
                    // Masking is done while copying, so with masking on the table model never
                    // holds the unmasked value.
                    row[c] = desensitizeOpen ? mask(value) : value;
                }
                model.addRow(row);
            }
        } catch (Exception e) {
            // Failures are logged and the refresh goes on, so the table gets whatever rows were
            // added before the error, possibly none.
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        table.setModel(model);
        // With masking on, every column counts as masked, so a 3-column result reports 3; with
        // masking off the count is 0.
        desensitizationPane.setDesensitizationCount(desensitizeOpen, desensitizeOpen ? model.getColumnCount() : 0);
    }

    public void togglePreviewTableModelDesensitizeStatus() {
        // Only flips the flag; the table keeps its current rows until refreshTable is called.
        desensitizeOpen = !desensitizeOpen;
    }

    public boolean isDesensitizeOpen() {
        return desensitizeOpen;
    }

    /**
     * The desensitization settings are made on the server; the label only turns masking on.
     */
    public void clickDesensitizationLabel() {
        // When masking is already on, the rows are not read again.
        if (!desensitizeOpen) {
            togglePreviewTableModelDesensitizeStatus();
            refreshTable();
        }
    }

    public JTable getTable() {
        return table;
    }

    private static Object mask(Object value) {
        if (value == null) {
            return null;
        }
        // The mask has one asterisk per character of the value's text form: the integer 1234
        // becomes "****", an empty string stays empty and null stays null.
        char[] chars = new char[String.valueOf(value).length()];
        Arrays.fill(chars, '*');
        return new String(chars);
    }
}
