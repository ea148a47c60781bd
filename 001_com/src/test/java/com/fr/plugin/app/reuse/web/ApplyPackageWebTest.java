package com.fr.plugin.app.reuse.web;

import com.fr.host.RunningServer;
import com.fr.json.JSONObject;
import com.fr.plugin.app.reuse.SalesPackage;
import com.fr.plugin.wysiwyg.remote.DuchampOperate;
import com.fr.security.JwtUtils;
import com.fr.workspace.WorkContext;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Applying an app package on the server: the package is put into the resource center, then
 * "/view/duchamp/reuse/apply/v2/tpl" imports it and its templates land under reportlets/&lt;app&gt;. The
 * calls come from the designer's editor page, with the edit token the designer gives it.
 */
public class ApplyPackageWebTest {

    /** The designer's editor page: the token of a state the designer registered, as BrowserCreator binds it. */
    private static Map<String, String> editor() {
        String stateId = UUID.randomUUID().toString();
        DuchampOperate.getInstance().addFvsStateService(stateId);
        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", "fine_auth_token=admin");
        headers.put("fvsEditAuthToken", JwtUtils.createDefaultJWT(stateId));
        return headers;
    }

    @Rule
    public RunningServer server = new RunningServer();

    @BeforeClass
    public static void database() {
        System.setProperty("fvs.db.url", "jdbc:h2:mem:h001app_apply;DB_CLOSE_DELAY=-1");
    }

    @Test
    public void aPackageFromTheResourceCenterIsAppliedUnderReportlets() throws Exception {
        // the package kept in the resource center, as a download from the shop keeps it
        WorkContext.getWorkResource().write("assets/reuse/fvs/sales-pack.mfvs", SalesPackage.export("sales-pack", "apply-web"));
        RunningServer.Response reloaded = server.call("POST", "/view/duchamp/reuse/reload?isEdit=true&resourceType=mfvs",
                "application/x-www-form-urlencoded", new byte[0], editor());
        assertEquals(reloaded.text(), 200, reloaded.status);
        String id = "sales-pack";

        RunningServer.Response applied = server.call("POST", "/view/duchamp/reuse/apply/v2/tpl?isEdit=true&resourceType=mfvs&id=" + id,
                "application/x-www-form-urlencoded", new byte[0], editor());
        assertEquals(applied.text(), 200, applied.status);
        JSONObject answer = new JSONObject(applied.text());
        assertTrue(answer.toString(), answer.getBoolean("applySuccess"));
        // the app takes the resource's name, which follows its file name
        assertEquals("reportlets/sales-pack/orders.cpt", answer.getString("templatePath"));
        assertTrue(new File(server.work(), "reportlets/sales-pack/orders.cpt").isFile());
    }
}
