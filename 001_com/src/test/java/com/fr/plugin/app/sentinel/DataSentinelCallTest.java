/*
 * Checks two calls of DataSentinelDuchampHelper against a server started once by the class rule.
 * template() must run before the tests, because both calls resolve template paths under reportlets
 * in that server's work folder. The first test reads a copied template and computes it with a
 * parameter map. The second expects a path with no file behind it to raise an error whose message
 * names a plug-in id.
 */
package com.fr.plugin.app.sentinel;

import com.fr.data.sentinel.fvs.DataSentinelDuchampHelper;
import com.fr.form.main.DashboardTemplate;
import com.fr.host.RunningServer;
import com.fr.web.core.DashboardSessionIDInfo;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The data sentinel's calls into a running plug-in: it reads a dashboard template of the work
 * folder and computes it with its parameters.
 */
public class DataSentinelCallTest {

    @ClassRule
    public static RunningServer server = new RunningServer();

    @BeforeClass
    public static void template() throws Exception {
        Path dir = server.work().toPath().resolve("reportlets/sentinel");
        Files.createDirectories(dir);
        try (InputStream in = DataSentinelCallTest.class.getResourceAsStream("/com/fr/plugin/wysiwyg/web/demo.fvs")) {
            // Without REPLACE_EXISTING, Files.copy throws FileAlreadyExistsException if demo.fvs
            // is already in the folder.
            Files.copy(in, dir.resolve("demo.fvs"));
        }
    }

    @Test
    public void theTemplateIsReadAndComputedWithItsParameters() {
        // The path is relative to reportlets, so "sentinel/demo.fvs" is the file copied in
        // template().
        DashboardTemplate template = DataSentinelDuchampHelper.readDuchampTpl("sentinel/demo.fvs");
        assertEquals(1, DataSentinelDuchampHelper.storyCount(template));

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("day", "Mon Jan 01 00:00:00 UTC 2024");
        parameters.put("region", "north");
        // The helper changes the map in place, so the checks below read the same map object after
        // the call.
        DashboardSessionIDInfo session = DataSentinelDuchampHelper.fVSAreaInternalCalculate("sentinel/demo.fvs", "daily", parameters);
        assertNotNull(session);
        // date texts in their default form become dates, other texts stay
        assertTrue(parameters.get("day") instanceof Date);
        assertEquals("north", parameters.get("region"));
    }

    @Test
    public void aMissingTemplateAsksForThePlugin() {
        try {
            DataSentinelDuchampHelper.readDuchampTpl("sentinel/none.fvs");
            fail("a template that is not there cannot be read");
        } catch (RuntimeException e) {
            // The message is also the assertion message, so a failure shows what was actually
            // thrown.
            assertTrue(e.getMessage(), e.getMessage().contains("com.fr.plugin.wysiwyg.v11"));
        }
    }
}
