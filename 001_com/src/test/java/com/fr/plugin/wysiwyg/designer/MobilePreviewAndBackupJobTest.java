package com.fr.plugin.wysiwyg.designer;

import com.fr.design.actions.file.WebPreviewUtils;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.JTemplate;
import com.fr.file.FileNodeFILE;
import com.fr.host.Launcher;
import com.fr.plugin.wysiwyg.comps.session.StopEditAndOpenBackupTplDialog;
import com.fr.plugin.wysiwyg.comps.version.VersionPromptDialog;
import com.fr.plugin.wysiwyg.io.fvs.edit.FVSFileOperateWrapper4Edit;
import com.fr.plugin.wysiwyg.preview.FVSMobilePreview;
import com.fr.plugin.wysiwyg.preview.jxbrowser.jscalljava.AbstractJSCallJavaBridge;
import com.fr.plugin.wysiwyg.report.DuchampApp;
import com.fr.plugin.wysiwyg.report.JDuchamp;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.js.JsObject;
import com.teamdev.jxbrowser.js.internal.JsFunctionImpl;
import com.teamdev.jxbrowser.js.internal.JsObjectImpl;
import com.teamdev.jxbrowser.view.swing.BrowserView;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 9: mobile preview from the editor page, and the backup paths (stop editing and keep a backup, cache backups). */
public class MobilePreviewAndBackupJobTest {

    @ClassRule
    public static TemporaryFolder work = new TemporaryFolder();
    private static Launcher launcher;

    @BeforeClass
    public static void startDesigner() throws Exception {
        launcher = new Launcher(work.getRoot());
        launcher.startDesigner();
    }

    @AfterClass
    public static void stopDesigner() {
        launcher.stop();
    }

    @Test
    public void mobilePreviewUsesTheDashboardsMobilePreview() throws Exception {
        JDuchamp duchamp = open("mobile");
        AbstractJSCallJavaBridge<JsObject, JsFunctionImpl> edit = bridge(duchamp);
        Frame page = pageOf(duchamp);
        CompletableFuture<Object> result = new CompletableFuture<>();
        edit.preview("mobile", new JsFunctionImpl(page, a -> result.complete(a[0])), new JsFunctionImpl(page, a -> result.complete(a[0])));

        assertEquals(Boolean.TRUE, result.get(20, TimeUnit.SECONDS));
        assertTrue(duchamp.getPreviewType() instanceof FVSMobilePreview);
        assertEquals("viewlet", duchamp.getPreviewType().getActionType());
        assertTrue(WebPreviewUtils.previewUrl(duchamp).endsWith("viewlet=reportlets/mobile.fvs&op=h5"));
    }

    @Test
    public void stoppedEditingKeepsTheEditorsStoreAsBackup() throws Exception {
        JDuchamp duchamp = open("session");
        AbstractJSCallJavaBridge<JsObject, JsFunctionImpl> edit = bridge(duchamp);
        Frame page = pageOf(duchamp);
        String store = "{\"stories\":[{\"id\":\"story-1\",\"name\":\"Kept\",\"widgets\":[]}],\"resources\":{}}";
        JsObjectImpl editor = new JsObjectImpl(page);
        editor.putProperty("getStoreSnapshot", new JsFunctionImpl(page, a -> store));
        editor.putProperty("getFocusPoint", new JsFunctionImpl(page, a -> "{}"));
        editor.putProperty("setModified", new JsFunctionImpl(page, a -> null));
        editor.putProperty("storeIsChanged", new JsFunctionImpl(page, a -> true));
        editor.putProperty("rename", new JsFunctionImpl(page, a -> null));
        edit.registerIpc(editor);

        // the page found its session gone: the designer offers to stop editing and keep the work
        edit.stopEditAndOpenBackupTplDialog("FR-Plugin_Duchamp_Session_Invalid");
        press(StopEditAndOpenBackupTplDialog.class, "FR-Plugin_Duchamp_Backup");

        File fvs = new File(work.getRoot(), "reportlets/session.fvs");
        long end = System.currentTimeMillis() + 20000;
        while (!store.equals(entry(fvs, "store.json")) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertEquals(store, entry(fvs, "store.json"));
    }

    @Test
    public void cacheOfAnOpenTemplateIsBackedUpAndAMissingOneIsNot() throws Exception {
        open("cached");
        FVSFileOperateWrapper4Edit.addBackup("reportlets/cached.fvs");
        FVSFileOperateWrapper4Edit.addBackup("reportlets/never-opened.fvs");

        File backups = new File(work.getRoot(), "local/fvs/backups");
        assertTrue(Files.walk(backups.toPath()).anyMatch(p -> p.toString().contains("cached.fvs") && p.endsWith("editor.tpl")));
        assertFalse(Files.walk(backups.toPath()).anyMatch(p -> p.toString().contains("never-opened")));
    }

    private static JDuchamp open(String name) throws Exception {
        File fvs = new File(work.getRoot(), "reportlets/" + name + ".fvs");
        Files.copy(MobilePreviewAndBackupJobTest.class.getResourceAsStream("/com/fr/plugin/wysiwyg/web/demo.fvs"), fvs.toPath());
        CompletableFuture<JTemplate<?, ?>> opened = new CompletableFuture<>();
        SwingUtilities.invokeLater(() -> {
            JTemplate<?, ?> jt = new DuchampApp().openTemplate(new FileNodeFILE("reportlets/" + name + ".fvs"));
            DesignerContext.getDesignerFrame().addAndActivateJTemplate(jt);
            opened.complete(jt);
        });
        press(VersionPromptDialog.class, "FR-Plugin_Version_Prompt_Confirm_Text");
        JDuchamp duchamp = (JDuchamp) opened.get(10, TimeUnit.SECONDS);
        bridge(duchamp);
        return duchamp;
    }

    @SuppressWarnings("unchecked")
    private static AbstractJSCallJavaBridge<JsObject, JsFunctionImpl> bridge(JDuchamp duchamp) throws Exception {
        return (AbstractJSCallJavaBridge<JsObject, JsFunctionImpl>) pageOf(duchamp).executeJavaScript("window.Van.JavaBridge");
    }

    /** The editor page of the dashboard, once the designer has handed it the Java bridge. */
    private static Frame pageOf(JDuchamp duchamp) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            BrowserView view = find(duchamp);
            if (view != null && view.getBrowser().mainFrame().isPresent()
                    && view.getBrowser().mainFrame().get().executeJavaScript("window.Van.JavaBridge") != null) {
                return view.getBrowser().mainFrame().get();
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no editor page");
    }

    private static BrowserView find(Container c) {
        for (Component x : c.getComponents()) {
            if (x instanceof BrowserView && ((BrowserView) x).getBrowser().url().contains("viewlet=")) {
                return (BrowserView) x;
            }
            if (x instanceof Container) {
                BrowserView found = find((Container) x);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void press(Class<? extends Window> type, String buttonText) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    AbstractButton button = button(w, buttonText);
                    assertNotNull(buttonText, button);
                    SwingUtilities.invokeAndWait(button::doClick);
                    return;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    private static AbstractButton button(Container c, String text) {
        for (Component x : c.getComponents()) {
            if (x instanceof AbstractButton && text.equals(((AbstractButton) x).getText())) {
                return (AbstractButton) x;
            }
            if (x instanceof Container) {
                AbstractButton found = button((Container) x, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String entry(File zip, String name) throws Exception {
        try (ZipFile z = new ZipFile(zip)) {
            assertNotNull(name, z.getEntry(name));
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            java.io.InputStream in = z.getInputStream(z.getEntry(name));
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
