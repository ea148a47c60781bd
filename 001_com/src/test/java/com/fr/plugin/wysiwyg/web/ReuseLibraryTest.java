/*
 * Takes one image item through the component library in order. It reloads the mimg store, creates
 * a group, uploads a PNG into it, then lists it, reads it and fetches its picture and cover.
 * Finally it deletes the item and checks the list no longer holds it. Each step uses the session
 * from a JSON-mode page open and the id returned when the item was created, so the steps cannot be
 * reordered.
 */
package com.fr.plugin.wysiwyg.web;

import com.fr.host.RunningServer;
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

/** Job 10: the component library (003's resource centre behind the plug-in's controller): groups, an image item, reading, covers, deletion. */
public class ReuseLibraryTest {

    @Rule
    public RunningServer server = new RunningServer();

    @Test
    public void groupsAndAnImageItem() throws Exception {
        Path reportlets = server.work().toPath().resolve("reportlets");
        Files.createDirectories(reportlets);
        try (InputStream in = ReuseLibraryTest.class.getResourceAsStream("demo.fvs")) {
            Files.copy(in, reportlets.resolve("demo.fvs"));
        }
        // With responseType=json the page open answers with JSON, from which the session ID is
        // read.
        String session = new JSONObject(server.get("/view/duchamp?viewlet=demo.fvs&responseType=json").text()).getString("sessionId");
        String base = "/view/duchamp/reuse";
        // Shared query for the form-style and plain calls; the JSON calls below put resourceType
        // in the body instead.
        String q = "?sessionID=" + session + "&resourceType=mimg";

        assertEquals("true", server.get(base + "/reload" + q).text());
        RunningServer.Response group = server.post(base + "/group" + q, "application/x-www-form-urlencoded",
                ("groupPath=" + URLEncoder.encode("[]", "UTF-8") + "&groupName=logos").getBytes(StandardCharsets.UTF_8));
        assertEquals(group.text(), "true", group.text());
        RunningServer.Response groups = server.get(base + "/group" + q);
        assertTrue(groups.text(), groups.text().contains("logos"));

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        // The raw PNG is the request body, while the file name and target group travel in the
        // query.
        RunningServer.Response created = server.post(base + "/item" + q + "&fileName=logo.png&groupPath="
                + URLEncoder.encode("[\"logos\"]", "UTF-8"), "application/octet-stream", png.toByteArray());
        assertEquals(created.text(), 200, created.status);
        String id = new JSONObject(created.text()).getString("id");

        RunningServer.Response list = server.post(base + "/item/list?sessionID=" + session, "application/json",
                "{\"resourceType\":\"mimg\",\"groupPath\":[\"logos\"]}".getBytes(StandardCharsets.UTF_8));
        assertTrue(list.text(), list.text().contains(id));

        // The item reads back as a list of resources; the first is the image, and its name is what
        // the resource endpoint takes next.
        RunningServer.Response read = server.get(base + "/read?sessionID=" + session + "&resourceType=mimg&reuseID=" + id);
        JSONObject resource = new JSONObject(read.text()).getJSONArray("resources").getJSONObject(0);
        assertEquals("image", resource.getString("type"));
        // the item's picture is served through the resource endpoint
        RunningServer.Response image = server.get("/view/duchamp/resource?sessionID=" + session + "&reuseID=" + id
                + "&resource=" + resource.getString("name"));
        // The served bytes must equal the uploaded PNG exactly, with no re-encoding.
        assertArrayEquals(png.toByteArray(), image.bytes);
        RunningServer.Response cover = server.get(base + "/resource/cover/image?sessionID=" + session + "&id=" + id);
        assertEquals(200, cover.status);
        assertEquals("image/png", cover.contentType);

        // call covers methods other than GET and POST; this DELETE sends the group and the ids to
        // remove in a JSON body.
        RunningServer.Response deleted = server.call("DELETE", base + "/item?sessionID=" + session, "application/json",
                ("{\"resourceType\":\"mimg\",\"groupPath\":[\"logos\"],\"ids\":[\"" + id + "\"]}").getBytes(StandardCharsets.UTF_8), null);
        assertEquals(deleted.text(), "true", deleted.text());
        assertFalse(server.post(base + "/item/list?sessionID=" + session, "application/json",
                "{\"resourceType\":\"mimg\",\"groupPath\":[\"logos\"]}".getBytes(StandardCharsets.UTF_8)).text().contains(id));
    }
}
