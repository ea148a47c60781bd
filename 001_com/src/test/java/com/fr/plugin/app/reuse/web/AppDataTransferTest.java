package com.fr.plugin.app.reuse.web;

import com.fr.cache.Attachment;
import com.fr.cache.type.AttachmentScope;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.file.ConnectionConfig;
import com.fr.host.RunningServer;
import com.fr.plugin.app.reuse.web.center.utils.ReuseResourceRequestHelper;
import com.fr.plugin.app.reuse.SalesPackage;
import com.lorbenex.app.reuse.bean.BizImportResultSummaryBean;
import com.lorbenex.app.reuse.bean.ReuseImportOptions;
import com.lorbenex.app.reuse.core.base.ImportOptionsKey;
import com.talmeria.plugin.app.reuse.core.rpc.impl.AppImportBean;
import com.talmeria.plugin.app.reuse.core.service.bridge.DecisionServiceBridger;
import com.talmeria.plugin.app.reuse.core.service.bridge.ReuseServiceBridge;
import com.talmeria.plugin.app.reuse.data.ReplaceDBType;
import com.talmeria.plugin.app.reuse.extension.base.AppShareImportOptions;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * An app exported with its data (export type "2") carries the rows of its template's PostgreSQL
 * table in the package's own database; applying the package puts its template under reportlets/,
 * and, with the PostgreSQL connection replaced by a target connection, DataStorageImporter in the
 * import chain copies the rows into the target database. The server comes from the system properties fvs.pg.host,
 * fvs.pg.port, fvs.pg.user, fvs.pg.password (or FVS_PG_HOST, ... in the environment; defaults
 * 127.0.0.1, 5432, fvs, fvs), with the databases fvs_source and fvs_target.
 */
public class AppDataTransferTest {

    private static String setting(String name, String fallback) {
        String value = System.getProperty("fvs.pg." + name, System.getenv("FVS_PG_" + name.toUpperCase()));
        return value == null || value.isEmpty() ? fallback : value;
    }

    private static final String USER = setting("user", "fvs");
    private static final String PASSWORD = setting("password", "fvs");

    private static String url(String database) {
        return "jdbc:postgresql://" + setting("host", "127.0.0.1") + ":" + setting("port", "5432") + "/" + database;
    }

    @Rule
    public RunningServer server = new RunningServer();

    @BeforeClass
    public static void databases() throws Exception {
        System.setProperty("fvs.db.url", "jdbc:h2:mem:h001app_data;DB_CLOSE_DELAY=-1");
        try (Connection connection = DriverManager.getConnection(url("fvs_source"), USER, PASSWORD);
             Statement statement = connection.createStatement()) {
            statement.execute("drop table if exists orders");
            statement.execute("create table orders (id int, region varchar(20), amount numeric(10, 2))");
            statement.execute("insert into orders values (1, 'north', 10.5), (2, 'south', 7.25)");
        }
        try (Connection connection = DriverManager.getConnection(url("fvs_target"), USER, PASSWORD);
             Statement statement = connection.createStatement()) {
            statement.execute("drop table if exists orders");
        }
    }

    @Test
    public void theRowsOfTheAppLandInTheTargetDatabase() throws Exception {
        // the app "sales" with one template whose data set reads the source table
        SalesPackage.writeOrdersTemplate("reportlets/demo/orders.cpt",
                new JDBCDatabaseConnection("org.postgresql.Driver", url("fvs_source"), USER, PASSWORD));
        // "2": the app's data goes into the package's own database
        byte[] pack = SalesPackage.export(null, "data-transfer", "2");

        // the connection the user picks for the package's PostgreSQL tables, as the install pane maps it
        ConnectionConfig.getInstance().addConnection("target", new JDBCDatabaseConnection("org.postgresql.Driver", url("fvs_target"), USER, PASSWORD));
        Map<ReplaceDBType, String> replace = new HashMap<>();
        replace.put(ReplaceDBType.POSTGRESQL, "target");
        Attachment attachment = DecisionServiceBridger.getInstance().addAttachment("1", "sales", pack, AttachmentScope.HOLDER);
        AppImportBean importBean = new AppImportBean();
        importBean.setAttachmentId(attachment.getID());
        ReuseImportOptions importOptions = new ReuseImportOptions();
        // the app's folder under reportlets, as the server's apply gives it
        importOptions.putOption(ImportOptionsKey.DefaultImportOptionsKey.APPLY_DIR, ReuseResourceRequestHelper.getFinalReuseDir("", "sales"));
        importOptions.put(AppShareImportOptions.CONNECT_REPLACE.getKey(), replace);
        importBean.setImportOptions(importOptions);
        BizImportResultSummaryBean applied = ReuseServiceBridge.getInstance().apply(importBean);
        assertTrue(String.valueOf(applied.getImportResults()), applied.isSuccess());
        assertTrue(new File(server.work(), "reportlets/sales/orders.cpt").isFile());

        List<String> rows = new ArrayList<>();
        try (Connection connection = DriverManager.getConnection(url("fvs_target"), USER, PASSWORD);
             Statement statement = connection.createStatement();
             ResultSet result = statement.executeQuery("select id, region, amount from orders order by id")) {
            while (result.next()) {
                rows.add(result.getInt(1) + " " + result.getString(2) + " " + result.getBigDecimal(3).stripTrailingZeros().toPlainString());
            }
        }
        assertEquals("[1 north 10.5, 2 south 7.25]", rows.toString());
    }
}
