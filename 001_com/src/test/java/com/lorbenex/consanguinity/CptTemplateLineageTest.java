/*
 * Builds a CPT report in a temporary work folder whose one data set queries an H2 table through a
 * named connection. It then starts ConsanguinityCenter and checks the parent-to-child links
 * produced for that report. The work folder, table and connection must exist before the report is
 * exported and the center is started. Cleanup stops the center and removes the connection from the
 * shared ConnectionConfig.
 */
package com.lorbenex.consanguinity;

import com.fr.data.impl.DBTableData;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.data.impl.NameDatabaseConnection;
import com.fr.file.ConnectionConfig;
import com.fr.main.impl.WorkBook;
import com.lorbenex.consanguinity.fr.report.data.Consanguinity;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertTrue;

/**
 * Lineage of a CPT report of the work folder: its data set is linked to the template, to the
 * connection it reads through and to the table its SQL reads.
 */
public class CptTemplateLineageTest {

    @ClassRule
    public static final TemporaryFolder WORK = new TemporaryFolder();

    @BeforeClass
    public static void reportOnARealConnection() throws Exception {
        // The work folder is set through a system property before the report is written and the
        // center is started.
        System.setProperty("fvs.work.dir", WORK.getRoot().getAbsolutePath());
        // the table check quotes names, so the database keeps them as the SQL writes them (lower case)
        String url = "jdbc:h2:" + new File(WORK.getRoot(), "shop").getAbsolutePath() + ";DATABASE_TO_LOWER=TRUE";
        try (Connection connection = DriverManager.getConnection(url); Statement statement = connection.createStatement()) {
            statement.execute("create table orders(id int primary key, amount decimal(10, 2))");
        }
        // The report refers to the connection only by the name shop, which resolves through this
        // config entry.
        ConnectionConfig.getInstance().addConnection("shop", new JDBCDatabaseConnection("org.h2.Driver", url, "", ""));

        WorkBook book = new WorkBook();
        book.putTableData("orders_ds", new DBTableData(new NameDatabaseConnection("shop"), "select id, amount from orders"));
        File reportlets = WORK.newFolder("reportlets");
        try (OutputStream out = new FileOutputStream(new File(reportlets, "sales.cpt"))) {
            book.export(out);
        }
        ConsanguinityCenter.start();
    }

    @AfterClass
    public static void stop() {
        ConsanguinityCenter.stop();
        ConnectionConfig.getInstance().removeConnection("shop");
    }

    @Test
    public void dataSetIsLinkedToTemplateConnectionAndTable() {
        // Links are turned into "parent -> object" strings so the set ignores order and
        // duplicates.
        List<Consanguinity> lineage = ConsanguinityCenter.produceTemplate("sales.cpt");

        Set<String> links = new HashSet<>();
        for (Consanguinity link : lineage) {
            links.add(link.getParentId() + " -> " + link.getObjectId());
        }
        assertTrue(links.toString(), links.contains("sales.cpt.orders_ds -> sales.cpt"));
        assertTrue(links.toString(), links.contains("shop -> sales.cpt.orders_ds"));
        // The table id joins the template, connection, schema public and table name, for example
        // sales.cpt.shop.public.orders, in lower case because of DATABASE_TO_LOWER.
        assertTrue(links.toString(), links.contains("sales.cpt.shop.public.orders -> sales.cpt.orders_ds"));
    }

    @Test
    public void templateThatIsNotThereGivesNoLineage() {
        // An unknown template gives an empty list, not null and not an exception.
        assertTrue(ConsanguinityCenter.produceTemplate("missing.cpt").isEmpty());
    }
}
