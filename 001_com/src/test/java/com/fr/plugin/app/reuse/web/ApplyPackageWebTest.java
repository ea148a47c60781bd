package com.fr.plugin.app.reuse.web;

import com.fr.base.iofile.attr.ForkIdAttrMark;
import com.fr.host.RunningServer;
import com.fr.host.ShopStandIn;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.main.impl.WorkBook;
import com.fr.plugin.app.reuse.center.service.ResourceCenterJSCallJavaBridgeService;
import com.fr.plugin.app.reuse.export.bridge.ReuseDesignerExportBridge;
import com.fr.plugin.wysiwyg.remote.DuchampOperate;
import com.fr.plugin.wysiwyg.version.FVSVersionManager;
import com.fr.security.JwtUtils;
import com.fr.workspace.WorkContext;
import com.teamdev.jxbrowser.js.JsFunction;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Applying an app package on the server: the package the designer exports is put into the resource center, then
 * "/view/duchamp/reuse/apply/v2/tpl" imports it and its templates land under reportlets/&lt;app&gt;. The
 * calls come from the designer's editor page, with the edit token the designer gives it.
 */
public class ApplyPackageWebTest {

    /** The designer's editor page: the token of a state the designer registered, as BrowserCreator binds it. */
    private static Map<String, String> editor() {
        // A fresh state id on each call. The JWT made from it is accepted only for a state
        // registered with DuchampOperate first.
        String stateId = UUID.randomUUID().toString();
        DuchampOperate.getInstance().addFvsStateService(stateId);
        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", "fine_auth_token=admin");
        headers.put("fvsEditAuthToken", JwtUtils.createDefaultJWT(stateId));
        return headers;
    }

    /**
     * Each test gets its own server. appliedFromTheResourceCenter expects exactly one package to
     * be listed.
     */
    @Rule
    public RunningServer server = new RunningServer();

    @BeforeClass
    public static void database() {
        // Runs before the rule starts the first test's server, so the server picks up this
        // database URL.
        System.setProperty("fvs.db.url", "jdbc:h2:mem:app_apply;DB_CLOSE_DELAY=-1");
    }

    private static JsFunction callback(CompletableFuture<String> result) {
        return (JsFunction) Proxy.newProxyInstance(ApplyPackageWebTest.class.getClassLoader(), new Class<?>[]{JsFunction.class},
                (p, m, a) -> {
                    if ("invoke".equals(m.getName())) {
                        // Completes the future with the first element of the call's second
                        // argument. Once the future is complete, later calls leave it unchanged.
                        result.complete(String.valueOf(((Object[]) a[1])[0]));
                    }
                    return null;
                });
    }

    private static final String SOURCE_ID = "orders-source-id";

    /** The designer's export page exports the app "sales" with its template demo/orders.cpt, as the designer saves it, into the file. */
    private static void exportSales(File target) throws Exception {
        exportSales(target, new JSONObject().put("name", "sales"));
    }

    /** As above, with the pack's properties as the export page sends them. */
    private static void exportSales(File target, JSONObject props) throws Exception {
        WorkBook source = new WorkBook();
        // A fixed template id, so the installed copy can be shown to carry ids different from the
        // source.
        source.setTemplateID(SOURCE_ID);
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        source.export(saved);
        // The export reads the template from the workspace by the page id demo/orders.cpt, so the
        // template is written there first.
        WorkContext.getWorkResource().write("reportlets/demo/orders.cpt", saved.toByteArray());
        JSONObject page = new JSONObject().put("id", "demo/orders.cpt").put("nodeType", 1);
        String data = new JSONObject().put("props", props)
                .put("apps", new JSONObject().put("applicationName", "sales").put("pageList", new JSONArray().put(page)))
                .put("exportFile", target.getAbsolutePath()).toString();
        CompletableFuture<String> exported = new CompletableFuture<>();
        new ReuseDesignerExportBridge(null).exportTemplateDirectly(data, callback(exported));
        // Waits up to 60 seconds for the export callback and requires its success flag.
        assertTrue(new JSONObject(exported.get(60, TimeUnit.SECONDS)).getBoolean("success"));
    }

