/*
 * Drives the resource endpoints of the demo template over HTTP. Assets are posted as multipart
 * uploads under an id, checked with onlyCheckFound, fetched back byte for byte and deleted in a
 * batch. The test then writes files into the work folder by hand to check how videos, 3D maps and
 * fonts are served. The server and template are set up once for the class, so both tests share one
 * edit cache, and the forbidden-type test searches the whole work folder for leftovers.
 */
package com.fr.plugin.wysiwyg.web;

import com.fr.host.RunningServer;
import com.fr.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Job 8: a template's assets are uploaded into its edit cache, served back, found and deleted; videos, 3D maps and fonts are served. */
public class ResourceUploadTest {

    /** One start for the class: the host stand-in keeps its workspace in statics. */
    @ClassRule
    public static RunningServer server = new RunningServer();

    /**
     * Runs inside the class rule, after the server has started, so its work folder exists to
     * receive the template.
     */
    @BeforeClass
    public static void template() throws Exception {
        Path reportlets = server.work().toPath().resolve("reportlets");
        Files.createDirectories(reportlets);
        try (InputStream in = ResourceUploadTest.class.getResourceAsStream("demo.fvs")) {
            Files.copy(in, reportlets.resolve("demo.fvs"));
        }
    }

    /**
     * Builds a one-part multipart body by hand: the boundary in the content type must match the
     * one written around the part, and the trailing -- closes the body. The stored name comes from
     * id plus the file's extension, so bg1 with background.png becomes bg1.png.
     */
    private static RunningServer.Response upload(String id, String fileName, byte[] content) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--B0undary\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(content);
        body.write("\r\n--B0undary--\r\n".getBytes(StandardCharsets.UTF_8));
        return server.post("/view/duchamp/resource/upload?tplPath=demo.fvs&id=" + id,
                "multipart/form-data; boundary=B0undary", body.toByteArray());
    }

    /**
     * Returns the body text of a found-only check, which the tests compare with "true" or "false".
     */
    private static String found(String resource) throws Exception {
        return server.get("/view/duchamp/resource?tplPath=demo.fvs&onlyCheckFound=true&resource=" + resource).text();
    }

    /**
     * Encodes a genuine 3 by 2 RGB PNG, so the upload carries real picture bytes rather than text
     * under an image name.
     */
    private static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @Test
    public void uploadServeAndDelete() throws Exception {
        byte[] image = png();
        RunningServer.Response up = upload("bg1", "background.png", image);
        assertEquals(up.text(), 200, up.status);
        assertEquals("bg1.png", new JSONObject(up.text()).getString("name"));
        byte[] model = "{\"type\":\"FeatureCollection\",\"features\":[]}".getBytes(StandardCharsets.UTF_8);
        // Here the id and the file's base name agree, so area plus .json gives area.json.
        assertEquals("area.json", new JSONObject(upload("area", "area.json", model).text()).getString("name"));

        assertEquals("true", found("bg1.png"));
        RunningServer.Response served = server.get("/view/duchamp/resource?tplPath=demo.fvs&resource=bg1.png");
        assertEquals(200, served.status);
        assertArrayEquals(image, served.bytes);
        assertArrayEquals(model, server.get("/view/duchamp/resource?tplPath=demo.fvs&resource=area.json").bytes);

        // a name that leaves the template's cache is skipped, the others are deleted
        RunningServer.Response deleted = server.post("/view/duchamp/resource/delete", "application/x-www-form-urlencoded",
                "tplPath=demo.fvs&resources=bg1.png,../../demo.fvs".getBytes(StandardCharsets.UTF_8));
        // The batch still answers true although one of its two names was skipped.
        assertEquals("true", deleted.text());
        assertEquals("false", found("bg1.png"));
        assertEquals("true", found("area.json"));
        // The template two folders up was not touched and still opens.
        assertEquals(200, server.get("/view/duchamp?viewlet=demo.fvs").status);

        // a video kept in the work folder is served with its type
        byte[] video = new byte[]{0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};
        // Twelve bytes shaped as an MP4 ftyp box are written straight into reportlets, bypassing
        // the upload path.
        Files.write(server.work().toPath().resolve("reportlets/movie.mp4"), video);
        RunningServer.Response movie = server.get("/view/duchamp/resource/video?resource=reportlets/movie.mp4");
        assertEquals("video/mp4", movie.contentType);
        assertArrayEquals(video, movie.bytes);
        // a 3D map is read from its "-3d" file, without its image
        Path maps = server.work().toPath().resolve("assets/map/geographic");
        Files.createDirectories(maps);
        Files.write(maps.resolve("city-3d.json"), "{\"type\":\"FeatureCollection\",\"features\":[],\"image\":\"AAAA\"}".getBytes(StandardCharsets.UTF_8));
        // Only city-3d.json exists on disk, so a parsed answer for city.json shows the suffixed
        // file was read.
        JSONObject map = new JSONObject(server.get("/view/duchamp/resource/JSON43D?tplPath=demo.fvs&resource=assets/map/geographic/city.json").text());
        assertEquals("FeatureCollection", map.getString("type"));
        assertFalse(map.has("image"));
        // a font the plug-in has not registered is not found
        assertEquals(404, server.get("/view/duchamp/resource/font?fontName=NoSuchFont").status);
    }

    @Test
    public void anUploadOfAForbiddenTypeIsRefused() throws Exception {
        // An SVG with an onload handler and an .mp4 name over plain text both get error 21300003.
        RunningServer.Response svg = upload("logo", "logo.svg", "<svg onload=\"alert(1)\"/>".getBytes(StandardCharsets.UTF_8));
        assertEquals(svg.text(), "21300003", new JSONObject(svg.text()).getString("errorCode"));
        RunningServer.Response fake = upload("clip", "clip.mp4", "not a video at all".getBytes(StandardCharsets.UTF_8));
        assertEquals(fake.text(), "21300003", new JSONObject(fake.text()).getString("errorCode"));
        // The search covers the whole work folder, not just the cache, so any file named logo.* or
        // clip.* anywhere fails the test.
        try (Stream<Path> files = Files.walk(server.work().toPath())) {
            assertFalse(files.anyMatch(p -> p.getFileName().toString().matches("(logo|clip)\\..*")));
        }
    }
}
