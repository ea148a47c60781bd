package com.fr.plugin.app.reuse.export;

import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.design.DesignerEnvManager;
import com.fr.design.fun.MenuHandler;
import com.fr.design.mainframe.DesignerContext;
import com.fr.general.IOUtils;
import com.fr.host.ModelServiceStandIn;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.app.reuse.SalesPackage;
import com.fr.plugin.app.reuse.export.api.AppExportAction;
import com.fr.plugin.app.reuse.export.bridge.ReuseAppExportBridge;
import com.fr.plugin.app.reuse.export.bridge.ReuseDataMaskBridge;
import com.fr.plugin.wysiwyg.designer.DesignerJobs;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.js.internal.JsFunctionImpl;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

import javax.swing.SwingUtilities;
import java.io.File;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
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
 * The model service (its stand-in) suggests a rule for each column of the template's table.
 */
public class MaskedExportTest {

    @ClassRule
    public static final DesignerJobs DESIGNER = new DesignerJobs();

    @BeforeClass
    public static void start() throws Exception {
        String url = "jdbc:h2:" + new File(DESIGNER.work(), "orders").getAbsolutePath();
        try (Connection connection = DriverManager.getConnection(url, "sa", "");
             Statement statement = connection.createStatement()) {
            statement.execute("create table orders (id int, region varchar(20), amount double)");
            statement.execute("insert into orders values (1, 'north', 10.5), (2, 'south', 7.25)");
        }
        SalesPackage.writeOrdersTemplate("reportlets/sales/orders.cpt", new JDBCDatabaseConnection("org.h2.Driver", url, "sa", ""));
    }

    private static String data() {
        JSONObject page = new JSONObject().put("id", "sales/orders.cpt").put("nodeType", 1);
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
    public void theRegionIsMaskedInThePreviewAndInThePackage() throws Exception {
        DesignerEnvManager.getEnvManager().setDesignerLoginUsername("alice");
        SwingUtilities.invokeLater(DesignerJobs.menuItem(DesignerContext.getDesignerFrame().getMenu(MenuHandler.FILE), AppExportAction.class)::doClick);
        // the export page starts the export with the bridge its frame got; the check passed, it opens the mask page
        Frame exportPage = DesignerJobs.page(DesignerJobs.showing(ReuseExportShowDialog.class), ReuseDesignerExportUtils.getExportUrl(), "window.ReuseHelper");
        ReuseAppExportBridge exporting = (ReuseAppExportBridge) exportPage.executeJavaScript("window.ReuseHelper");
        JSONObject check = new JSONObject(exporting.startExport(data(), new JsFunctionImpl(exportPage, a -> null)));
        assertTrue(check.toString(), check.getBoolean("success"));
        Frame maskPage = DesignerJobs.page(DesignerJobs.showing(ReuseDataMaskDialog.class), ReuseDesignerExportUtils.getDataMaskPath(), "window.ReuseHelper");
        ReuseDataMaskBridge bridge = (ReuseDataMaskBridge) maskPage.executeJavaScript("window.ReuseHelper");
        String exportId = bridge.getExportId();
        assertEquals(ReuseExportFrontContext.getInstance().getExportId(), exportId);
        JSONObject tables = new JSONObject(bridge.getTables(exportId));
        JSONObject table = tables.getJSONArray("tables").getJSONObject(0);
        String tableId = table.getString("id");
        // the page names the columns as the table lists them
        String region = table.getJSONArray("infos").getJSONObject(1).getString("name");
        assertEquals("REGION", region.toUpperCase());

        ModelServiceStandIn model = new ModelServiceStandIn(0);
        model.start();
        System.setProperty("lorbenex.ai.model.url", "http://127.0.0.1:" + model.getPort() + "/v1/chat/completions");
        try {
            CompletableFuture<String> suggested = new CompletableFuture<>();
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
        String preview = bridge.previewDataAfterMask(exportId, 1, 100, rule);
        assertFalse(preview, preview.contains("north"));
        assertTrue(preview, preview.contains("10.5"));

        File target = new File(DESIGNER.work(), "out/sales.mfvs");
        target.getParentFile().mkdirs();
        CompletableFuture<String> result = new CompletableFuture<>();
        bridge.endExport(exportId, target.getAbsolutePath(), rule, "{}", new JsFunctionImpl(maskPage, a -> result.complete(String.valueOf(a[0]))));
        JSONObject answer = new JSONObject(result.get(60, TimeUnit.SECONDS));
        assertTrue(answer.toString(), answer.getBoolean("success"));
        // the app's template carries its data set's rows in the package, the region masked
        String template = null;
        try (ZipFile zip = new ZipFile(target)) {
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
        assertFalse(template, template.contains("north") || template.contains("south"));
    }
}
