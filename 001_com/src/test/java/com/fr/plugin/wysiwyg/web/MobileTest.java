package com.fr.plugin.wysiwyg.web;

import com.fr.host.RunningServer;
import com.fr.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;

import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 5: the QR code of a template's mobile preview and the files a mobile app injects. */
public class MobileTest {

    @Rule
    public RunningServer server = new RunningServer();

    @Test
    public void theQrCodeLinksToTheTemplateAndTheIntegrationFilesAnswer() throws Exception {
        DuchampViewTest.putDemoTemplate(server);

        RunningServer.Response qr = server.get("/view/duchamp/mobile/qrPreview?viewlet=demo.fvs");
        assertEquals(qr.text(), 200, qr.status);
        JSONObject qrJO = new JSONObject(qr.text());
        assertTrue(qrJO.getString("link"), qrJO.getString("link").contains("demo.fvs"));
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
}
