/*
 * Tests data sets that query an app's own H2 database. appDatabase() saves the current workspace
 * and switches to a new temporary one. It then creates reportlets/sales/appdata holding a
 * three-row orders table over a plain JDBC connection, and registers ExampleDBRegistry. restore()
 * unregisters the registry and switches back. Each test gets the sales app's connection from
 * ExampleDBConnectionHelper.env.
 */
package com.talmeria.plugin.app.reuse.tabledata;

import com.fr.base.Parameter;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.general.data.DataModel;
import com.fr.script.Calculator;
import com.fr.stable.ParameterProvider;
import com.fr.workspace.WorkContext;
import com.fr.workspace.Workspace;
import com.lorbenex.consanguinity.custom.extend.utils.DatasetUtils;
import com.talmeria.plugin.app.reuse.example.ExampleDBRegistry;
import com.talmeria.plugin.app.reuse.example.utils.ExampleDBConnectionHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import static org.junit.Assert.assertEquals;

/**
 * An app data set reads the app's own H2 database "AppData", the file appdata.mv.db in the app's
 * folder under reportlets.
 */
public class AppDataSetTest {

    /**
     * The workspace in use before this class; restored afterwards so that later tests run in it
     * again.
     */
    private static Workspace previous;

    @BeforeClass
    public static void appDatabase() throws Exception {
        previous = WorkContext.getCurrent();
        File work = Files.createTempDirectory("app-work").toFile();
        WorkContext.switchTo(new WorkContext.LocalWorkspace(work.getAbsolutePath()));
        File appDir = new File(work, "reportlets/sales");
        appDir.mkdirs();
        // The file is named without an extension. DATABASE_TO_UPPER=false keeps identifiers as
        // written, so the lower-case names used by the queries match.
        String url = "jdbc:h2:" + new File(appDir, "appdata").getAbsolutePath() + ";MODE=MYSQL;DATABASE_TO_UPPER=false";
        // The connection and statement are closed as soon as the rows are in.
        try (Connection connection = DriverManager.getConnection(url, "sa", "");
             Statement statement = connection.createStatement()) {
            statement.execute("create table orders (id int, region varchar(20), amount double)");
            // North rows total 10.5 + 2 = 12.5 and south totals 7.25; grouping by region and
            // ordering by it gives north first.
            statement.execute("insert into orders values (1, 'north', 10.5), (2, 'south', 7.25), (3, 'north', 2)");
        }
        // Registered only after the database file and its rows exist.
        ExampleDBRegistry.getInstance().register();
    }

    @AfterClass
    public static void restore() {
        ExampleDBRegistry.getInstance().unregister();
        WorkContext.switchTo(previous);
    }

    @Test
    public void queryRunsOnTheAppsOwnDatabase() throws Exception {
        DBTableData tableData = new AppTableData(new DBTableData(ExampleDBConnectionHelper.env("reportlets/sales"),
                "select region, sum(amount) as total from orders group by region order by region"));
        // an app data set keeps the query and reads "AppData"; here it reads the sales app's file
        tableData.setDatabase(ExampleDBConnectionHelper.env("reportlets/sales"));

        // Grouping gives two columns, region and total, and two rows.
        DataModel model = tableData.createDataModel(Calculator.createCalculator());
        assertEquals(2, model.getColumnCount());
        assertEquals(2, model.getRowCount());
        assertEquals("north", model.getValueAt(0, 0));
        // Compared as a double with a small tolerance, since the sum's Java type is not fixed
        // here.
        assertEquals(12.5, ((Number) model.getValueAt(0, 1)).doubleValue(), 1e-9);
        assertEquals("south", model.getValueAt(1, 0));
    }

    @Test
    public void aPreviewRunsWithAParameterThatHasNoValue() throws Exception {
        // The region parameter has a null value. The query only returns all three rows if the
        // unset parameter compares equal to '', which the assertion below requires.
        DBTableData tableData = new DBTableData(ExampleDBConnectionHelper.env("reportlets/sales"),
                "select region from orders where ${region} = ''");

        // The limit of 10 is above the 3 rows, so it cuts nothing.
        EmbeddedTableData preview = DatasetUtils.previewTableData(tableData, new ParameterProvider[]{new Parameter("region", null)}, 10);
        assertEquals(3, preview.getRowCount());
    }

    @Test
    public void theConnectionCanBeTestedAgainAndAgain() throws Exception {
        // more tests than the pool has connections
        for (int i = 0; i < 12; i++) {
            // Each test must give its connection back; otherwise the later iterations would run
            // out of pooled connections.
            ExampleDBConnectionHelper.env("reportlets/sales").testConnection();
        }
    }
}