    /** The resource center reads its folder again, as its page does when it opens. */
    private void reload() throws Exception {
        // Makes the resource center read its folder again, so a package just written there gets
        // listed.
        RunningServer.Response reloaded = server.call("POST", "/view/duchamp/reuse/reload?isEdit=true&resourceType=mfvs",
                "application/x-www-form-urlencoded", new byte[0], editor());
        assertEquals(reloaded.text(), 200, reloaded.status);
    }

    /** The resource center lists the one package; applying it lands its template under reportlets/sales. */
    private JSONObject appliedFromTheResourceCenter() throws Exception {
        RunningServer.Response listed = server.call("POST", "/view/duchamp/reuse/item/list?isEdit=true", "application/json",
                "{\"resourceType\":\"mfvs\",\"groupPath\":[]}".getBytes(StandardCharsets.UTF_8), editor());
        JSONArray items = new JSONArray(listed.text());
        // Exactly one package must be listed. Its id is what the apply call takes.
        assertEquals(listed.text(), 1, items.length());
        RunningServer.Response applied = server.call("POST", "/view/duchamp/reuse/apply/v2/tpl?isEdit=true&resourceType=mfvs&id="
                + items.getJSONObject(0).getString("id"), "application/x-www-form-urlencoded", new byte[0], editor());
        assertEquals(applied.text(), 200, applied.status);
        JSONObject answer = new JSONObject(applied.text());
        assertTrue(answer.toString(), answer.getBoolean("applySuccess"));
        // the app takes the resource's name
        assertEquals("reportlets/sales/orders.cpt", answer.getString("templatePath"));
        assertTrue(new File(server.work(), "reportlets/sales/orders.cpt").isFile());
        return answer;
    }

    @Test
    public void aPackageTheDesignerExportsIsAppliedFromTheResourceCenter() throws Exception {
        // the package dropped into the resource center's folder, which the center then reloads
        exportSales(new File(server.work(), "assets/reuse/fvs/sales.mfvs"));
        reload();
        appliedFromTheResourceCenter();
        // the installed copy has an id of its own and the package's fork id
        WorkBook installed = new WorkBook();
        try (InputStream in = new FileInputStream(new File(server.work(), "reportlets/sales/orders.cpt"))) {
            installed.readStream(in);
        }
        // The installed copy gets a template id of its own.
        assertNotEquals(SOURCE_ID, installed.getTemplateID());
        ForkIdAttrMark fork = installed.getAttrMark(ForkIdAttrMark.XML_TAG);
        assertNotNull(fork);
        // The fork id is set, and it is not the source's template id either.
        assertNotEquals(SOURCE_ID, fork.getForkId());
    }

    @Test
    public void aPackageOfTheDesignersOwnVersionPassesTheVersionCheck() throws Exception {
        exportSales(new File(server.work(), "assets/reuse/fvs/sales.mfvs"), new JSONObject().put("name", "sales")
                .put("envVersion", FVSVersionManager.getInstance().getDefaultVersion()));
        reload();
        JSONObject answer = appliedFromTheResourceCenter();
        assertTrue(answer.toString(), answer.getBoolean("versionCheckSuccess"));
    }

    @Test
    public void aPackageDownloadedFromTheShopIsAppliedFromTheResourceCenter() throws Exception {
        // The reload runs before the download, while the folder is still empty. The later listing
        // therefore shows only what the download itself added.
        reload();
        File shelf = new File(server.work(), "shelf");
        // The package is exported outside the resource center's folder, so only the shop can serve
        // it.
        exportSales(new File(shelf, "sales.mfvs"));
        ShopStandIn shop = new ShopStandIn(shelf, 0);
        shop.start();
        try {
            CompletableFuture<String> downloaded = new CompletableFuture<>();
            ResourceCenterJSCallJavaBridgeService.getInstance().downloadReuseFromShop(
                    "{\"url\":\"download/sales.mfvs\",\"httpMethod\":\"GET\",\"resourceType\":\"mfvs\",\"fileName\":\"sales.mfvs\",\"name\":\"sales\",\"params\":{}}",
                    callback(downloaded), callback(downloaded));
            // The download's answer must carry the resource's id. The raw answer is the failure
            // message.
            assertTrue(downloaded.get(60, TimeUnit.SECONDS), new JSONObject(downloaded.get()).has("id"));
        } finally {
            // Stopped in finally, so a failed or timed-out download does not leave the shop
            // running.
            shop.stop();
        }
        appliedFromTheResourceCenter();
    }
}
