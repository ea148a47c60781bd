/*
 * Checks that CalAttrMonitor sends its pushes to the websocket client registered for its page
 * session. The connect helper opens a client on the running websocket server. It then records, in
 * a shared session table, which websocket session belongs to the page session. A monitor built
 * with that page session id pushes to that client when it recalculates or reports an error. A
 * monitor whose session has no table entry must not reach any other client.
 */
package com.fr.plugin.wysiwyg.web.datapush.calattr;

import com.fr.cbb.websocket.core.WebSocketServerFactory;
import com.fr.cbb.websocket.utils.WebSocketEnv;
import com.fr.cbb.websocket.utils.WebsocketHandshakeData;
import com.fr.json.JSONObject;
import com.fr.store.StateHubManager;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The data push of a monitored compute reaches the page's websocket client of the session. */
public class CalAttrMonitorTest {

    private static WebSocketServerFactory.Client connect(String sessionID) {
        Map<String, List<String>> params = new HashMap<>();
        params.put("sessionID", Collections.singletonList(sessionID));
        WebSocketServerFactory.Client client = (WebSocketServerFactory.Client) WebSocketServerFactory
                .getWebSocketServer(WebSocketEnv.getRunningPort())
                .connect("/fvs-data-push", new WebsocketHandshakeData(params, null, "127.0.0.1"));
        // This entry maps the page session id to the websocket session id; the second test leaves
        // it out for its monitor's session.
        StateHubManager.applyForCleanableService("fvs_websocket_session_table").put(sessionID, client.getSessionId().toString());
        return client;
    }

    @Test
    public void recalculationAndErrorsArePushedToTheSessionsClient() {
        WebSocketServerFactory.Client client = connect("s-push");
        CalAttrMonitor monitor = new CalAttrMonitor(new ArrayList<>(), "compute-1", "s-push");

        monitor.reCalculate();
        // Each push arrives as an event named datapush whose first argument is the JSON text of
        // the message.
        Object[] event = client.pollEvent();
        assertEquals("datapush", event[0]);
        JSONObject pushed = new JSONObject((String) ((Object[]) event[1])[0]);
        assertEquals("compute-1", pushed.getString("id"));
        assertTrue(pushed.getBoolean("needRefresh"));

        // An error push carries needRefresh false and the error message instead.
        monitor.processCalError("1", "connection lost");
        JSONObject error = new JSONObject((String) ((Object[]) client.pollEvent()[1])[0]);
        assertFalse(error.getBoolean("needRefresh"));
        assertEquals("connection lost", error.getString("errorMessage"));
    }

    @Test
    public void aSessionWithoutClientGetsNothing() {
        WebSocketServerFactory.Client other = connect("s-other");
        new CalAttrMonitor(new ArrayList<>(), "compute-2", "s-no-client").reCalculate();
        // The other session's client must receive nothing from a monitor whose session was never
        // registered.
        assertNull(other.pollEvent());
    }
}
