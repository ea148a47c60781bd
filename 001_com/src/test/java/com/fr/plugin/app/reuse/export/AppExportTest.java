/*
 * Drives ReuseAppExportBridge.exportTemplateDirectly as the export page would, with no browser:
 * both the page window and the result callback are dynamic proxies. Setup switches the workspace
 * to a temp folder, writes an empty workbook at reportlets/sales/orders.cpt and then starts
 * AppShareWebPrepare, with one in-memory H2 database for the class. exportData builds the JSON the
 * page sends, carrying the app name, its single page and the target file. Each test waits up to
 * sixty seconds for the callback's JSON and reads its success flag.
 */
package com.fr.plugin.app.reuse.export;

import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.app.reuse.AppShareWebPrepare;
import com.fr.plugin.app.reuse.export.bridge.ReuseAppExportBridge;
import com.fr.plugin.app.reuse.export.bean.ReuseCenterJsObject;
import com.fr.workspace.WorkContext;
import com.teamdev.jxbrowser.js.JsFunction;
import com.teamdev.jxbrowser.js.JsObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Exporting an app from the designer's export page: the page hands the app's pages to the export
 * bridge, the export goes through the reuse service of the app share start to the reuse engine,
 * and the package is written to the file the user chose.
 */
public class AppExportTest {

    private static File work;

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("fvs.db.url", "jdbc:h2:mem:app_export;DB_CLOSE_DELAY=-1");
        work = Files.createTempDirectory("app-export").toFile();
        WorkContext.switchTo(new WorkContext.LocalWorkspace(work.getAbsolutePath()));
        // The template has to exist before an export runs, because the first test looks for a .cpt
        // entry in the package. The page id sales/orders.cpt is this path without the reportlets/
        // prefix.
        WorkContext.getWorkResource().write("reportlets/sales/orders.cpt", "<WorkBook xmlVersion=\"20170720\"/>".getBytes(StandardCharsets.UTF_8));
        AppShareWebPrepare.getInstance().start();
    }

    @AfterClass
    public static void stop() {
        AppShareWebPrepare.getInstance().stop();
    }

    /** The page's callback: the bridge calls it with the export result as JSON. */
    private static JsFunction callback(CompletableFuture<String> result) {
        return (JsFunction) Proxy.newProxyInstance(AppExportTest.class.getClassLoader(), new Class<?>[]{JsFunction.class},
                (proxy, method, args) -> {
                    if ("invoke".equals(method.getName())) {
                        // The call values arrive as the second argument of invoke, and the first
                        // value is the result JSON. String.valueOf turns a null value into the
                        // text "null" instead of throwing.
                        result.complete(String.valueOf(((Object[]) args[1])[0]));
                    }
                    return null;
                });
    }

    private static String exportData(File target) {
        JSONObject page = new JSONObject();
        // The page entry uses the same id and nodeType layout that SalesPackage uses for its page
        // list.
        page.put("id", "sales/orders.cpt");
        page.put("nodeType", 1);
        JSONArray pages = new JSONArray();
        pages.add(page);
        JSONObject apps = new JSONObject();
        apps.put("applicationName", "sales");
        apps.put("pageList", pages);
        JSONObject props = new JSONObject();
        props.put("name", "sales");
        JSONObject data = new JSONObject();
        data.put("props", props);
        data.put("apps", apps);
        data.put("exportFile", target.getAbsolutePath());
        return data.toString();
    }

    @Test
    public void anAppIsExportedToTheChosenFile() throws Exception {
        File target = new File(work, "out/sales.mfvs");
        target.getParentFile().mkdirs();
        CompletableFuture<String> result = new CompletableFuture<>();
        // The window proxy answers null to every call. The test reads the outcome only from the
        // callback, so nothing more is needed from the window.
        ReuseAppExportBridge bridge = new ReuseAppExportBridge((JsObject) Proxy.newProxyInstance(AppExportTest.class.getClassLoader(),
                new Class<?>[]{JsObject.class}, (p, m, a) -> null), ReuseCenterJsObject.DIRECT_EXPORTER);
        bridge.exportTemplateDirectly(exportData(target), callback(result));

        JSONObject answer = new JSONObject(result.get(60, TimeUnit.SECONDS));
        assertTrue(answer.toString(), answer.getBoolean("success"));
        List<String> names = new ArrayList<>();
        // The package is opened as a zip and only its entry names are collected; the test passes
        // when any name ends in .cpt.
        try (ZipFile zip = new ZipFile(target)) {
            zip.stream().forEach(e -> names.add(e.getName()));
        }
        assertTrue(names.toString(), names.stream().anyMatch(n -> n.endsWith(".cpt")));
    }

    @Test
    public void anExportWhoseMaskRuleCannotBeReadFails() throws Exception {
        File target = new File(work, "out/masked.mfvs");
        target.getParentFile().mkdirs();
        JSONObject data = new JSONObject(exportData(target));
        // The maskRule {"rules": is cut-off JSON that cannot be parsed. The export is expected to
        // answer success false through the callback rather than throw out of the bridge.
        data.getJSONObject("props").put("maskRule", "{\"rules\":");
        CompletableFuture<String> result = new CompletableFuture<>();
        ReuseAppExportBridge bridge = new ReuseAppExportBridge((JsObject) Proxy.newProxyInstance(AppExportTest.class.getClassLoader(),
                new Class<?>[]{JsObject.class}, (p, m, a) -> null), ReuseCenterJsObject.DIRECT_EXPORTER);
        bridge.exportTemplateDirectly(data.toString(), callback(result));

        JSONObject answer = new JSONObject(result.get(60, TimeUnit.SECONDS));
        assertFalse(answer.toString(), answer.getBoolean("success"));
    }
}
