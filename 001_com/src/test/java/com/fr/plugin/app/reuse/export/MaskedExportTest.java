/*
 * Runs the masked export through the designer the way a user would, using the DesignerJobs class
 * rule for a designer on its own work folder. exportPage clicks the File menu's AppExportAction,
 * waits for ReuseExportShowDialog, and returns its page once window.ReuseHelper exists; tests cast
 * that object to ReuseAppExportBridge. After startExport passes its check, ReuseDataMaskDialog
 * opens with a ReuseDataMaskBridge, and that bridge's export id drives getTables, the rule
 * suggestion, the preview and endExport. Setup makes an H2 orders table in the work folder. The
 * cancel test also needs a reachable PostgreSQL database, fvs_source.
 */
package com.fr.plugin.app.reuse.export;

import com.fr.data.impl.DBTableData;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.design.DesignerEnvManager;
import com.fr.design.fun.MenuHandler;
import com.fr.design.mainframe.DesignerContext;
import com.fr.general.IOUtils;
import com.fr.host.ModelServiceStandIn;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.main.impl.WorkBook;
import com.fr.plugin.app.reuse.SalesPackage;
import com.fr.plugin.app.reuse.export.api.AppExportAction;
import com.fr.plugin.app.reuse.export.bridge.ReuseAppExportBridge;
import com.fr.plugin.app.reuse.export.bridge.ReuseDataMaskBridge;
import com.fr.plugin.wysiwyg.designer.DesignerJobs;
import com.fr.report.cell.DefaultTemplateCellElement;
import com.fr.report.cell.cellattr.core.group.DSColumn;
import com.fr.report.worksheet.WorkSheet;
import com.fr.workspace.WorkContext;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.js.internal.JsFunctionImpl;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

import javax.swing.SwingUtilities;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Exporting an app with masked data from the designer's file menu: the export page checks the app
 * and opens the mask page, which lists the data tables of the app's templates, previews a rule (the
 * region column set to null) and ends the export with it; the package then carries the masked data.
 * The model service (its stand-in) suggests a rule for each column of the template's table. The export page also
 * lists the template folders, finds templates by keyword and answers its info, and a cancel ends the export.
 */
public class MaskedExportTest {

    @ClassRule
    public static final DesignerJobs DESIGNER = new DesignerJobs();

    @BeforeClass
    public static void start() throws Exception {
        // The H2 database is a file under the work folder, so the template's data set and the
        // export, which open their own connections, see the rows created here.
        String url = "jdbc:h2:" + new File(DESIGNER.work(), "orders").getAbsolutePath();
        try (Connection connection = DriverManager.getConnection(url, "sa", "");
             Statement statement = connection.createStatement()) {
            statement.execute("create table orders (id int, region varchar(20), amount double)");
            // The two rows give the masked test values to look for: north and south must
            // disappear, while 10.5 and 7.25 must remain.
            statement.execute("insert into orders values (1, 'north', 10.5), (2, 'south', 7.25)");
        }
        // The template is written only after the table exists. Its data set reads id, region and
        // amount in that order, which is why the mask test can take the column at index 1 as
        // region.
        SalesPackage.writeOrdersTemplate("reportlets/sales/orders.cpt", new JDBCDatabaseConnection("org.h2.Driver", url, "sa", ""));
    }

    /** The PostgreSQL database fvs_source, from the settings AppDataTransferTest reads (fvs.pg.host, ...). */
    private static final String PG_URL = "jdbc:postgresql://" + System.getProperty("fvs.pg.host", "127.0.0.1") + ":"
            + System.getProperty("fvs.pg.port", "5432") + "/fvs_source";
    private static final String PG_USER = System.getProperty("fvs.pg.user", "fvs");
    private static final String PG_PASSWORD = System.getProperty("fvs.pg.password", "fvs");

