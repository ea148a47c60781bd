/*
 * Tests the dashboard editor's mobile and PC preview and its backup paths against one live
 * designer held by the class rule. Each test opens its own named copy of the demo dashboard and
 * waits for its editor page. It then calls methods on the page's JS-to-Java bridge, handing in
 * JsFunctionImpl callbacks that complete a CompletableFuture. Results are checked on the
 * template's preview type and URL, or by reading entries out of .fvs files under the designer's
 * work directory. The cache test instead calls the static addBackup and walks the backup folder.
 */
package com.fr.plugin.wysiwyg.designer;

import com.fr.design.actions.file.WebPreviewUtils;
import com.fr.plugin.wysiwyg.comps.session.StopEditAndOpenBackupTplDialog;
import com.fr.plugin.wysiwyg.io.fvs.edit.FVSFileOperateWrapper4Edit;
import com.fr.plugin.wysiwyg.preview.FVSMobilePreview;
import com.fr.plugin.wysiwyg.preview.jxbrowser.jscalljava.AbstractJSCallJavaBridge;
import com.fr.plugin.wysiwyg.report.JDuchamp;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.js.JsObject;
import com.teamdev.jxbrowser.js.internal.JsFunctionImpl;
import org.junit.ClassRule;
import org.junit.Test;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static com.fr.plugin.wysiwyg.designer.DesignerJobs.bridge;
import static com.fr.plugin.wysiwyg.designer.DesignerJobs.chooser;
import static com.fr.plugin.wysiwyg.designer.DesignerJobs.entry;
import static com.fr.plugin.wysiwyg.designer.DesignerJobs.page;
import static com.fr.plugin.wysiwyg.designer.DesignerJobs.press;
import static com.fr.plugin.wysiwyg.designer.DesignerJobs.registerEditor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 9: mobile preview from the editor page, and the backup paths (stop editing and keep a backup, cache backups). */
public class MobilePreviewAndBackupJobTest {

    /**
     * One designer serves every test in the class, so each test uses its own template name to keep
     * the files under work() apart.
     */
    @ClassRule
    public static DesignerJobs designer = new DesignerJobs();

    @Test
    public void mobilePreviewUsesTheDashboardsMobilePreview() throws Exception {
        JDuchamp duchamp = open("mobile");
        Frame page = page(duchamp, "viewlet=");
        AbstractJSCallJavaBridge<JsObject, JsFunctionImpl> edit = bridge(page);
        CompletableFuture<Object> result = new CompletableFuture<>();
        // The success and failure callbacks both complete the same future with their first
        // argument. The assertion below therefore tells them apart only by the value TRUE, and a
        // callback that never fires makes get time out after 20 seconds.
        edit.preview("mobile", new JsFunctionImpl(page, a -> result.complete(a[0])), new JsFunctionImpl(page, a -> result.complete(a[0])));

        assertEquals(Boolean.TRUE, result.get(20, TimeUnit.SECONDS));
        assertTrue(duchamp.getPreviewType() instanceof FVSMobilePreview);
        assertEquals("viewlet", duchamp.getPreviewType().getActionType());
        // For the name "mobile" the URL must end in viewlet=reportlets/mobile.fvs&op=h5.
        assertTrue(WebPreviewUtils.previewUrl(duchamp).endsWith("viewlet=reportlets/mobile.fvs&op=h5"));
    }

    @Test
    public void pcPreviewOpensTheDashboardPage() throws Exception {
        JDuchamp duchamp = open("pc");
        Frame page = page(duchamp, "viewlet=");
        AbstractJSCallJavaBridge<JsObject, JsFunctionImpl> edit = bridge(page);
        CompletableFuture<Object> result = new CompletableFuture<>();
        edit.preview("pc", new JsFunctionImpl(page, a -> result.complete(a[0])), new JsFunctionImpl(page, a -> result.complete(a[0])));

        assertEquals(Boolean.TRUE, result.get(20, TimeUnit.SECONDS));
        // A PC preview is checked by type code 0 rather than by class.
        assertEquals(0, duchamp.getPreviewType().previewTypeCode());
        // The URL is also the assertion message, so a failure prints the URL that was built.
        assertTrue(WebPreviewUtils.previewUrl(duchamp), WebPreviewUtils.previewUrl(duchamp).endsWith("/view/duchamp?viewlet=reportlets/pc.fvs"));
    }

