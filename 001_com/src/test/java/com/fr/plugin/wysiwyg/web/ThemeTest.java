/*
 * Exercises the theme store through one session. It lists the presets, saves a user theme and a
 * copy of a preset, attaches and removes an image on the user theme, deletes the user theme and
 * tries to delete a preset. It then stops the server and starts another in its own process on the
 * same work folder to see what survived. The counts follow the steps: 15 presets, 17 after two
 * additions, and 16 once the user theme is gone.
 */
package com.fr.plugin.wysiwyg.web;

import com.fr.general.IOUtils;
import com.fr.host.RunningServer;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 9: the theme list starts with the shipped presets; user themes are saved, copied, given images and removed, and kept over a restart. */
public class ThemeTest {

    /**
     * ID of the preset named Dark 1, used both as the copy's source and as the preset the test
     * tries to delete.
     */
    private static final String DARK_1 = "0e1183e3-4a26-e27d-9e4b-190909fd67a0";

    @Rule
    public RunningServer server = new RunningServer();

    /**
     * Set when the demo template is opened; form and themes both append it, so neither works
     * before that.
     */
    private String session;

    /**
     * Sends a form body with any method and appends the session as the query, so the path given
     * must not already hold one.
     */
    private RunningServer.Response form(String method, String path, String form) throws Exception {
        return server.call(method, path + "?sessionID=" + session, "application/x-www-form-urlencoded",
                form.getBytes(StandardCharsets.UTF_8), null);
    }

    /**
     * Turns the list into an object mapping each theme id to its config; JSONObject.put keeps only
     * the last config for a repeated id.
     */
    private JSONObject themes() throws Exception {
        RunningServer.Response list = server.get("/view/duchamp/theme/list?sessionID=" + session);
        assertEquals(list.text(), 200, list.status);
        JSONArray array = new JSONArray(list.text());
        JSONObject byId = new JSONObject();
        for (int i = 0; i < array.length(); i++) {
            byId.put(array.getJSONObject(i).getString("id"), array.getJSONObject(i).getJSONObject("config"));
        }
        return byId;
    }