    /** The export page, from the File menu's export item. */
    private static Frame exportPage() throws Exception {
        // The click goes to the Swing event thread through invokeLater. This thread does not block
        // on it, so it can go on to wait in DesignerJobs.page for the dialog and its
        // window.ReuseHelper object.
        SwingUtilities.invokeLater(DesignerJobs.menuItem(DesignerContext.getDesignerFrame().getMenu(MenuHandler.FILE), AppExportAction.class)::doClick);
        return DesignerJobs.page(DesignerJobs.showing(ReuseExportShowDialog.class), ReuseDesignerExportUtils.getExportUrl(), "window.ReuseHelper");
    }

    private static String data() {
        return data("sales/orders.cpt");
    }

    private static String data(String template) {
        JSONObject page = new JSONObject().put("id", template).put("nodeType", 1);
        JSONObject apps = new JSONObject().put("applicationName", "sales").put("pageList", new JSONArray().put(page));
        return new JSONObject().put("props", new JSONObject().put("name", "sales")).put("apps", apps).toString();
    }

    /** The rule the mask page sends: the column set to null (rule type 11). */
    private static String nullRule(String tableId, String column) {
        JSONObject field = new JSONObject().put("fieldName", column).put("obfuscationRuleBean", new JSONObject().put("type", 11));
        JSONObject table = new JSONObject().put("fieldMap", new JSONObject().put(column, field));
        return new JSONObject().put("tableMap", new JSONObject().put(tableId, table)).toString();
    }

    @Test
    public void theExportPageListsTheFoldersAndFindsATemplateByKeyword() throws Exception {
        DesignerEnvManager.getEnvManager().setDesignerLoginUsername("admin");
        ReuseAppExportBridge exporting = (ReuseAppExportBridge) exportPage().executeJavaScript("window.ReuseHelper");
        // Empty arguments ask for the top of the tree, which should list the sales folder. The
        // keyword ORDERS, in upper case, is still expected to find sales/orders.cpt, so the test
        // expects the search to ignore case.
        JSONArray root = new JSONArray(exporting.getTemplateTree("", ""));
        assertTrue(root.toString(), root.toString().contains("\"sales\""));
        JSONArray found = new JSONArray(exporting.getTemplateTree("", "ORDERS"));
        // The window is closed before the assertion so that a failure does not leave the dialog
        // open for the next test.
        exporting.closeWindow();
        assertTrue(found.toString(), found.toString().contains("\"sales/orders.cpt\""));
    }

    @Test
    public void theExportPageInfoHasItsCoverAndExtraAtTheTop() throws Exception {
        ReuseAppExportBridge exporting = (ReuseAppExportBridge) exportPage().executeJavaScript("window.ReuseHelper");
        JSONObject info = new JSONObject(exporting.getExportInfo());
        exporting.closeWindow();
        assertTrue(info.toString(), info.containsKey("extra"));
        // the shipped placeholder picture, as PNG
        assertTrue(info.toString(), info.getString("coverBytes").startsWith("iVBORw0KGgo"));
    }

