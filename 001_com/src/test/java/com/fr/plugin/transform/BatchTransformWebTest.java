/*
 * Drives the batch FRM-to-FVS conversion over HTTP on one running server. Each test copies a form
 * into reportlets, posts a start request, and polls the details endpoint until that template
 * leaves the "transforming" status. It then opens the written FVS zip and reads the text, JSON or
 * CSV reports. Every request goes through call(), which adds the LOGIN headers. The server lives
 * for the whole class, so files from one test stay in the work folder for the next; that is why
 * copies replace existing files.
 */
package com.fr.plugin.transform;

import com.fr.general.IOUtils;
import com.fr.host.RunningServer;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.Map;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Batch conversion on the web: FRM templates in the work folder become FVS templates under the
 * target path, and the progress and results are reported as JSON, text and CSV.
 */
public class BatchTransformWebTest {

    /**
     * Sent as request headers on every call, so each endpoint sees the same logged-in cookie.
     */
    private static final Map<String, String> LOGIN = Collections.singletonMap("Cookie", "fine_auth_token=admin");

    /** One server for the class: the conversion pool lives as long as the plug-in that made it. */
    @ClassRule
    public static final RunningServer server = new RunningServer();

    @Test
    public void formsInTheWorkFolderBecomeFvsTemplatesUnderTheTargetPath() throws Exception {
        File frm = new File(server.work(), "reportlets/demo/sales.frm");
        // Creates reportlets/demo if it is not there, since Files.copy needs the parent folder to
        // exist.
        frm.getParentFile().mkdirs();
        try (InputStream in = getClass().getResourceAsStream("sales.frm")) {
            Files.copy(in, frm.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }

        // Both form fields are relative to reportlets: the template demo/sales.frm and the target
        // folder converted, which ends up as reportlets/converted as checked below.
        RunningServer.Response started = call("POST", "/view/duchamp/transform/start",
                "templates=demo/sales.frm&targetPath=converted");
        assertEquals(200, started.status);
        assertTrue(new JSONObject(started.text()).getBoolean("status"));

        JSONObject progress = waitUntilDone("demo/sales.frm");
        // The template converts but with one reported item (the body's rule code checked below),
        // so its status is partial_success rather than a full success.
        assertEquals("partial_success", progress.getString("status"));

        File fvs = new File(server.work(), "reportlets/converted/sales.fvs");
        assertTrue(fvs.isFile());
        // The FVS template is a zip file. Its store.json holds the dashboard name and its stories,
        // and the first story's widgets are counted here.
        try (ZipFile zip = new ZipFile(fvs)) {
            String store = read(zip.getInputStream(zip.getEntry("store.json")));
            JSONObject body = new JSONObject(store).getJSONArray("stories").getJSONObject(0);
            assertEquals("sales", new JSONObject(store).getString("name"));
            assertEquals(2, body.getJSONArray("widgets").length());
        }

        RunningServer.Response text = call("GET", "/view/duchamp/transform/result", null);
        assertEquals(200, text.status);
        // The text report starts with a heading line, then lists converted templates numbered from
        // 1.
        assertTrue(text.text().startsWith("Conversion succeeded\n1. demo/sales.frm"));

        RunningServer.Response details = call("GET", "/view/duchamp/transform/result/details?templatePath=demo/sales.frm", null);
        assertEquals(200, details.status);
        // Details are queried per template through the templatePath parameter, and the first one
        // is checked.
        JSONObject detail = new JSONObject(details.text()).getJSONArray("details").getJSONObject(0);
        assertEquals("ADAPTIVE_LAYOUT_UNSUPPORTED", detail.getString("ruleCode"));
        assertEquals("body", detail.getString("widgetPath"));

        RunningServer.Response csv = call("GET", "/view/duchamp/transform/result/details/export?templatePath=demo/sales.frm", null);
        assertEquals(200, csv.status);
        assertTrue(csv.contentType.startsWith("text/csv"));
        // The leading newline makes sure the match is a data row after the first line, not the
        // header line.
        assertTrue(csv.text().contains("\nFAILED,body,fit,body,ADAPTIVE_LAYOUT_UNSUPPORTED,"));
    }

    @Test
    public void aWidgetKindTheConfigDoesNotKnowIsReportedAndTheRestConverted() throws Exception {
        File frm = new File(server.work(), "reportlets/toolbar.frm");
        try (InputStream in = getClass().getResourceAsStream("toolbar.frm")) {
            Files.copy(in, frm.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }

        // An empty targetPath writes the FVS straight under reportlets, as toolbar.fvs is looked
        // for there.
        call("POST", "/view/duchamp/transform/start", "templates=toolbar.frm&targetPath=");

        assertEquals("partial_success", waitUntilDone("toolbar.frm").getString("status"));
        File fvs = new File(server.work(), "reportlets/toolbar.fvs");
        try (ZipFile zip = new ZipFile(fvs)) {
            String store = read(zip.getInputStream(zip.getEntry("store.json")));
            JSONObject body = new JSONObject(store).getJSONArray("stories").getJSONObject(0);
            // Only the title widget remains in the story; the widget of the unknown kind is left
            // out and reported instead.
            assertEquals(1, body.getJSONArray("widgets").length());
            assertEquals("title", body.getJSONArray("widgets").getJSONObject(0).getString("name"));
        }
        JSONArray details = new JSONObject(call("GET", "/view/duchamp/transform/result/details?templatePath=toolbar.frm", null).text())
                .getJSONArray("details");
        boolean reported = false;
        for (int i = 0; i < details.length(); i++) {
            JSONObject detail = details.getJSONObject(i);
            // The |= keeps reported true once any detail matches, so the order of the details does
            // not matter.
            reported |= "WIDGET_TYPE_UNSUPPORTED".equals(detail.getString("ruleCode")) && "tools".equals(detail.getString("widgetName"));
        }
        assertTrue(details.toString(), reported);
    }

    @Test
    public void aTargetPathThatCannotBeWrittenFailsTheTemplate() throws Exception {
        File frm = new File(server.work(), "reportlets/sales.frm");
        try (InputStream in = getClass().getResourceAsStream("sales.frm")) {
            Files.copy(in, frm.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // a plain file where the target folder should be
        Files.write(new File(server.work(), "reportlets/blocked").toPath(), "x".getBytes(StandardCharsets.UTF_8));

        call("POST", "/view/duchamp/transform/start", "templates=sales.frm&targetPath=blocked");

        assertEquals("failed", waitUntilDone("sales.frm").getString("status"));
        assertFalse(new File(server.work(), "reportlets/blocked/sales.fvs").exists());
        String text = call("GET", "/view/duchamp/transform/result", null).text();
        assertTrue(text.contains("Failure reason"));
        // The failure text names the target file it could not write.
        assertTrue(text.contains("reportlets/blocked/sales.fvs"));
    }

    /**
     * Polls every 100 ms for up to 30 s. On timeout it returns the item still "transforming", so
     * the caller's status assertion fails instead of the loop hanging. The details response is
     * keyed by template path.
     */
    private static JSONObject waitUntilDone(String template) throws Exception {
        long until = System.currentTimeMillis() + 30000;
        while (true) {
            JSONObject item = new JSONObject(call("GET", "/view/duchamp/transform/details", null).text()).getJSONObject(template);
            if (!"transforming".equals(item.getString("status")) || System.currentTimeMillis() > until) {
                return item;
            }
            Thread.sleep(100);
        }
    }

    private static RunningServer.Response call(String method, String path, String form) throws Exception {
        // A null form means no body and no content type, as used for GETs; otherwise the form is
        // sent as URL-encoded UTF-8 bytes.
        return server.call(method, path, form == null ? null : "application/x-www-form-urlencoded",
                form == null ? null : form.getBytes(StandardCharsets.UTF_8), LOGIN);
    }

    private static String read(InputStream in) throws Exception {
        // The try block closes the stream it is given, so callers can pass zip entry streams
        // without closing them.
        try (InputStream i = in) {
            return IOUtils.inputStream2String(i);
        }
    }
}
