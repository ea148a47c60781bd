/*
 * Checks the mobile endpoints on one server shared by both tests. The QR preview answers with a
 * link and a Base64 JPEG, the mobile page renders the template's title, and the integration file
 * list points back at the view servlet. The second test puts a template in a sub-folder and
 * follows its QR link back to the page. The ClassRule starts the server once, so both tests write
 * into the same work folder.
 */
package com.fr.plugin.wysiwyg.web;

import com.fr.host.RunningServer;
import com.fr.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 5: the QR code of a template's mobile preview and the files a mobile app injects. */
public class MobileTest {

    @ClassRule
    public static RunningServer server = new RunningServer();

    @Test
    public void theQrCodeLinksToTheTemplateAndTheIntegrationFilesAnswer() throws Exception {
        DuchampViewTest.putDemoTemplate(server);

        RunningServer.Response qr = server.get("/view/duchamp/mobile/qrPreview?viewlet=demo.fvs");
        assertEquals(qr.text(), 200, qr.status);
        JSONObject qrJO = new JSONObject(qr.text());
        assertTrue(qrJO.getString("link"), qrJO.getString("link").contains("demo.fvs"));
        // The MIME decoder accepts line breaks in the Base64 text; FF D8 is the JPEG
        // start-of-image marker.
        byte[] jpeg = Base64.getMimeDecoder().decode(qrJO.getString("base64Text"));
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);

        RunningServer.Response page = server.get("/view/duchamp?viewlet=demo.fvs&op=mobile");
        assertEquals(200, page.status);
        assertTrue(page.text().contains("<title>demo</title>"));

        RunningServer.Response files = server.get("/view/duchamp/mobile/integration/files/v2");
        assertEquals(files.text(), 200, files.status);
        assertTrue(new JSONObject(files.text()).getJSONObject("data").getString("remoteServletURL").endsWith("/view/duchamp"));
    }

    @Test
    public void theQrCodeLinkOfATemplateInAFolderOpensIt() throws Exception {
        Path folder = Files.createDirectories(server.work().toPath().resolve("reportlets/sales"));
        try (InputStream in = MobileTest.class.getResourceAsStream("demo.fvs")) {
            Files.copy(in, folder.resolve("regions.fvs"));
        }
        String link = new JSONObject(server.get("/view/duchamp/mobile/qrPreview?viewlet=sales/regions.fvs").text()).getString("link");
        // The slash is encoded twice: / becomes %2F, then its % becomes %25, giving %252F, and the
        // page below still opens with it.
        assertTrue(link, link.endsWith("/view/duchamp?viewlet=sales%252Fregions.fvs"));
        // Only the part from /view/duchamp on is requested, so the host in the link plays no part.
        RunningServer.Response page = server.get(link.substring(link.indexOf("/view/duchamp")));
        assertEquals(page.text(), 200, page.status);
        assertTrue(page.text().contains("<title>regions</title>"));
    }
}