    @Test
    public void presetsUserThemesAndTheirImages() throws Exception {
        Path reportlets = server.work().toPath().resolve("reportlets");
        Files.createDirectories(reportlets);
        try (InputStream in = ThemeTest.class.getResourceAsStream("demo.fvs")) {
            Files.copy(in, reportlets.resolve("demo.fvs"));
        }
        session = new JSONObject(server.get("/view/duchamp?viewlet=demo.fvs&responseType=json").text()).getString("sessionId");

        // the 15 presets of the plug-in's resources, in the locale of the server
        JSONObject presets = themes();
        assertEquals(15, presets.length());
        assertEquals("Dark 1", presets.getJSONObject(DARK_1).getString("name"));

        // a user theme, and a copy of a preset under a new id
        String mine = "{\"name\":\"Mine\",\"type\":\"light\",\"colors\":[\"#112233\"]}";
        // The config is a JSON string, URL-encoded inside the form.
        assertEquals(200, form("POST", "/view/duchamp/theme/item", "id=mine&config=" + URLEncoder.encode(mine, "UTF-8")).status);
        // sourceID names the preset that is copied, and the copy takes its name from the config
        // given here.
        assertEquals(200, form("POST", "/view/duchamp/theme/item/copy", "id=copy1&sourceID=" + DARK_1
                + "&config=" + URLEncoder.encode("{\"name\":\"Dark copy\"}", "UTF-8")).status);
        JSONObject all = themes();
        assertEquals(17, all.length());
        assertEquals("Mine", all.getJSONObject("mine").getString("name"));
        assertEquals("Dark copy", all.getJSONObject("copy1").getString("name"));
        // the preset itself is unchanged by the copy
        assertEquals("Dark 1", all.getJSONObject(DARK_1).getString("name"));

        // an image attached to the user theme is served from it and deleted from it
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB), "png", png);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--T\r\nContent-Disposition: form-data; name=\"file\"; filename=\"bg.png\"\r\n"
                + "Content-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(png.toByteArray());
        body.write("\r\n--T--\r\n".getBytes(StandardCharsets.UTF_8));
        // isTheme and themeID send the upload to the user theme rather than a template; the stored
        // name is the id plus the extension, bg.png.
        RunningServer.Response up = server.post("/view/duchamp/resource/upload?sessionID=" + session + "&isTheme=true&themeID=mine&id=bg",
                "multipart/form-data; boundary=T", body.toByteArray());
        assertEquals(up.text(), "bg.png", new JSONObject(up.text()).getString("name"));
        RunningServer.Response image = server.get("/view/duchamp/resource?sessionID=" + session + "&themeID=mine&resource=bg.png");
        assertArrayEquals(png.toByteArray(), image.bytes);
        assertEquals("true", form("POST", "/view/duchamp/resource/delete", "isTheme=true&themeID=mine&resources=bg.png").text());
        // The 404 after deletion shows that the file is gone, not merely hidden from a listing.
        assertEquals(404, server.get("/view/duchamp/resource?sessionID=" + session + "&themeID=mine&resource=bg.png").status);

        // deleting removes a user theme; a preset stays whatever is asked
        // (a DELETE carries its parameters in the query)
        assertEquals(200, server.call("DELETE", "/view/duchamp/theme/item?id=mine&sessionID=" + session, null, null, null).status);
        // The call answers 200 even for a preset, yet the preset is still listed afterwards.
        assertEquals(200, server.call("DELETE", "/view/duchamp/theme/item?id=" + DARK_1 + "&sessionID=" + session, null, null, null).status);
        JSONObject after = themes();
        assertFalse(after.has("mine"));
        assertTrue(after.has(DARK_1));
        assertTrue(after.has("copy1"));

        // the same after a restart on the same work folder: the server started again, in a JVM of its own
        server.launcher().stop();
        Path log = server.work().toPath().resolve("temp/restart.log");
        // Starts the launcher in a fresh JVM with this test's class path and port 0, and sends all
        // of its output to restart.log, which is polled below.
        Process restarted = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "--add-opens", "java.base/java.lang=ALL-UNNAMED", "-Dfvs.port=0", "-cp", System.getProperty("java.class.path"),
                "com.fr.host.Launcher", "server", server.work().getPath())
                .redirectErrorStream(true).redirectOutput(log.toFile()).start();
        try {
            String base = null;
            // Polls every 200 ms for at most 60 s and stops early if the process dies; base stays
            // null when no serving line appears.
            long end = System.currentTimeMillis() + 60000;
            while (base == null && restarted.isAlive() && System.currentTimeMillis() < end) {
                Thread.sleep(200);
                // Rereads the whole log on each pass and takes the first serving URL, which gives
                // the port actually bound for port 0.
                Matcher m = Pattern.compile("serving (http://127\\.0\\.0\\.1:\\d+)").matcher(new String(Files.readAllBytes(log), StandardCharsets.UTF_8));
                base = m.find() ? m.group(1) : null;
            }
            assertTrue("no restart: " + new String(Files.readAllBytes(log), StandardCharsets.UTF_8), base != null);
            // The new server is queried with a session that it handed out itself.
            String again = new JSONObject(read(base + "/view/duchamp?viewlet=demo.fvs&responseType=json")).getString("sessionId");
            JSONArray list = new JSONArray(read(base + "/view/duchamp/theme/list?sessionID=" + again));
            JSONObject byId = new JSONObject();
            for (int i = 0; i < list.length(); i++) {
                byId.put(list.getJSONObject(i).getString("id"), list.getJSONObject(i).getJSONObject("config"));
            }
            // 16 is the 15 presets plus the copy; the deleted user theme stays gone after the
            // restart.
            assertEquals(16, byId.length());
            assertEquals("Dark copy", byId.getJSONObject("copy1").getString("name"));
            assertFalse(byId.has("mine"));
            assertEquals("Dark 1", byId.getJSONObject(DARK_1).getString("name"));
        } finally {
            // Runs even when an assertion fails, so the child JVM is ended, with a bounded wait
            // for it to exit.
            restarted.destroy();
            restarted.waitFor(20, TimeUnit.SECONDS);
        }
    }

    /**
     * Takes a full URL, since the restarted server's address is known only as text read from the
     * log.
     */
    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(IOUtils.inputStream2Bytes(in), StandardCharsets.UTF_8);
        }
    }
}
