/*
 * Saves an app the way the packaging page does, then reads it back through the packaging endpoints
 * of a server started once for the class. The save goes through ReuseAppExportBridge, with dynamic
 * proxies standing in for the browser's JsObject and JsFunction. The save's callback completes a
 * future that the test waits on before it reads the new app's id from the application service.
 * Each request carries either the login cookie alone or, for editor pages, a JWT for a state
 * freshly registered with DuchampOperate. The second test shows that the login cookie alone is
 * refused on the packaging page.
 */
package com.fr.plugin.app.reuse.web;

import com.fr.host.RunningServer;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.app.reuse.export.bean.ReuseCenterJsObject;
import com.fr.plugin.app.reuse.export.bridge.ReuseAppExportBridge;
import com.fr.plugin.wysiwyg.remote.DuchampOperate;
import com.fr.security.JwtUtils;
import com.talmeria.plugin.app.encapsulation.service.ApplicationServiceBridge;
import com.teamdev.jxbrowser.js.JsFunction;
import com.teamdev.jxbrowser.js.JsObject;

import org.junit.ClassRule;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Packaging an app: the packaging page saves the app through the designer's bridge, and the
 * packaging endpoints serve the page and the app's data.
 */
public class AppPackagingWebTest {

    static {
        // The static block runs when the class loads, before the class rule starts the server, so
        // the server uses this in-memory H2 database. DB_CLOSE_DELAY=-1 keeps it alive until the
        // JVM exits instead of dropping it when the last connection closes.
        System.setProperty("fvs.db.url", "jdbc:h2:mem:app_packaging_web;DB_CLOSE_DELAY=-1");
    }

    /** One start for the class: the host stand-in keeps its workspace in statics. */
    @ClassRule
    public static RunningServer server = new RunningServer();

    private static Map<String, String> login() {
        Map<String, String> headers = new HashMap<>();
        // The auth cookie the server reads for the admin login.
        headers.put("Cookie", "fine_auth_token=admin");
        return headers;
    }

    /** The designer's editor page: the token of a state the designer registered. */
    private static Map<String, String> editor() {
        // Each call registers a new random state id and signs it into the edit token, so no token
        // is shared between requests.
        String stateId = UUID.randomUUID().toString();
        DuchampOperate.getInstance().addFvsStateService(stateId);
        Map<String, String> headers = login();
        headers.put("fvsEditAuthToken", JwtUtils.createDefaultJWT(stateId));
        return headers;
    }

    /**
     * Only calls named invoke complete the future, with the first element of their second
     * argument; every method returns null. For example, invoke(x, new
     * Object[]{"{\"saveSuccess\":true}"}) completes it with that JSON string. Later calls leave an
     * already completed future unchanged.
     */
    private static <T> T proxy(Class<T> type, CompletableFuture<String> calls) {
        return type.cast(Proxy.newProxyInstance(AppPackagingWebTest.class.getClassLoader(), new Class<?>[]{type},
                (p, m, a) -> {
                    if ("invoke".equals(m.getName())) {
                        calls.complete(String.valueOf(((Object[]) a[1])[0]));
                    }
                    return null;
                }));
    }

    /** The packaging page's save: a new app has an empty id. */
    private static String app(String name) {
        JSONObject page = new JSONObject();
        page.put("id", "p1");
        page.put("pId", "dec-plugin-page-tree");
        page.put("nodeName", "orders");
        page.put("nodeType", 1);
        page.put("nodeContent", "sales/orders.cpt");
        page.put("nodeOrigin", 0);
        JSONObject apps = new JSONObject();
        apps.put("id", "");
        apps.put("applicationName", name);
        apps.put("terminal", 0);
        apps.put("pageList", new JSONArray().put(page));
        JSONObject data = new JSONObject();
        data.put("props", new JSONObject().put("creator", "admin"));
        data.put("apps", apps);
        return data.toString();
    }

    @Test
    public void aSavedAppIsServedByThePackagingEndpoints() throws Exception {
        CompletableFuture<String> resolved = new CompletableFuture<>();
        // The JsObject proxy's future is never read. Success and failure callbacks share resolved,
        // so whichever fires first ends the wait, and the saveSuccess check tells the two apart.
        ReuseAppExportBridge bridge = new ReuseAppExportBridge(proxy(JsObject.class, new CompletableFuture<>()), ReuseCenterJsObject.DIRECT_EXPORTER);
        bridge.saveOrUpdateApp(app("Sales"), proxy(JsFunction.class, resolved), proxy(JsFunction.class, resolved));
        assertTrue(new JSONObject(resolved.get(10, TimeUnit.SECONDS)).getBoolean("saveSuccess"));
        // The database is fresh for this class and only this test saves an app, so the first entry
        // of the list is taken as the saved one.
        String appId = ApplicationServiceBridge.getInstance().getAppList("admin", -1).get(0).getId();

        RunningServer.Response page = server.call("GET", "/app/packaging?isEdit=true", null, null, editor());
        assertEquals(page.text(), 200, page.status);
        // The editor page is checked by its reference to the plugin's web resource path.
        assertTrue(page.text(), page.text().contains("com/fr/app/reuse/web"));

        // The data endpoint is called with the login cookie alone, without an edit token.
        RunningServer.Response data = server.call("GET", "/app/packaging/server/" + appId, null, null, login());
        assertEquals(data.text(), 200, data.status);
        JSONObject app = new JSONObject(data.text()).getJSONObject("data");
        assertEquals("Sales", app.getString("applicationName"));
        assertEquals(1, app.getJSONArray("pageList").length());

        RunningServer.Response edit = server.call("GET", "/app/packaging/" + appId + "?isEdit=true", null, null, editor());
        assertEquals(edit.text(), 200, edit.status);
        assertEquals("Sales", new JSONObject(edit.text()).getJSONObject("data").getString("applicationName"));

        RunningServer.Response preview = server.call("GET", "/app/packaging/preview", null, null, login());
        assertEquals(preview.text(), 200, preview.status);
        assertTrue(preview.text(), preview.text().contains("server"));
    }

    @Test
    public void thePackagingPageNeedsTheEditorsToken() throws Exception {
        // Without the edit token the packaging page answers 403.
        assertEquals(403, server.call("GET", "/app/packaging", null, null, login()).status);
    }
}
