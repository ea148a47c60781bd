/*
 * Switches the work context to a temporary folder, registers the record type with the recorder and
 * records one entry. It then reads the CSV file found at the record's own location under that
 * folder. The test expects a header line naming columns such as userId and operate, followed by
 * one data line carrying the template id, the operation and the fork id.
 */
package com.fr.plugin.wysiwyg.focuspoint;

import com.fr.plugin.cloud.analytics.designer.record.DesignRecorderProvider;
import com.fr.workspace.WorkContext;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The plug-in's designer usage records land as CSV lines in the work folder through 002's recorder. */
public class DesignerOperateVisRecordTest {

    @Rule
    public TemporaryFolder work = new TemporaryFolder();

    @Test
    public void operateRecordLandsInTheRecordFile() throws Exception {
        // The switch comes first so that the record file lands under the temporary root, which the
        // rule deletes after the test.
        WorkContext.switchTo(new WorkContext.LocalWorkspace(work.getRoot().getPath()));
        DesignRecorderProvider.getRecorder().register(DesignerOperateVis.class);
        DesignerOperateVis record = new DesignerOperateVis("u1", "tpl-1", "open", "{\"a\":1}", "fork-1");
        DesignRecorderProvider.getRecorder().record(record);

        File file = new File(work.getRoot(), record.getLocation());
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        // Exactly two lines, the header and the single record, so nothing else was appended.
        assertEquals(2, lines.size());
        assertTrue(lines.get(0).contains("userId") && lines.get(0).contains("operate"));
        assertTrue(lines.get(1).contains("tpl-1") && lines.get(1).contains("open") && lines.get(1).contains("fork-1"));
    }
}
