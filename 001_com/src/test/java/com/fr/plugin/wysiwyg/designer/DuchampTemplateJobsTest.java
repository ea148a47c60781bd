package com.fr.plugin.wysiwyg.designer;

import com.fr.base.Parameter;
import com.fr.design.dialog.BasicDialog;
import com.fr.design.fun.MenuHandler;
import com.fr.design.parameter.ParameterArrayPane;
import com.fr.plugin.wysiwyg.menu.CloseCurrentDuchampAction;
import com.fr.plugin.wysiwyg.menu.DuchampJSContentPane;
import com.fr.plugin.wysiwyg.menu.DuchampLoadEventAction;
import com.fr.plugin.wysiwyg.menu.DuchampLoadEventMenuHandler;
import com.fr.plugin.wysiwyg.report.DuchampParameterAction;
import com.fr.plugin.wysiwyg.report.EmbeddedDuchampExportAction;
import com.fr.design.file.HistoryTemplateListCache;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.JTemplate;
import com.fr.file.FileNodeFILE;
import com.fr.host.Launcher;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.comps.version.VersionPromptDialog;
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
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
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

/** Dashboards in the designer start: create and save (job 2), open and edit (job 3), load script (job 6), parameters, export and close (job 8). */
public class DuchampTemplateJobsTest {

    @ClassRule
    public static TemporaryFolder work = new TemporaryFolder();
    private static Launcher launcher;
    private static JFrame frame;

    @BeforeClass
    public static void startDesigner() throws Exception {
        launcher = new Launcher(work.getRoot());
        frame = launcher.startDesigner();
    }

    @AfterClass
    public static void stopDesigner() {
        launcher.stop();
    }

    @Test
    public void newTemplateFromTheFileMenuIsSavedAsFvsInReportlets() throws Exception {
        SwingUtilities.invokeAndWait(() -> ((JMenuItem) frame.getJMenuBar().getMenu(0).getPopupMenu().getComponent(0)).doClick());
        JDuchamp duchamp = (JDuchamp) HistoryTemplateListCache.getInstance().getCurrentEditingTemplate();
        assertEquals(JDuchamp.Mode.CREATE, duchamp.getCurrentMode());

        // the create page names the template and hands over its first store; the designer opens the editor page
        AbstractJSCallJavaBridge<?, ?> create = bridge(page(duchamp, "create/index.html"));
        create.createTplWithName("Sales", "{\"stories\":[]}");
        Frame edit = page(duchamp, "viewlet=");
        assertEquals(JDuchamp.Mode.EDITOR, duchamp.getCurrentMode());

        String store = "{\"stories\":[{\"id\":\"s1\",\"name\":\"Page 1\",\"widgets\":[]}]}";
        assertEquals("true", save(edit, store));

        File fvs = new File(work.getRoot(), "reportlets/Sales.fvs");
        assertTrue(fvs.isFile());
        assertEquals(store, entry(fvs, "store.json"));
        assertTrue(duchamp.getEditingFILE() instanceof FileNodeFILE);
        assertTrue(duchamp.isSaved());
    }

    @Test
    public void openedTemplateIsChangedThroughTheEditorPage() throws Exception {
        JDuchamp duchamp = open("demo");
        assertEquals("reportlets/demo.fvs", ((DuchampTemplate) duchamp.getTarget()).getTplPath());

        String store = "{\"stories\":[{\"id\":\"story-1\",\"name\":\"Renamed\",\"widgets\":[]}],\"resources\":{}}";
        assertEquals("true", save(page(duchamp, "viewlet="), store));

        File fvs = new File(work.getRoot(), "reportlets/demo.fvs");
        assertEquals(store, entry(fvs, "store.json"));
        assertTrue(entry(fvs, "editor.tpl").contains("DuchampTemplateAttr"));
    }

    @Test
    public void loadScriptIsEditedFromTheTemplateMenu() throws Exception {
        JDuchamp duchamp = open("script");
        MenuHandler handler = (MenuHandler) launcher.extensions("MenuHandler").stream()
                .filter(h -> h instanceof DuchampLoadEventMenuHandler).findFirst().get();
        assertEquals("template", handler.category());
        DuchampLoadEventAction action = (DuchampLoadEventAction) handler.shortcut(duchamp);
        SwingUtilities.invokeLater(() -> action.actionPerformed(null));

        DuchampJSContentPane pane = (DuchampJSContentPane) showing(BasicDialog.class).getPane();
        SwingUtilities.invokeAndWait(() -> pane.populate("'use document';\nalert(1)"));
        press(BasicDialog.class, "OK");

        assertEquals("'use document';\nalert(1)", ((DuchampTemplate) duchamp.getTarget()).getDuchampLoaded());
        assertTrue(DuchampJSContentPane.checkContent(((DuchampTemplate) duchamp.getTarget()).getDuchampLoaded()).getFirst());
    }