    @Test
    public void stoppedEditingKeepsTheEditorsStoreAsBackup() throws Exception {
        JDuchamp duchamp = open("session");
        String store = "{\"stories\":[{\"id\":\"story-1\",\"name\":\"Kept\",\"widgets\":[]}],\"resources\":{}}";
        // Registers an editor on the page that holds the given store JSON; the test later expects
        // that exact text as the file's store.json entry.
        AbstractJSCallJavaBridge<JsObject, JsFunctionImpl> edit = registerEditor(page(duchamp, "viewlet="), store, true);

        // the page found its session gone: the designer offers to stop editing and keep the work
        edit.stopEditAndOpenBackupTplDialog("FR-Plugin_Duchamp_Session_Invalid");
        press(StopEditAndOpenBackupTplDialog.class, "Open backup");

        File fvs = new File(designer.work(), "reportlets/session.fvs");
        long end = System.currentTimeMillis() + 20000;
        // The store is written some time after the button press, so this polls every 100 ms for up
        // to 20 seconds. The assertion after the loop reports the last read if the time runs out.
        while (!store.equals(entry(fvs, "store.json")) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertEquals(store, entry(fvs, "store.json"));
    }

    @Test
    public void sessionBackupIsSavedAsTheFileTheUserNames() throws Exception {
        JDuchamp duchamp = open("expired");
        String store = "{\"stories\":[{\"id\":\"story-1\",\"name\":\"Backup\",\"widgets\":[]}],\"resources\":{}}";
        Frame page = page(duchamp, "viewlet=");
        AbstractJSCallJavaBridge<JsObject, JsFunctionImpl> edit = registerEditor(page, store, true);

        // the page's session is gone: the designer offers to keep the work as a backup, saved as a file the user names
        CompletableFuture<Object> saved = new CompletableFuture<>();
        // As in the preview tests, success and failure share one future, so only the value TRUE
        // below counts as a save.
        edit.sessionInvalidCallback(new JsFunctionImpl(page, a -> saved.complete(a[0])), new JsFunctionImpl(page, a -> saved.complete(a[0])), "");
        press(StopEditAndOpenBackupTplDialog.class, "Open backup");
        File backup = new File(designer.work(), "reportlets/expired-backup.fvs");
        JFileChooser chooser = chooser();
        // The file is chosen on the event thread and invokeAndWait returns only after approval, so
        // the wait on saved starts after the choice is made.
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(backup);
            chooser.approveSelection();
        });

        assertEquals(Boolean.TRUE, saved.get(30, TimeUnit.SECONDS));
        assertEquals(store, entry(backup, "store.json"));
        // After the save the open template points at the backup file, while the original
        // expired.fvs keeps a store without the "Backup" story.
        assertEquals("reportlets/expired-backup.fvs", duchamp.getPath());
        assertFalse(entry(new File(designer.work(), "reportlets/expired.fvs"), "store.json").contains("Backup"));
    }

    @Test
    public void cacheOfAnOpenTemplateIsBackedUpAndAMissingOneIsNot() throws Exception {
        open("cached");
        FVSFileOperateWrapper4Edit.addBackup("reportlets/cached.fvs");
        FVSFileOperateWrapper4Edit.addBackup("reportlets/never-opened.fvs");

        File backups = new File(designer.work(), "local/fvs/backups");
        // Path.endsWith compares whole name elements, so the last element must be exactly
        // editor.tpl somewhere under a path containing cached.fvs.
        assertTrue(Files.walk(backups.toPath()).anyMatch(p -> p.toString().contains("cached.fvs") && p.endsWith("editor.tpl")));
        // A template that was never opened has no cache, so nothing with its name may appear under
        // backups.
        assertFalse(Files.walk(backups.toPath()).anyMatch(p -> p.toString().contains("never-opened")));
    }

    /** Opens a copy of the demo dashboard and waits for its editor page. */
    private static JDuchamp open(String name) throws Exception {
        JDuchamp duchamp = designer.open(name);
        // Waits for the editor page before returning, so callers can look up the page or its
        // bridge at once.
        page(duchamp, "viewlet=");
        return duchamp;
    }
}
