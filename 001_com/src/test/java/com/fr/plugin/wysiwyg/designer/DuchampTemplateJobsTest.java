package com.fr.plugin.wysiwyg.designer;

import com.fr.base.Parameter;
import com.fr.design.dialog.BasicDialog;
import com.fr.design.fun.MenuHandler;
import com.fr.design.parameter.ParameterArrayPane;
import com.fr.plugin.wysiwyg.menu.CloseCurrentDuchampAction;
import com.fr.plugin.wysiwyg.menu.DuchampJSContentPane;
import com.fr.plugin.wysiwyg.menu.DuchampLoadEventAction;
import com.fr.plugin.wysiwyg.report.DuchampParameterAction;
import com.fr.plugin.wysiwyg.report.EmbeddedDuchampExportAction;
import com.fr.design.file.HistoryTemplateListCache;
import com.fr.design.mainframe.DesignerContext;
import com.fr.plugin.wysiwyg.comps.version.VersionPromptDialog;
import com.fr.file.FileNodeFILE;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.preview.jxbrowser.jscalljava.AbstractJSCallJavaBridge;
import com.fr.plugin.wysiwyg.report.JDuchamp;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.js.JsObject;
import com.teamdev.jxbrowser.js.internal.JsFunctionImpl;
import com.teamdev.jxbrowser.js.internal.JsObjectImpl;
import org.junit.ClassRule;
import org.junit.Test;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static com.fr.plugin.wysiwyg.designer.DesignerJobs.bridge;
import static com.fr.plugin.wysiwyg.designer.DesignerJobs.entry;
import static com.fr.plugin.wysiwyg.designer.DesignerJobs.menuItem;
import static com.fr.plugin.wysiwyg.designer.DesignerJobs.page;
import static com.fr.plugin.wysiwyg.designer.DesignerJobs.press;
import static com.fr.plugin.wysiwyg.designer.DesignerJobs.registerEditor;
import static com.fr.plugin.wysiwyg.designer.DesignerJobs.showing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Dashboards in the designer start: create and save (job 2), open and edit (job 3), load script (job 6), parameters, export
 * and close (job 8), another dashboard opened from the page.
 */
public class DuchampTemplateJobsTest {

    @ClassRule
    public static DesignerJobs designer = new DesignerJobs();

    @Test
    public void newTemplateFromTheFileMenuIsSavedAsFvsInReportlets() throws Exception {
        JDuchamp duchamp = designer.newDashboard();
        assertEquals(JDuchamp.Mode.CREATE, duchamp.getCurrentMode());

        // the create page names the template and hands over its first store; the designer opens the editor page
        AbstractJSCallJavaBridge<?, ?> create = bridge(page(duchamp, "create/index.html"));
        create.createTplWithName("Sales", "{\"stories\":[]}");
        Frame edit = page(duchamp, "viewlet=");
        assertEquals(JDuchamp.Mode.EDITOR, duchamp.getCurrentMode());

        String store = "{\"stories\":[{\"id\":\"s1\",\"name\":\"Page 1\",\"widgets\":[]}]}";
        assertEquals("true", save(edit, store));

        File fvs = new File(designer.work(), "reportlets/Sales.fvs");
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

        File fvs = new File(designer.work(), "reportlets/demo.fvs");
        assertEquals(store, entry(fvs, "store.json"));
        assertTrue(entry(fvs, "editor.tpl").contains("DuchampTemplateAttr"));
    }

