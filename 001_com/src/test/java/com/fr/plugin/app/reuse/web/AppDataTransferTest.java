package com.fr.plugin.app.reuse.web;

import com.fr.data.impl.DBTableData;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.data.impl.NameDatabaseConnection;
import com.fr.design.DesignerEnvManager;
import com.fr.design.fun.MenuHandler;
import com.fr.design.gui.ibutton.UIButton;
import com.fr.design.mainframe.DesignerContext;
import com.fr.file.ConnectionConfig;
import com.fr.main.impl.WorkBook;
import com.fr.plugin.app.reuse.SalesPackage;
import com.fr.plugin.app.reuse.preview.AppPreviewAction;
import com.fr.plugin.app.reuse.preview.pane.AppPreviewShowDialog;
import com.fr.plugin.app.reuse.tabledata.pane.AppConnectionComboBoxPanel;
import com.fr.plugin.wysiwyg.designer.DesignerJobs;
import com.fr.web.cache.ReportEntry;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * An app exported with its data (export type "2") carries the rows of its template's PostgreSQL
 * table in the package's own database; installing the package from the designer's app preview puts
 * its template and data under reportlets/<app>/, and, with the PostgreSQL connection replaced by a
 * target connection, DataStorageImporter in the import chain copies the rows into the target database and the installed
 * template's data set names the target connection. The server comes from the system properties fvs.pg.host,
 * fvs.pg.port, fvs.pg.user, fvs.pg.password (or FVS_PG_HOST, ... in the environment; defaults
 * 127.0.0.1, 5432, fvs, fvs), with the databases fvs_source and fvs_target.
 */
public class AppDataTransferTest {

    private static String setting(String name, String fallback) {
        // A system property wins over the environment variable. An empty value counts as unset.
        // For example, "host" reads fvs.pg.host, then FVS_PG_HOST, then the fallback.
        String value = System.getProperty("fvs.pg." + name, System.getenv("FVS_PG_" + name.toUpperCase()));
        return value == null || value.isEmpty() ? fallback : value;
    }

    private static final String USER = setting("user", "fvs");
    private static final String PASSWORD = setting("password", "fvs");

    private static String url(String database) {
        return "jdbc:postgresql://" + setting("host", "127.0.0.1") + ":" + setting("port", "5432") + "/" + database;
    }

    @ClassRule
    public static final DesignerJobs DESIGNER = new DesignerJobs();

    @BeforeClass
    public static void databases() throws Exception {
        try (Connection connection = DriverManager.getConnection(url("fvs_source"), USER, PASSWORD);
             Statement statement = connection.createStatement()) {
            // Dropping the table first means every run starts from the same two rows.
            statement.execute("drop table if exists orders");
            statement.execute("create table orders (id int, region varchar(20), amount numeric(10, 2))");
            statement.execute("insert into orders values (1, 'north', 10.5), (2, 'south', 7.25)");
        }
        try (Connection connection = DriverManager.getConnection(url("fvs_target"), USER, PASSWORD);
             Statement statement = connection.createStatement()) {
            // The target starts without the table, so any rows found there after the install came
            // from the import.
            statement.execute("drop table if exists orders");
        }
    }

    @Test
    public void theRowsOfTheAppLandInTheTargetDatabase() throws Exception {
        // the app "sales" with one template whose data set reads the source table over the server's connection "source"
        ConnectionConfig.getInstance().addConnection("source", new JDBCDatabaseConnection("org.postgresql.Driver", url("fvs_source"), USER, PASSWORD));
        SalesPackage.writeOrdersTemplate("reportlets/demo/orders.cpt", new NameDatabaseConnection("source"));
        // "2": the app's data goes into the package's own database; the package carries its id, as the designer's export writes it
        File pack = new File(DESIGNER.work(), "sales.mfvs");
        // The package carries the app id "data-transfer-sales", and export type "2" puts the
        // table's rows into the package's own database.
        Files.write(pack.toPath(), SalesPackage.export("data-transfer-sales", "data-transfer", "2"));
        ConnectionConfig.getInstance().addConnection("target", new JDBCDatabaseConnection("org.postgresql.Driver", url("fvs_target"), USER, PASSWORD));

        // the install pane of the app preview on the file menu: the package chosen, the target connection picked
        // for its PostgreSQL tables, confirmed
        DesignerEnvManager.getEnvManager().setDesignerLoginUsername("alice");
        SwingUtilities.invokeAndWait(DesignerJobs.menuItem(DesignerContext.getDesignerFrame().getMenu(MenuHandler.FILE), AppPreviewAction.class)::doClick);
        AppPreviewShowDialog dialog = DesignerJobs.showing(AppPreviewShowDialog.class);
        // The file chooser is modal, so the click is queued rather than waited on.
        SwingUtilities.invokeLater(DesignerJobs.find(dialog, UIButton.class, b -> "Choose".equals(b.getText()))::doClick);
        JFileChooser chooser = DesignerJobs.find(DesignerJobs.showing(JDialog.class, UIManager.getString("FileChooser.openDialogTitleText")), JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(pack);
            chooser.approveSelection();
        });
        // the pane reads the package on the event thread once the chooser has closed
        SwingUtilities.invokeAndWait(() -> { });
        // The first enabled connection row is taken as the PostgreSQL one. The package's template
        // uses no other database type.
        AppConnectionComboBoxPanel postgres = DesignerJobs.find(dialog, AppConnectionComboBoxPanel.class, AppConnectionComboBoxPanel::isEnabled);
        SwingUtilities.invokeAndWait(() -> postgres.setSelectedItem("target"));
        SwingUtilities.invokeAndWait(DesignerJobs.find(dialog, UIButton.class, b -> "Confirm".equals(b.getText()))::doClick);
        JDialog message = DesignerJobs.showing(JDialog.class, "Alert");
        assertEquals("Installed", DesignerJobs.find(message, JOptionPane.class).getMessage());
        SwingUtilities.invokeAndWait(message::dispose);
        // The app's data file lands in the app's folder under reportlets.
        assertTrue(new File(DESIGNER.work(), "reportlets/sales/appdata.mv.db").isFile());
        // the installed template reads the target connection picked
        WorkBook installed = (WorkBook) new ReportEntry("sales/orders.cpt").getWorkBookTemplate();
        // The installed template's data set now names the target connection instead of "source".
        assertEquals("target", ((NameDatabaseConnection) ((DBTableData) installed.getTableData("orders")).getDatabase()).getName());

        List<String> rows = new ArrayList<>();
        try (Connection connection = DriverManager.getConnection(url("fvs_target"), USER, PASSWORD);
             Statement statement = connection.createStatement();
             ResultSet result = statement.executeQuery("select id, region, amount from orders order by id")) {
            while (result.next()) {
                // numeric(10, 2) returns 10.50. stripTrailingZeros with toPlainString gives
                // "10.5", while 7.25 stays "7.25".
                rows.add(result.getInt(1) + " " + result.getString(2) + " " + result.getBigDecimal(3).stripTrailingZeros().toPlainString());
            }
        }
        assertEquals("[1 north 10.5, 2 south 7.25]", rows.toString());
    }
}
