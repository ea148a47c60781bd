/*
 * Runs ReuseDataMaskBridge.checkAndInit on three templates written in setup, then reads the
 * success flag and the first error message from its JSON answer. saved.cpt carries a template id
 * and copied.cpt has none. offline.cpt has an id, but its data set points at an H2 database file
 * that cannot be opened. Setup writes all three through WorkContext before it starts
 * AppShareWebPrepare.
 */
package com.fr.plugin.app.reuse.export;

import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.main.impl.WorkBook;
import com.fr.report.cell.DefaultTemplateCellElement;
import com.fr.report.cell.cellattr.core.group.DSColumn;
import com.fr.report.worksheet.WorkSheet;
import com.fr.plugin.app.reuse.AppShareWebPrepare;
import com.fr.plugin.app.reuse.export.bridge.ReuseDataMaskBridge;
import com.fr.workspace.WorkContext;
import com.teamdev.jxbrowser.js.JsObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The export check the export page runs before the mask page opens: templates without an id
 * (fork id) are refused, and so are data sets whose database cannot be reached; templates saved
 * with an id pass.
 */
public class ExportCheckTest {

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("fvs.db.url", "jdbc:h2:mem:app_check;DB_CLOSE_DELAY=-1");
        WorkContext.switchTo(new WorkContext.LocalWorkspace(Files.createTempDirectory("app-check").toString()));
        write("reportlets/sales/saved.cpt", "tpl-saved");
        write("reportlets/sales/copied.cpt", null);
        WorkBook offline = new WorkBook();
        offline.setTemplateID("tpl-offline");
        // a database that is not there: H2 is told not to create it
        offline.putTableData("orders", new DBTableData(new JDBCDatabaseConnection("org.h2.Driver",
                "jdbc:h2:/no/such/folder/orders;IFEXISTS=TRUE", "sa", ""), "select region from orders"));
        WorkSheet sheet = new WorkSheet();
        sheet.getCellCase().addCellElement(new DefaultTemplateCellElement(0, 0, new DSColumn("orders", "region")));
        offline.addReport("sheet1", sheet);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        offline.export(out);
        WorkContext.getWorkResource().write("reportlets/sales/offline.cpt", out.toByteArray());
        AppShareWebPrepare.getInstance().start();
    }

    @AfterClass
    public static void stop() {
        AppShareWebPrepare.getInstance().stop();
    }

    private static void write(String path, String templateID) throws Exception {
        WorkBook book = new WorkBook();
        // A null id leaves the workbook without a template id, and that is what makes copied.cpt
        // fail the fork id check.
        if (templateID != null) {
            book.setTemplateID(templateID);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        book.export(out);
        WorkContext.getWorkResource().write(path, out.toByteArray());
    }

    /**
     * Builds the same app JSON the export page sends, with one page for the given template. The
     * JSON goes both to the bridge's constructor and to checkAndInit, and the window is a proxy
     * that answers null to every call.
     */
    private static JSONObject check(String template) {
        JSONObject page = new JSONObject().put("id", template).put("nodeType", 1);
        JSONObject apps = new JSONObject().put("applicationName", "sales").put("pageList", new JSONArray().put(page));
        String data = new JSONObject().put("props", new JSONObject().put("name", "sales")).put("apps", apps).toString();
        JsObject window = (JsObject) Proxy.newProxyInstance(ExportCheckTest.class.getClassLoader(), new Class<?>[]{JsObject.class}, (p, m, a) -> null);
        return new JSONObject(new ReuseDataMaskBridge(window, null, data).checkAndInit(data));
    }

    @Test
    public void aTemplateWithItsIdPasses() {
        JSONObject result = check("sales/saved.cpt");
        assertTrue(result.toString(), result.getBoolean("success"));
    }

    @Test
    public void aDataSetWhoseDatabaseCannotBeReachedIsRefused() {
        JSONObject result = check("sales/offline.cpt");
        assertFalse(result.getBoolean("success"));
        // Only the first error entry is compared, so the test holds as long as the connection
        // error is listed first.
        assertEquals("Fine-Plugin_App_Reuse_Connection_Test_Error", result.getJSONArray("errorList").getJSONObject(0).getString("errorMessage"));
    }

    @Test
    public void aTemplateWithoutIdIsRefused() {
        JSONObject result = check("sales/copied.cpt");
        assertFalse(result.getBoolean("success"));
        assertEquals("Fine-Plugin_App_Reuse_Fork_Id_Error", result.getJSONArray("errorList").getJSONObject(0).getString("errorMessage"));
    }
}
