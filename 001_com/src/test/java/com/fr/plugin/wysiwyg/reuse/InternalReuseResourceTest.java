/*
 * With a running server rule, reads every entry of the bundled reuse.zip, takes each entry's
 * parent folder name as a resource id and checks that the helper recognises it as a jar id. It
 * then waits until the copy made at startup has registered all 28 ids. Next it renames one item,
 * deletes another and runs the copy again. The deleted id comes back, the renamed one keeps its
 * new name, and the group holds 28 items once more, so a repeated copy adds missing ids and leaves
 * present ones alone.
 */
package com.fr.plugin.wysiwyg.reuse;

import com.fr.host.RunningServer;
import com.fr.plugin.wysiwyg.reuse.internal.InternalReuseResourceHelper;
import com.lorbenex.resource.center.item.ReuseResourceItem;
import org.junit.Rule;
import org.junit.Test;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 10: the built-in component-library images of the jar's reuse.zip are copied into the work folder at start; an id already there is kept. */
public class InternalReuseResourceTest {

    @Rule
    public RunningServer server = new RunningServer();

    @Test
    public void builtInImagesAreCopiedAtStartAndPresentOnesKept() throws Exception {
        // each entry of the zip is image/<id>/<name>.mimg
        List<String> ids = new ArrayList<>();
        try (InputStream in = InternalReuseResourceHelper.class.getResourceAsStream("/com/fr/plugin/wysiwyg/designer/reuse/reuse.zip");
             ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // For image/<id>/<name>.mimg, parts[length - 2] is the <id> folder; the entry name
                // serves as the assertion message.
                String[] parts = e.getName().split("/");
                assertTrue(e.getName(), InternalReuseResourceHelper.reuseIDInJAR(parts[parts.length - 2]));
                ids.add(parts[parts.length - 2]);
            }
        }
        // The bundled zip is expected to hold 28 entries, matching the 28 items the group lists at
        // the end.
        assertEquals(28, ids.size());
        // the copy runs on its own thread after the start
        waitFor(() -> ids.stream().allMatch(ReuseResourceInfoManager::alreadyHas));
        assertTrue(ReuseResourceInfoManager.getReuseItemJSON(ids.get(0)).getString("cover").startsWith("resource/cover.png"));

        String kept = ids.get(0);
        String removed = ids.get(1);
        String[] group = ReuseResourceInfoManager.getResourceItemGroupPath(kept).getList().toArray(new String[0]);
        ReuseResourceInfoManager.updateItemInfoXml(ReuseResourceType.IMAGE, group, kept,
                Collections.singletonMap(ReuseResourceItem.PropertyKey.NAME.getNameInXML(), "mine"));
        ReuseResourceInfoManager.deleteItem(ReuseResourceType.IMAGE, group, new String[]{removed});
        assertFalse(ReuseResourceInfoManager.alreadyHas(removed));

        // The test waits for the result instead of assuming the copy has finished when this call
        // returns.
        InternalReuseResourceHelper.copyInternalReuseResourceFromJar(InternalReuseResourceHelper.propsWithCreator());
        waitFor(() -> ReuseResourceInfoManager.alreadyHas(removed));
        assertEquals("mine", ReuseResourceInfoManager.getReuseItem(kept).getName());
        assertEquals(28, ReuseResourceInfoManager.listItems(ReuseResourceType.IMAGE, group, "", null).size());
    }

    /**
     * Polls at most 150 times, 200 ms apart, about 30 seconds in all, then asserts once more so
     * that a timeout fails with the condition still false.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(200);
        }
        assertTrue(condition.getAsBoolean());
    }
}
