/*
 * Walks the signalling steps of an off-screen preview in order. The page hands out a session, the
 * parameters give the room ID, the remote side joins, and the local side saves an offer and an ICE
 * candidate. The room is then cleared and the remote page fetched. Each step depends on the one
 * before, because the session and room IDs are carried forward in the query string built up along
 * the way.
 */
package com.fr.plugin.wysiwyg.web;

import com.fr.host.RunningServer;
import com.fr.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 6: an off-screen preview opens a room, and the two sides exchange offer and candidates through it. */
public class OffScreenSignallingTest {

    @Rule
    public RunningServer server = new RunningServer();

    @Test
    public void anOffScreenPreviewOpensARoomForTheSignalling() throws Exception {
        DuchampViewTest.putDemoTemplate(server);
        RunningServer.Response page = server.get("/view/duchamp?viewlet=demo.fvs&offScreen=true&vconsole=true");
        assertEquals(200, page.status);
        // the page goes on with the session it was handed
        Matcher handed = Pattern.compile("var sessionID = \"([^\"]+)\"").matcher(page.text());
        assertTrue(page.text(), handed.find());
        String base = "/view/duchamp/offScreen";
        String session = "?sessionID=" + handed.group(1);

        JSONObject parameters = new JSONObject(server.get(base + "/signalingParameters" + session).text());
        assertTrue(parameters.getBoolean("open"));
        assertTrue(parameters.getBoolean("vconsole"));
        // From here on every call carries both the session and the room.
        String room = session + "&roomID=" + parameters.getString("roomID");

        assertEquals("false", server.get(base + "/isRemoteJoin" + room).text());
        server.get(base + "/joinRoom" + room + "&role=remote");
        assertEquals("true", server.get(base + "/isRemoteJoin" + room).text());

        String form = "application/x-www-form-urlencoded";
        server.post(base + "/saveMessage/offer" + room + "&role=local", form, "message=the-offer".getBytes(StandardCharsets.UTF_8));
        assertEquals("the-offer", server.get(base + "/getOffer" + room).text());
        // an offer is handed out once
        assertEquals("", server.get(base + "/getOffer" + room).text());

        // a local candidate behind an mDNS name is kept, and once more with the caller's address
        server.post(base + "/saveMessage/icecandidate" + room + "&role=local", form,
                "message=candidate:1 1 udp 2122260223 abc.local 54321 typ host".getBytes(StandardCharsets.UTF_8));
        // The first read answers with the candidate as saved, mDNS name included; the second
        // answers with JSON whose iceCandidate has lost the .local name while keeping port and
        // type.
        assertTrue(server.get(base + "/getLocalIceCandidate" + room).text().contains("abc.local"));
        String replaced = new JSONObject(server.get(base + "/getLocalIceCandidate" + room).text()).getString("iceCandidate");
        assertFalse(replaced.contains(".local"));
        assertTrue(replaced.contains(" 54321 typ host"));

        assertTrue(new JSONObject(server.get(base + "/clear" + room).text()).getBoolean("finish"));
        RunningServer.Response remote = server.get(base + "/remote/html" + room);
        assertEquals(200, remote.status);
        // The remote page is still served after clear and embeds the room ID taken from the
        // parameters.
        assertTrue(remote.text().contains(parameters.getString("roomID")));
    }
}
