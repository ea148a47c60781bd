/*
 * Edits an app table data: populateBean loads its connection and SQL into a connection combo and a
 * text area. updateBean builds a new table data from those fields on each call and never changes
 * the bean that was loaded. A selection named "AppData", or no selection at all, becomes an app
 * connection; any other name becomes a named server connection. The preview button runs
 * updateBean, wraps the result with previewWrapper and shows its rows in a modal dialog, so the
 * preview reflects edits not yet saved.
 */
package com.fr.plugin.app.reuse.tabledata.pane;

import com.fr.data.impl.NameDatabaseConnection;
import com.fr.design.data.tabledata.tabledatapane.AbstractTableDataPane;
import com.fr.design.gui.ibutton.UIButton;
import com.fr.design.gui.icontainer.UIScrollPane;
import com.fr.design.gui.itextarea.UITextArea;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.app.reuse.tabledata.AppDesignTableData;
import com.fr.stable.StringUtils;
import com.talmeria.plugin.app.reuse.data.AppNameDatabaseConnection;
import com.talmeria.plugin.app.reuse.tabledata.AppTableData;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Editing pane of an app table data: the connection ("AppData" or a server connection), the SQL
 * query, and a preview of the rows.
 */
public class AppTableDataPane extends AbstractTableDataPane<AppTableData> {

    private static final long serialVersionUID = 1L;

    /**
     * Connection name that selects AppNameDatabaseConnection in updateBean and is also the name
     * that connection is given.
     */
    private static final String APP_DATA = "AppData";

    private final AppConnectionComboBoxPanel connectionPanel;
    private final UITextArea queryArea = new UITextArea();

    public AppTableDataPane() {
        this.setLayout(new BorderLayout(0, 4));
        // The combo lists connections of the platform's Connection type.
        connectionPanel = new AppConnectionComboBoxPanel(com.fr.data.impl.Connection.class);
        UIButton previewButton = new UIButton(Toolkit.i18nText("Fine-Design_Basic_Preview"));
        previewButton.addActionListener(e -> preview());
        JPanel north = new JPanel(new BorderLayout(4, 0));
        north.add(connectionPanel, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        buttons.add(previewButton);
        north.add(buttons, BorderLayout.EAST);
        this.add(north, BorderLayout.NORTH);
        this.add(new UIScrollPane(queryArea), BorderLayout.CENTER);
    }

    @Override
    protected String title4PopupWindow() {
        return Toolkit.i18nText("Fine-Plugin_Reuse_TableData_Name");
    }

    @Override
    public void populateBean(AppTableData tableData) {
        // A null bean leaves the connection and query fields as they were.
        if (tableData == null) {
            return;
        }
        connectionPanel.populate(tableData.getDatabase());
        queryArea.setText(tableData.getQuery());
    }

    @Override
    public AppTableData updateBean() {
        AppTableData tableData = new AppTableData();
        String connectionName = connectionPanel.getSelectedItem();
        // An empty selection falls back to "AppData" rather than to a server connection with an
        // empty name.
        if (StringUtils.isEmpty(connectionName) || APP_DATA.equals(connectionName)) {
            tableData.setDatabase(new AppNameDatabaseConnection(APP_DATA));
        } else {
            tableData.setDatabase(new NameDatabaseConnection(connectionName));
        }
        tableData.setQuery(queryArea.getText());
        return tableData;
    }

    /**
     * Shows the rows of the current query; "AppData" is read from the database beside the
     * template being edited.
     */
    private void preview() {
        // updateBean always returns a fresh bean, so previewing never alters the bean this pane
        // was populated with.
        AppDesignTableData designTableData = new AppDesignTableData(updateBean()).previewWrapper();
        AppPreviewTablePane previewPane = new AppPreviewTablePane(designTableData);
        JDialog dialog = new JDialog(SwingUtilities.getWindowAncestor(this), previewPane.getTitle());
        // Being modal, setVisible below blocks until the preview dialog is closed.
        dialog.setModal(true);
        dialog.getContentPane().add(previewPane);
        dialog.setSize(800, 500);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
    }
}