    @Test
    public void loadScriptIsEditedFromTheTemplateMenu() throws Exception {
        JDuchamp duchamp = open("script");
        JMenuItem item = menuItem(DesignerContext.getDesignerFrame().getMenu(MenuHandler.TEMPLATE), DuchampLoadEventAction.class);
        SwingUtilities.invokeLater(item::doClick);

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

        JMenu file = DesignerContext.getDesignerFrame().getMenu(MenuHandler.FILE);
        JMenu exports = DesignerJobs.find(file.getPopupMenu(), JMenu.class);
        // the dashboard's own entries show their names, not their keys
        for (JMenuItem item : new JMenuItem[]{menuItem(DesignerContext.getDesignerFrame().getMenu(MenuHandler.TEMPLATE), DuchampParameterAction.class),
                exports, menuItem(exports, EmbeddedDuchampExportAction.class), menuItem(file, CloseCurrentDuchampAction.class)}) {
            assertFalse(item.getText(), item.getText().contains("_"));
        }
        SwingUtilities.invokeLater(menuItem(DesignerContext.getDesignerFrame().getMenu(MenuHandler.TEMPLATE), DuchampParameterAction.class)::doClick);
        ParameterArrayPane parameters = (ParameterArrayPane) showing(BasicDialog.class).getPane();
        SwingUtilities.invokeAndWait(() -> parameters.addParameter(new Parameter("area", "East")));
        press(BasicDialog.class, "OK");
        assertEquals("area", tpl.getTemplateParameters()[0].getName());

        assertEquals("true", save(page(duchamp, "viewlet="), "{\"stories\":[]}"));

        // export (of the saved file) asks for the parameter values, then for the target file
        File target = new File(designer.work(), "export-embedded.fvs");
        SwingUtilities.invokeLater(menuItem(exports, EmbeddedDuchampExportAction.class)::doClick);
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

        SwingUtilities.invokeAndWait(menuItem(file, CloseCurrentDuchampAction.class)::doClick);
        assertFalse(HistoryTemplateListCache.getInstance().getHistoryList().contains(duchamp));
    }

    @Test
    public void openTemplateFromThePageOpensAnotherDashboard() throws Exception {
        JDuchamp first = open("first");
        Files.copy(DesignerJobs.class.getResourceAsStream("/com/fr/plugin/wysiwyg/web/demo.fvs"), new File(designer.work(), "reportlets/second.fvs").toPath());

        AbstractJSCallJavaBridge<?, ?> edit = bridge(page(first, "viewlet="));
        edit.openTemplate("second.fvs", "reportlets/second.fvs");
        press(VersionPromptDialog.class, "OK");
        long end = System.currentTimeMillis() + 10000;
        while (!HistoryTemplateListCache.getInstance().isCurrentEditingFile("reportlets/second.fvs") && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals("reportlets/second.fvs", HistoryTemplateListCache.getInstance().getCurrentEditingTemplate().getPath());
        assertFalse(HistoryTemplateListCache.getInstance().getHistoryList().contains(first));
    }

    @Test
    public void enterInTheThemeManagerCallsBackThePageThatOpenedItLast() throws Exception {
        Frame first = page(open("theme-first"), "viewlet=");
        Frame second = page(open("theme-second"), "viewlet=");
        List<String> calls = new CopyOnWriteArrayList<>();
        DesignerJobs.<AbstractJSCallJavaBridge<JsObject, JsFunctionImpl>>bridge(first)
                .openThemeManagerDialog(new JsFunctionImpl(first, args -> calls.add("first")));
        JDialog dialog = showing(JDialog.class, "Theme manager");
        SwingUtilities.invokeAndWait(() -> dialog.setVisible(false));

        DesignerJobs.<AbstractJSCallJavaBridge<JsObject, JsFunctionImpl>>bridge(second)
                .openThemeManagerDialog(new JsFunctionImpl(second, args -> calls.add("second")));
        showing(JDialog.class, "Theme manager");
        SwingUtilities.invokeAndWait(() -> dialog.getRootPane().dispatchEvent(new KeyEvent(dialog.getRootPane(),
                KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n')));
        long end = System.currentTimeMillis() + 10000;
        while (calls.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(Collections.singletonList("second"), calls);
    }

    /** Opens a copy of the demo dashboard and gives its editor page the web session script. */
    private static JDuchamp open(String name) throws Exception {
        JDuchamp duchamp = designer.open(name);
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
        AbstractJSCallJavaBridge<JsObject, JsFunctionImpl> edit = registerEditor(page, store, false);
        CompletableFuture<Object> result = new CompletableFuture<>();
        edit.saveStore(store, "{}", true, new JsFunctionImpl(page, args -> result.complete(args[0])),
                new JsFunctionImpl(page, args -> result.complete(args[0])));
        return String.valueOf(result.get(30, TimeUnit.SECONDS));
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
}