    @Test
    public void parametersExportAndCloseFromTheDesigner() throws Exception {
        JDuchamp duchamp = open("export");
        DuchampTemplate tpl = (DuchampTemplate) duchamp.getTarget();

        SwingUtilities.invokeLater(() -> new DuchampParameterAction(duchamp).actionPerformed(null));
        ParameterArrayPane parameters = (ParameterArrayPane) showing(BasicDialog.class).getPane();
        SwingUtilities.invokeAndWait(() -> parameters.addParameter(new Parameter("area", "East")));
        press(BasicDialog.class, "OK");
        assertEquals("area", tpl.getTemplateParameters()[0].getName());

        assertEquals("true", save(page(duchamp, "viewlet="), "{\"stories\":[]}"));

        // export (of the saved file) asks for the parameter values, then for the target file
        File target = new File(work.getRoot(), "export-embedded.fvs");
        SwingUtilities.invokeLater(() -> new EmbeddedDuchampExportAction(duchamp).actionPerformed(null));
        press(BasicDialog.class, "OK");
        JFileChooser chooser = chooser();
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(target);
            chooser.approveSelection();
        });
        long end = System.currentTimeMillis() + 20000;
        while (!(target.isFile() && target.length() > 0) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertTrue(entry(target, "editor.tpl").contains("area"));

        SwingUtilities.invokeAndWait(() -> new CloseCurrentDuchampAction().actionPerformed(null));
        assertFalse(HistoryTemplateListCache.getInstance().getHistoryList().contains(duchamp));
    }

    /** Opens a copy of the demo dashboard as reportlets/NAME.fvs the way the designer opens a file. */
    private static JDuchamp open(String name) throws Exception {
        File fvs = new File(work.getRoot(), "reportlets/" + name + ".fvs");
        Files.copy(DuchampTemplateJobsTest.class.getResourceAsStream("/com/fr/plugin/wysiwyg/web/demo.fvs"), fvs.toPath());
        CompletableFuture<JTemplate<?, ?>> opened = new CompletableFuture<>();
        SwingUtilities.invokeLater(() -> {
            JTemplate<?, ?> jt = new DuchampApp().openTemplate(new FileNodeFILE("reportlets/" + name + ".fvs"));
            DesignerContext.getDesignerFrame().addAndActivateJTemplate(jt);
            opened.complete(jt);
        });
        // the demo template has no version mark: opening it tells the user it will be brought up to date
        press(VersionPromptDialog.class, "FR-Plugin_Version_Prompt_Confirm_Text");
        JDuchamp duchamp = (JDuchamp) opened.get(10, TimeUnit.SECONDS);
        // the editor page's own script: its web session id (this page was not served a session)
        Frame page = page(duchamp, "viewlet=");
        JsObjectImpl sessions = new JsObjectImpl(page);
        sessions.putProperty("getSessionID", new JsFunctionImpl(page, args -> "no-session"));
        JsObjectImpl fr = new JsObjectImpl(page);
        fr.putProperty("SessionMgr", sessions);
        page.window().putProperty("FR", fr);
        return duchamp;
    }

    /** Saves as the editor page does: its editor object answers the store, then saveStore is called. */
    private static String save(Frame page, String store) throws Exception {
        AbstractJSCallJavaBridge<JsObject, JsFunctionImpl> edit = bridge(page);
        JsObjectImpl editor = new JsObjectImpl(page);
        editor.putProperty("getStoreSnapshot", new JsFunctionImpl(page, args -> store));
        editor.putProperty("getFocusPoint", new JsFunctionImpl(page, args -> "{}"));
        editor.putProperty("setModified", new JsFunctionImpl(page, args -> null));
        editor.putProperty("rename", new JsFunctionImpl(page, args -> null));
        editor.putProperty("storeIsChanged", new JsFunctionImpl(page, args -> false));
        edit.registerIpc(editor);
        CompletableFuture<Object> result = new CompletableFuture<>();
        edit.saveStore(store, "{}", true, new JsFunctionImpl(page, args -> result.complete(args[0])),
                new JsFunctionImpl(page, args -> result.complete(args[0])));
        return String.valueOf(result.get(30, TimeUnit.SECONDS));
    }

    /** The page whose URL contains the text, once the designer has handed it the Java bridge. */
    private static Frame page(JDuchamp duchamp, String urlPart) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            BrowserView view = find(duchamp, urlPart);
            if (view != null && view.getBrowser().mainFrame().isPresent()
                    && view.getBrowser().mainFrame().get().executeJavaScript("window.Van.JavaBridge") != null) {
                return view.getBrowser().mainFrame().get();
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no page " + urlPart);
    }

    @SuppressWarnings("unchecked")
    private static <T> T bridge(Frame page) {
        return (T) page.executeJavaScript("window.Van.JavaBridge");
    }

    private static BrowserView find(Container c, String urlPart) {
        for (Component x : c.getComponents()) {
            if (x instanceof BrowserView && ((BrowserView) x).getBrowser().url().contains(urlPart)) {
                return (BrowserView) x;
            }
            if (x instanceof Container) {
                BrowserView found = find((Container) x, urlPart);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for a showing window of the type and presses its button with the text. */
    private static void press(Class<? extends Window> type, String buttonText) throws Exception {
        AbstractButton button = button(showing(type), buttonText);
        assertNotNull(buttonText, button);
        SwingUtilities.invokeAndWait(button::doClick);
    }

    @SuppressWarnings("unchecked")
    private static <W extends Window> W showing(Class<W> type) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return (W) w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    private static JFileChooser chooser() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponentCount() > 0
                        && ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser) {
                    return (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no file chooser shown");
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
            return new String(readAll(z.getInputStream(z.getEntry(name))), StandardCharsets.UTF_8);
        }
    }

    private static byte[] readAll(java.io.InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
