package com.fr.plugin.wysiwyg.web;

import com.fr.host.RunningServer;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 9: the theme list starts with the shipped presets; user themes are saved, copied, given images and removed. */
public class ThemeTest {

    private static final String DARK_1 = "0e1183e3-4a26-e27d-9e4b-190909fd67a0";

    @Rule
    public RunningServer server = new RunningServer();

    private String session;

    private RunningServer.Response form(String method, String path, String form) throws Exception {
        return server.call(method, path + "?sessionID=" + session, "application/x-www-form-urlencoded",
                form.getBytes(StandardCharsets.UTF_8), null);
    }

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
        assertEquals(200, form("POST", "/view/duchamp/theme/item", "id=mine&config=" + URLEncoder.encode(mine, "UTF-8")).status);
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
        RunningServer.Response up = server.post("/view/duchamp/resource/upload?sessionID=" + session + "&isTheme=true&themeID=mine&id=bg",
                "multipart/form-data; boundary=T", body.toByteArray());
        assertEquals(up.text(), "bg.png", new JSONObject(up.text()).getString("name"));
        RunningServer.Response image = server.get("/view/duchamp/resource?sessionID=" + session + "&themeID=mine&resource=bg.png");
        assertArrayEquals(png.toByteArray(), image.bytes);
        assertEquals("true", form("POST", "/view/duchamp/resource/delete", "isTheme=true&themeID=mine&resources=bg.png").text());
        assertEquals(404, server.get("/view/duchamp/resource?sessionID=" + session + "&themeID=mine&resource=bg.png").status);

        // deleting removes a user theme; a preset stays whatever is asked
        // (a DELETE carries its parameters in the query)
        assertEquals(200, server.call("DELETE", "/view/duchamp/theme/item?id=mine&sessionID=" + session, null, null, null).status);
        assertEquals(200, server.call("DELETE", "/view/duchamp/theme/item?id=" + DARK_1 + "&sessionID=" + session, null, null, null).status);
        JSONObject after = themes();
        assertFalse(after.has("mine"));
        assertTrue(after.has(DARK_1));
        assertTrue(after.has("copy1"));
    }
}
