package com.fr.plugin.wysiwyg.web;

import com.fr.host.RunningServer;
import com.fr.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The request checkers refuse what they must: a missing template, a path out of reportlets, an ended session, a forbidden upload. */
public class RequestRefusalTest {

    @Rule
    public RunningServer server = new RunningServer();

    private RunningServer.Response upload(String fileName, byte[] content) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(content);
        body.write("\r\n--XyZ--\r\n".getBytes(StandardCharsets.UTF_8));
        return server.post("/view/duchamp/resource/upload?tplPath=demo.fvs&id=asset1&isEdit=true",
                "multipart/form-data; boundary=XyZ", body.toByteArray());
    }

    @Test
    public void checkersAndUploadRefuse() throws Exception {
        DuchampViewTest.putDemoTemplate(server);

        // a template that is not there, and one outside reportlets
        assertEquals(403, server.get("/view/duchamp?viewlet=missing.fvs").status);
        assertEquals(403, server.get("/view/duchamp?viewlet=../reportlets/demo.fvs").status);
        // a session-bound request without a session
        assertEquals(403, server.get("/view/duchamp/widgets").status);

        // a session that has ended: the timeout error is the answer
        RunningServer.Response gone = server.get("/view/duchamp/store?sessionID=no-such-session");
        assertEquals(gone.text(), "12400007", new JSONObject(gone.text()).getString("errorCode"));

        // an executable, and a "picture" whose bytes are not one, are not taken
        RunningServer.Response exe = upload("tool.exe", "MZ\u0090\u0000binary".getBytes(StandardCharsets.ISO_8859_1));
        assertEquals(exe.text(), "21300003", new JSONObject(exe.text()).getString("errorCode"));
        RunningServer.Response png = upload("photo.png", "<script>alert(1)</script>".getBytes(StandardCharsets.UTF_8));
        assertEquals(png.text(), "21300003", new JSONObject(png.text()).getString("errorCode"));
        try (Stream<Path> files = Files.walk(server.work().toPath())) {
            assertFalse(files.anyMatch(p -> p.getFileName().toString().startsWith("asset1")));
        }
        // the template itself still opens
        assertEquals(200, server.get("/view/duchamp?viewlet=demo.fvs").status);
    }
}
