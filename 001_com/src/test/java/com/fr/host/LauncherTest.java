package com.fr.host;

import com.fr.plugin.manage.PluginManager;
import org.junit.Rule;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The server start: the plug-in is loaded from its plugin.xml and one of its controllers answers over HTTP. */
public class LauncherTest {

    @Rule
    public RunningServer server = new RunningServer();

    @Test
    public void startsThePluginAndServesItsControllers() throws Exception {
        assertNotNull(PluginManager.getContext("com.fr.plugin.wysiwyg.v11"));
        RunningServer.Response r = server.get("/view/duchamp/mapbox/blacklist");
        // The blacklist endpoint answers 429 with a non-empty body, which shows that the plug-in's
        // controller handled the request.
        assertEquals(429, r.status);
        assertFalse(r.text().isEmpty());
        server.launcher().stop();
        // Stopping the launcher clears its context.
        assertNull(server.launcher().getContext());
    }
}