    /**
     * Cancelling while the data of the app's tables is exported (the first table's query waits on a lock held here)
     * ends the export: the page is told it was cancelled and no package is written.
     */
    @Test
    public void aCancelledExportWritesNoPackage() throws Exception {
        // This test rebuilds its own PostgreSQL tables on each run: they are dropped, created
        // again with one row each, and read by a template with two data sets written to
        // reportlets/slow/depots.cpt.
        try (Connection connection = DriverManager.getConnection(PG_URL, PG_USER, PG_PASSWORD); Statement statement = connection.createStatement()) {
            statement.execute("drop table if exists slow_depots, slow_routes");
            statement.execute("create table slow_depots (id int, name varchar(20))");
            statement.execute("create table slow_routes (id int, depot int)");
            statement.execute("insert into slow_depots values (1, 'harbour'); insert into slow_routes values (1, 1)");
        }
        JDBCDatabaseConnection pg = new JDBCDatabaseConnection("org.postgresql.Driver", PG_URL, PG_USER, PG_PASSWORD);
        WorkBook book = new WorkBook();
        book.setTemplateID("tpl-depots");
        book.putTableData("depots", new DBTableData(pg, "select id, name from slow_depots"));
        book.putTableData("routes", new DBTableData(pg, "select id, depot from slow_routes"));
        WorkSheet sheet = new WorkSheet();
        sheet.getCellCase().addCellElement(new DefaultTemplateCellElement(0, 0, new DSColumn("depots", "name")));
        sheet.getCellCase().addCellElement(new DefaultTemplateCellElement(1, 0, new DSColumn("routes", "depot")));
        book.addReport("sheet1", sheet);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        book.export(out);
        WorkContext.getWorkResource().write("reportlets/slow/depots.cpt", out.toByteArray());

        DesignerEnvManager.getEnvManager().setDesignerLoginUsername("alice");
        Frame exportFrame = exportPage();
        ReuseAppExportBridge exporting = (ReuseAppExportBridge) exportFrame.executeJavaScript("window.ReuseHelper");
        JSONObject check = new JSONObject(exporting.startExport(data("slow/depots.cpt"), new JsFunctionImpl(exportFrame, a -> null)));
        assertTrue(check.toString(), check.getBoolean("success"));
        Frame maskPage = DesignerJobs.page(DesignerJobs.showing(ReuseDataMaskDialog.class), ReuseDesignerExportUtils.getDataMaskPath(), "window.ReuseHelper");
        ReuseDataMaskBridge bridge = (ReuseDataMaskBridge) maskPage.executeJavaScript("window.ReuseHelper");
        File target = new File(DESIGNER.work(), "out/slow.mfvs");
        target.getParentFile().mkdirs();
        CompletableFuture<String> result = new CompletableFuture<>();
        try (Connection lock = DriverManager.getConnection(PG_URL, PG_USER, PG_PASSWORD); Statement statement = lock.createStatement()) {
            // The lock is taken inside an open transaction, so it holds until rollback. Access
            // exclusive mode blocks even plain reads, so the export's query on these tables has to
            // wait.
            lock.setAutoCommit(false);
            statement.execute("lock table slow_depots, slow_routes in access exclusive mode");
            // endExport gets an empty table map and a callback that completes the future. It has
            // to return while the export is still running, otherwise the lock wait below could
            // never be observed.
            bridge.endExport(bridge.getExportId(), target.getAbsolutePath(), "{\"tableMap\":{}}", "{}",
                    new JsFunctionImpl(maskPage, a -> result.complete(String.valueOf(a[0]))));
            // Cancelling only after a query is seen waiting makes sure the cancel reaches an
            // export that is mid-run, not one that has not started.
            waitForALockWait(statement);
            bridge.cancelExport();
            // The rollback releases the lock so the blocked query can end; the result is read only
            // after this.
            lock.rollback();
        }
        JSONObject answer = new JSONObject(result.get(60, TimeUnit.SECONDS));
        bridge.closeDataMaskWindow();
        exporting.closeWindow();
        assertFalse(answer.toString(), answer.getBoolean("success"));
        assertTrue(answer.toString(), answer.getBoolean("canceled"));
        // the page's export leaves the file it made at the start empty: no package in it
        assertEquals(0, target.length());
    }

