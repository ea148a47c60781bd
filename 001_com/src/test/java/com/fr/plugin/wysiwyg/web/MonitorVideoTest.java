package com.fr.plugin.wysiwyg.web;

import com.fr.host.RunningServer;
import com.fr.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;

import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Job 7: monitor video goes through the weak type MonitorVideoHelper to a media plug-in; that plug-in is another
 * program and not installed here, so each endpoint takes the code's own path for its absence.
 */
public class MonitorVideoTest {

    /**
     * A fresh server per test, so no monitor state carries over.
     */
    @Rule
    public RunningServer server = new RunningServer();

    /**
     * Form bodies are sent as UTF-8 with the form content type.
     */
    private RunningServer.Response post(String path, String form) throws Exception {
        return server.post(path, "application/x-www-form-urlencoded", form.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void withoutTheMediaPlugInEachEndpointAnswersAsTheCodeSays() throws Exception {
        Path reportlets = server.work().toPath().resolve("reportlets");
        Files.createDirectories(reportlets);
        try (InputStream in = MonitorVideoTest.class.getResourceAsStream("demo.fvs")) {
            Files.copy(in, reportlets.resolve("demo.fvs"));
        }
        // responseType=json answers with the session id instead of the page.
        RunningServer.Response open = server.get("/view/duchamp?viewlet=demo.fvs&responseType=json");
        assertEquals(open.text(), 200, open.status);
        String session = new JSONObject(open.text()).getString("sessionId");

        // the check answers with a flag, not an error
        RunningServer.Response check = server.get("/view/duchamp/monitor/check?sessionID=" + session);
        assertEquals(check.text(), 200, check.status);
        assertFalse(new JSONObject(check.text()).getBoolean("check"));

        // init: an empty url is refused first, then the absent plug-in is the error
        RunningServer.Response noUrl = post("/view/duchamp/monitor/init", "sessionID=" + session + "&id=cam1");
        // The error code is compared as a string; a missing url must win over the missing plug-in.
        assertEquals(noUrl.text(), "72200201", new JSONObject(noUrl.text()).getString("errorCode"));
        RunningServer.Response init = post("/view/duchamp/monitor/init", "sessionID=" + session + "&id=cam1&url="
                + URLEncoder.encode("rtsp://127.0.0.1:554/cam1", "UTF-8"));
        // With a url given, the absent media plug-in is the next refusal.
        assertEquals(init.text(), "72200202", new JSONObject(init.text()).getString("errorCode"));

        // play, start and end commit their stream headers first, so the client sees an empty flv stream
        RunningServer.Response play = server.get("/view/duchamp/monitor/play?sessionID=" + session + "&id=cam1");
        assertEquals(200, play.status);
        assertEquals("video/x-flv", play.contentType);
        // Zero bytes: the headers are committed, but nothing is written after them.
        assertEquals(0, play.bytes.length);
        // %23 decodes to "#", so the client id arrives as "web#c1".
        assertEquals(200, post("/view/duchamp/monitor/start", "sessionID=" + session + "&id=cam1&clientID=web%23c1").status);
        // An empty client id still answers 200.
        assertEquals(200, post("/view/duchamp/monitor/end", "sessionID=" + session + "&id=cam1&clientID=").status);

        // an ended session is refused before any of this
        RunningServer.Response gone = server.get("/view/duchamp/monitor/check?sessionID=no-such-session");
        // An unknown session id is answered like an ended one, with the timeout code.
        assertEquals(gone.text(), "12400007", new JSONObject(gone.text()).getString("errorCode"));
    }
}