    /**
     * Polls pg_locks every 100 ms, for up to 30 seconds, for any lock request on the two tables
     * that has not been granted, which means the export's query is blocked by the test's lock.
     * That is at most about 300 polls, after which it throws an AssertionError.
     */
    private static void waitForALockWait(Statement statement) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            try (ResultSet waiting = statement.executeQuery("select count(*) from pg_locks where not granted and relation in ('slow_depots'::regclass, 'slow_routes'::regclass)")) {
                if (waiting.next() && waiting.getInt(1) > 0) {
                    return;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("the export never queried the locked tables");
    }

    @Test
    public void theRegionIsMaskedInThePreviewAndInThePackage() throws Exception {
        DesignerEnvManager.getEnvManager().setDesignerLoginUsername("alice");
        // the export page starts the export with the bridge its frame got; the check passed, it opens the mask page
        Frame exportPage = exportPage();
        ReuseAppExportBridge exporting = (ReuseAppExportBridge) exportPage.executeJavaScript("window.ReuseHelper");
        JSONObject check = new JSONObject(exporting.startExport(data(), new JsFunctionImpl(exportPage, a -> null)));
        assertTrue(check.toString(), check.getBoolean("success"));
        Frame maskPage = DesignerJobs.page(DesignerJobs.showing(ReuseDataMaskDialog.class), ReuseDesignerExportUtils.getDataMaskPath(), "window.ReuseHelper");
        ReuseDataMaskBridge bridge = (ReuseDataMaskBridge) maskPage.executeJavaScript("window.ReuseHelper");
        // The id the mask page reports is compared with the one in ReuseExportFrontContext, so
        // both pages are shown to work on the same export.
        String exportId = bridge.getExportId();
        assertEquals(ReuseExportFrontContext.getInstance().getExportId(), exportId);
        JSONObject tables = new JSONObject(bridge.getTables(exportId));
        // Only the first table is used; the app's one template has a single data set, orders.
        JSONObject table = tables.getJSONArray("tables").getJSONObject(0);
        String tableId = table.getString("id");
        // the page names the columns as the table lists them
        String region = table.getJSONArray("infos").getJSONObject(1).getString("name");
        assertEquals("REGION", region.toUpperCase());

        ModelServiceStandIn model = new ModelServiceStandIn(0);
        model.start();
        // The model URL points at the local ModelServiceStandIn on the port it reports. It is
        // cleared in finally so later calls never reach a stopped server.
        System.setProperty("lorbenex.ai.model.url", "http://127.0.0.1:" + model.getPort() + "/v1/chat/completions");
        try {
            CompletableFuture<String> suggested = new CompletableFuture<>();
            // The suggestion arrives through the callback, so the test waits on the future rather
            // than on the value the call returns.
            bridge.getTableRuleWithAI(exportId, tableId, new JsFunctionImpl(maskPage, a -> suggested.complete(String.valueOf(a[0]))));
            JSONObject answer = new JSONObject(suggested.get(60, TimeUnit.SECONDS));
            assertTrue(answer.toString(), answer.getBoolean("success"));
            // a rule for each of the table's columns: id, region and amount
            assertEquals(answer.toString(), 3, answer.getJSONArray("rules").length());
        } finally {
            System.clearProperty("lorbenex.ai.model.url");
            model.stop();
        }

        String rule = nullRule(tableId, region);
        // The preview of the rule must no longer contain north while 10.5 remains, which shows
        // that only the region column was changed.
        String preview = bridge.previewDataAfterMask(exportId, 1, 100, rule);
        assertFalse(preview, preview.contains("north"));
        assertTrue(preview, preview.contains("10.5"));

        File target = new File(DESIGNER.work(), "out/sales.mfvs");
        target.getParentFile().mkdirs();
        CompletableFuture<String> result = new CompletableFuture<>();
        // endExport is given the same rule as the preview, so the package should hold the same
        // masked values.
        bridge.endExport(exportId, target.getAbsolutePath(), rule, "{}", new JsFunctionImpl(maskPage, a -> result.complete(String.valueOf(a[0]))));
        JSONObject answer = new JSONObject(result.get(60, TimeUnit.SECONDS));
        assertTrue(answer.toString(), answer.getBoolean("success"));
        // the app's template carries its data set's rows in the package, the region masked
        String template = null;
        try (ZipFile zip = new ZipFile(target)) {
            // Every .cpt entry is read and the last one wins. The app has only one template, so
            // template ends up holding its text.
            for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                if (entry.getName().endsWith(".cpt")) {
                    try (InputStream in = zip.getInputStream(entry)) {
                        template = IOUtils.inputStream2String(in);
                    }
                }
            }
        }
        assertNotNull(template);
        assertTrue(template, template.contains("7.25"));
        // Both regions are checked because the rule masks the whole column, while 7.25 shows that
        // the second row's amount was kept.
        assertFalse(template, template.contains("north") || template.contains("south"));
    }
}
