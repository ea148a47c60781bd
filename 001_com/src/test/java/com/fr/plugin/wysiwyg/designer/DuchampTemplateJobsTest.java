/*
 * Drives dashboards through one designer shared by the whole class. The tests call the Java bridge
 * methods the editor pages call, then check the template model, the dialogs the designer opens and
 * the entries of the saved .fvs zip. A typical test opens a copy of the demo dashboard under its
 * own reportlets name, installs the web session script, finds the editor page by "viewlet=", takes
 * its bridge and saves through save. Because the designer and its work folder are shared, open
 * templates and server configuration persist between tests: each test uses a distinct file name,
 * and the data set tests re-create the H2 database and the h7db connection each time.
 */
package com.fr.plugin.wysiwyg.designer;

import com.fr.base.Parameter;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.data.impl.NameDatabaseConnection;
import com.fr.design.dialog.BasicDialog;
import com.fr.design.fun.MenuHandler;
import com.fr.design.i18n.Toolkit;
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
import com.fr.file.ConnectionConfig;
import com.fr.file.TableDataConfig;
import com.fr.general.IOUtils;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.preview.jxbrowser.jscalljava.AbstractJSCallJavaBridge;
import com.fr.plugin.wysiwyg.report.JDuchamp;
import com.fr.plugin.wysiwyg.version.FVSVersionManager;
import com.fr.plugin.wysiwyg.version.TemplateVersionAttrMark;
import com.fr.plugin.app.reuse.utils.AppShareDesignerUtils;
import com.fr.design.mainframe.JTemplate;
import com.lorbenex.consanguinity.app.ResourceCenterAttrMark;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.js.JsObject;
import com.teamdev.jxbrowser.js.internal.JsFunctionImpl;
import com.teamdev.jxbrowser.js.internal.JsObjectImpl;
import org.junit.ClassRule;
import org.junit.Test;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import static com.fr.plugin.wysiwyg.designer.DesignerJobs.bridge;
import static com.fr.plugin.wysiwyg.designer.DesignerJobs.chooser;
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
 * and close (job 8), another dashboard opened from the page; the editor page's data sets, previews and dictionary dialogs.
 */
public class DuchampTemplateJobsTest {

    /**
     * One designer for all tests. Templates opened by one test stay open for the next unless that
     * test closes them.
     */
    @ClassRule
    public static DesignerJobs designer = new DesignerJobs();

    @Test
    public void newTemplateFromTheFileMenuIsSavedAsFvsInReportlets() throws Exception {
        JDuchamp duchamp = designer.newDashboard();
        // A new dashboard starts on the create page. It only moves to editor mode after
        // createTplWithName.
        assertEquals(JDuchamp.Mode.CREATE, duchamp.getCurrentMode());

        // the create page names the template and hands over its first store; the designer opens the editor page
        AbstractJSCallJavaBridge<?, ?> create = bridge(page(duchamp, "create/index.html"));
        // The page names the template and passes its first store. The designer then swaps in the
        // editor page, which page(...,"viewlet=") waits for.
        create.createTplWithName("Sales", "{\"stories\":[]}");
        Frame edit = page(duchamp, "viewlet=");
        assertEquals(JDuchamp.Mode.EDITOR, duchamp.getCurrentMode());
        // the Template menu, opened, follows the mode: the load script can be edited now
        JMenu template = DesignerContext.getDesignerFrame().getMenu(MenuHandler.TEMPLATE);
        // Selecting the menu makes it refresh its items for the current mode. Deselecting
        // afterwards leaves the menu closed for later tests.
        SwingUtilities.invokeAndWait(() -> template.setSelected(true));
        assertTrue(menuItem(template, DuchampLoadEventAction.class).isEnabled());
        SwingUtilities.invokeAndWait(() -> template.setSelected(false));

        String store = "{\"stories\":[{\"id\":\"s1\",\"name\":\"Page 1\",\"widgets\":[]}]}";
        // "true" is what the save callback passes on success. Any other value, or a timeout, fails
        // here.
        assertEquals("true", save(edit, store));

        File fvs = new File(designer.work(), "reportlets/Sales.fvs");
        assertTrue(fvs.isFile());
        // The store is saved exactly as given, as the store.json entry of the zip.
        assertEquals(store, entry(fvs, "store.json"));
        // After the first save the template is backed by a file node under reportlets, not an
        // in-memory file.
        assertTrue(duchamp.getEditingFILE() instanceof FileNodeFILE);
        assertTrue(duchamp.isSaved());
        // the new dashboard got an id, which is saved with it
        String id = duchamp.getTarget().getTemplateID();
        assertTrue(id != null && entry(fvs, "editor.tpl").contains("TemplateId=\"" + id + "\""));
    }

    @Test
    public void closingAnUnsavedTemplateAsksAndCancelKeepsIt() throws Exception {
        JDuchamp duchamp = designer.newDashboard();
        AbstractJSCallJavaBridge<?, ?> create = bridge(page(duchamp, "create/index.html"));
        create.createTplWithName("Unsaved", "{\"stories\":[]}");
        Frame edit = page(duchamp, "viewlet=");
        String store = "{\"stories\":[{\"id\":\"s1\",\"name\":\"Draft\",\"widgets\":[]}]}";
        // storeIsChanged is true so that closing finds unsaved changes and asks whether to save.
        AbstractJSCallJavaBridge<JsObject, JsFunctionImpl> bridge = registerEditor(edit, store, true);

        bridge.closeTemplate();
        answerSave("Cancel");
        // Cancel must leave the template open, so it stays in the history list.
        assertTrue(HistoryTemplateListCache.getInstance().getHistoryList().contains(duchamp));

        bridge.closeTemplate();
        // Yes saves and then closes, and the close completes later. The loop polls up to 20 s
        // before asserting it is gone.
        answerSave("Yes");
        long end = System.currentTimeMillis() + 20000;
        while (HistoryTemplateListCache.getInstance().getHistoryList().contains(duchamp) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertFalse(HistoryTemplateListCache.getInstance().getHistoryList().contains(duchamp));
        assertEquals(store, entry(new File(designer.work(), "reportlets/Unsaved.fvs"), "store.json"));
    }

    @Test
    public void reportBlockIsEditedInTheBlockEditorAndSavedIntoTheTemplate() throws Exception {
        JDuchamp duchamp = open("block");
        Frame edit = page(duchamp, "viewlet=");
        File fvs = new File(designer.work(), "reportlets/block.fvs");
        String store = entry(fvs, "store.json");

        // the page asks to edit its report block
        DesignerJobs.<AbstractJSCallJavaBridge<?, ?>>bridge(edit).showWorkBook("ec-1.ec", "ec-1");
        // Waits for the event-thread work queued by showWorkBook, so the mode check below sees the
        // switch to the block editor.
        SwingUtilities.invokeAndWait(() -> {
        });
        assertEquals(JDuchamp.Mode.WORKBOOK, duchamp.getCurrentMode());
        JTable grid = DesignerJobs.find((Container) duchamp.getCurrentElementCasePane(), JTable.class);
        SwingUtilities.invokeAndWait(() -> {
            // Edits row 3, column 1. The saved cell is written column first, as c="1" r="3", which
            // the assertion below looks for.
            grid.editCellAt(3, 1);
            ((JTextField) grid.getEditorComponent()).setText("Kiln");
        });
        // The back button is found by its localized text, so the lookup follows the bundle in use.
        String back = Toolkit.i18nText("FR-Plugin_Chart_Back_To_Template");
        AbstractButton backButton = DesignerJobs.find(designer.frame(), AbstractButton.class, b -> back.equals(b.getText()));
        SwingUtilities.invokeAndWait(backButton::doClick);
        assertEquals(JDuchamp.Mode.EDITOR, duchamp.getCurrentMode());

        // The same store is saved again, so the change found in ec-1.ec can only come from the
        // block edit.
        assertEquals("true", save(edit, store));
        assertTrue(entry(fvs, "ec-1.ec").contains("<C c=\"1\" r=\"3\""));
        assertTrue(entry(fvs, "ec-1.ec").contains("Kiln"));
    }

    @Test
    public void openedTemplateIsChangedThroughTheEditorPage() throws Exception {
        JDuchamp duchamp = open("demo");
        // The template path is relative to the work folder, not absolute.
        assertEquals("reportlets/demo.fvs", duchamp.getTarget().getTplPath());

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
        // invokeLater, not invokeAndWait: the dialog is modal, so clicking would block the calling
        // thread until the dialog closed. showing then waits for the dialog to appear.
        SwingUtilities.invokeLater(item::doClick);

        DuchampJSContentPane pane = (DuchampJSContentPane) showing(BasicDialog.class).getPane();
        // The script is put straight into the pane, and OK must copy it unchanged into the
        // template.
        SwingUtilities.invokeAndWait(() -> pane.populate("'use document';\nalert(1)"));
        press(BasicDialog.class, "OK");

        assertEquals("'use document';\nalert(1)", duchamp.getTarget().getDuchampLoaded());
        // The first value of checkContent's result must be true for this script.
        assertTrue(DuchampJSContentPane.checkContent(duchamp.getTarget().getDuchampLoaded()).getFirst());
    }

    @Test
    public void parametersExportAndCloseFromTheDesigner() throws Exception {
        JDuchamp duchamp = open("export");
        DuchampTemplate tpl = duchamp.getTarget();

        JMenu file = DesignerContext.getDesignerFrame().getMenu(MenuHandler.FILE);
        // The first submenu of the File menu is taken as the export submenu.
        JMenu exports = DesignerJobs.find(file.getPopupMenu(), JMenu.class);
        // the dashboard's own entries show their names, not their keys
        for (JMenuItem item : new JMenuItem[]{menuItem(DesignerContext.getDesignerFrame().getMenu(MenuHandler.TEMPLATE), DuchampParameterAction.class),
                exports, menuItem(exports, EmbeddedDuchampExportAction.class), menuItem(file, CloseCurrentDuchampAction.class)}) {
            // An underscore in an item's text is taken as a raw bundle key.
            assertFalse(item.getText(), item.getText().contains("_"));
        }
        // invokeLater for the same reason as the modal script dialog: the parameter dialog blocks
        // its caller until closed.
        SwingUtilities.invokeLater(menuItem(DesignerContext.getDesignerFrame().getMenu(MenuHandler.TEMPLATE), DuchampParameterAction.class)::doClick);
        ParameterArrayPane parameters = (ParameterArrayPane) showing(BasicDialog.class).getPane();
        SwingUtilities.invokeAndWait(() -> parameters.addParameter(new Parameter("area", "East")));
        press(BasicDialog.class, "OK");
        // The added parameter comes first in the template's parameter array.
        assertEquals("area", tpl.getTemplateParameters()[0].getName());

        // The template is saved first, because the export works on the saved file.
        assertEquals("true", save(page(duchamp, "viewlet="), "{\"stories\":[]}"));

        // export (of the saved file) asks for the parameter values, then for the target file
        File target = new File(designer.work(), "export-embedded.fvs");
        SwingUtilities.invokeLater(menuItem(exports, EmbeddedDuchampExportAction.class)::doClick);
        // The first OK answers the parameter values dialog. The file chooser follows.
        press(BasicDialog.class, "OK");
        JFileChooser chooser = chooser();
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(target);
            chooser.approveSelection();
        });
        // The export file is written in the background, so the test polls up to 20 s for a
        // non-empty file before reading it.
        long end = System.currentTimeMillis() + 20000;
        while (!(target.isFile() && target.length() > 0) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertTrue(entry(target, "editor.tpl").contains("area"));

        // invokeAndWait here, since closing opens no modal dialog and the history check must see
        // the close finished.
        SwingUtilities.invokeAndWait(menuItem(file, CloseCurrentDuchampAction.class)::doClick);
        assertFalse(HistoryTemplateListCache.getInstance().getHistoryList().contains(duchamp));
        // the next template is current, and the Template menu is its own
        JMenuItem next = menuItem(DesignerContext.getDesignerFrame().getMenu(MenuHandler.TEMPLATE), DuchampParameterAction.class);
        // Either the next template has no parameter item, or that item is bound to whichever
        // template is now current.
        assertTrue(next == null || ((DuchampParameterAction) next.getAction()).getEditingComponent() == HistoryTemplateListCache.getInstance().getCurrentEditingTemplate());
    }

    @Test
    public void openTemplateFromThePageOpensAnotherDashboard() throws Exception {
        JDuchamp first = open("first");
        Files.copy(DesignerJobs.class.getResourceAsStream("/com/fr/plugin/wysiwyg/web/demo.fvs"), new File(designer.work(), "reportlets/second.fvs").toPath());

        AbstractJSCallJavaBridge<?, ?> edit = bridge(page(first, "viewlet="));
        edit.openTemplate("second.fvs", "reportlets/second.fvs");
        // The copied demo file has no version mark, so opening it shows the version prompt, which
        // must be confirmed.
        press(VersionPromptDialog.class, "OK");
        long end = System.currentTimeMillis() + 10000;
        // The other dashboard opens asynchronously, so the test polls up to 10 s for it to become
        // current.
        while (!HistoryTemplateListCache.getInstance().isCurrentEditingFile("reportlets/second.fvs") && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals("reportlets/second.fvs", HistoryTemplateListCache.getInstance().getCurrentEditingTemplate().getPath());
        // Opening from the page leaves the first dashboard out of the history list.
        assertFalse(HistoryTemplateListCache.getInstance().getHistoryList().contains(first));
    }

    @Test
    public void versionAndAppMarksSurviveOpenAndSave() throws Exception {
        // an applied app's dashboard made with an older chart version: its version mark and its resource centre mark
        File fvs = new File(designer.work(), "reportlets/app.fvs");
        Files.copy(DesignerJobs.class.getResourceAsStream("/com/fr/plugin/wysiwyg/web/demo.fvs"), fvs.toPath());
        // Inserts the version mark (default template version, latest Duchamp version, an explicit
        // older CalderVersion) and the resource centre mark in front of DuchampTemplateAttr, so
        // they sit in the template before the dashboard's own attributes.
        String marks = "<TemplateVersionAttrMark class=\"" + TemplateVersionAttrMark.class.getName() + "\"><TemplateVersionAttrMark TemplateVersion=\""
                + FVSVersionManager.getInstance().getDefaultVersion() + "\" DuchampVersion=\"" + FVSVersionManager.getInstance().getLatestDuchampVersion()
                + "\" CalderVersion=\"004.039\"/></TemplateVersionAttrMark><ResourceCenter class=\"" + ResourceCenterAttrMark.class.getName()
                + "\"><ResourceCenter extend=\"{}\"/></ResourceCenter>\n<DuchampTemplateAttr";
        String tpl = entry(fvs, "editor.tpl").replace("<DuchampTemplateAttr", marks);
        // A zip file system rewrites the editor.tpl entry in place. The changes are written when
        // it closes at the end of the try block.
        try (FileSystem zip = FileSystems.newFileSystem(fvs.toPath(), (ClassLoader) null)) {
            Files.write(zip.getPath("editor.tpl"), tpl.getBytes(StandardCharsets.UTF_8));
        }
        // Opened directly, not through open, which waits for the version prompt; this file carries
        // a version mark, and the test presses no prompt.
        CompletableFuture<JTemplate<?, ?>> opened = new CompletableFuture<>();
        SwingUtilities.invokeLater(() -> {
            DesignerContext.getDesignerFrame().openOrActiveTemplate("reportlets/app.fvs");
            opened.complete(HistoryTemplateListCache.getInstance().getCurrentEditingTemplate());
        });
        JDuchamp duchamp = withSession((JDuchamp) opened.get(10, TimeUnit.SECONDS));

        // The older CalderVersion must be kept on open, not replaced by the current one.
        assertEquals("004.039", duchamp.getTarget().getTemplateVersionAttrMarkNotNull().getCalderVersion());
        assertTrue(AppShareDesignerUtils.isAppTemplate());
        assertEquals("true", save(page(duchamp, "viewlet="), "{\"stories\":[]}"));
        String saved = entry(fvs, "editor.tpl");
        // Both marks must be written back on save unchanged.
        assertTrue(saved, saved.contains("CalderVersion=\"004.039\"") && saved.contains("<ResourceCenter extend=\"{}\""));
    }

    @Test
    public void enterInTheThemeManagerCallsBackThePageThatOpenedItLast() throws Exception {
        Frame first = page(open("theme-first"), "viewlet=");
        Frame second = page(open("theme-second"), "viewlet=");
        // The page callbacks may arrive off the test thread, hence a concurrent list.
        List<String> calls = new CopyOnWriteArrayList<>();
        DesignerJobs.<AbstractJSCallJavaBridge<JsObject, JsFunctionImpl>>bridge(first)
                .openThemeManagerDialog(new JsFunctionImpl(first, args -> calls.add("first")));
        JDialog dialog = showing(JDialog.class, "Theme manager");
        // The dialog is hidden, not disposed. The Enter event below goes to this same object, so
        // the test relies on the second open showing that dialog again.
        SwingUtilities.invokeAndWait(() -> dialog.setVisible(false));

        DesignerJobs.<AbstractJSCallJavaBridge<JsObject, JsFunctionImpl>>bridge(second)
                .openThemeManagerDialog(new JsFunctionImpl(second, args -> calls.add("second")));
        showing(JDialog.class, "Theme manager");
        // Enter is dispatched to the root pane the way a key press would be. Only the callback
        // from the page that opened the dialog last may run.
        SwingUtilities.invokeAndWait(() -> dialog.getRootPane().dispatchEvent(new KeyEvent(dialog.getRootPane(),
                KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n')));
        long end = System.currentTimeMillis() + 10000;
        // Polls up to 10 s for the callback, then checks that only "second" was called.
        while (calls.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(Collections.singletonList("second"), calls);
    }

    @Test
    public void serverDataSetIsListedAndQueriedFromTheEditorPage() throws Exception {
        JDuchamp duchamp = openWithDataSets("server");
        // The server data set is added to the shared configuration, so the finally block removes
        // it to keep it out of other tests' listings.
        TableDataConfig.getInstance().addTableData("srv_targets", new DBTableData(new NameDatabaseConnection("h7db"), "select region, target from targets"));
        try {
            AbstractJSCallJavaBridge<?, ?> edit = bridge(page(duchamp, "viewlet="));
            // Server data sets are listed before the template's own.
            assertEquals("[\"srv_targets\",\"orders\",\"staff\"]", edit.listDatasetNames());
            assertEquals("[\"region\",\"target\"]", edit.listFieldNames("srv_targets"));
            String rows = edit.queryDataSet("[{\"name\":\"srv_targets\",\"fields\":[\"region\",\"target\"]}]");
            // North and 120 come from the targets table that h2 fills.
            assertTrue(rows, rows.contains("North") && rows.contains("120"));
        } finally {
            TableDataConfig.getInstance().removeTableData("srv_targets");
        }
    }

    @Test
    public void templateDataSetsAreThoseOfTheCurrentDashboard() throws Exception {
        JDuchamp duchamp = openWithDataSets("current");
        AbstractJSCallJavaBridge<?, ?> edit = bridge(page(duchamp, "viewlet="));
        // Only the current dashboard's template data sets are listed, even though the server data
        // set may exist.
        assertEquals("[\"orders\",\"staff\"]", edit.getTemplateDatasets());
    }

    @Test
    public void dataSetsAreSelectedEditedAndRemovedInTheDataSetPane() throws Exception {
        JDuchamp duchamp = openWithDataSets("pane");
        DuchampTemplate tpl = duchamp.getTarget();
        AbstractJSCallJavaBridge<?, ?> edit = bridge(page(duchamp, "viewlet="));

        edit.selectDatasets("[\"orders\",\"staff\"]");
        // Waits for the event-thread work queued by selectDatasets before reading the selection
        // back.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("[\"orders\",\"staff\"]", edit.getSelectedDatasets());

        // editing opens the data set's dialog; its OK writes the query back
        edit.editDataset("orders");
        BasicDialog dialog = showing(BasicDialog.class);
        // The first text area in the dialog is taken to be the query editor.
        SwingUtilities.invokeAndWait(() -> DesignerJobs.find(dialog, JTextArea.class).setText("select region from orders"));
        press(BasicDialog.class, "OK");
        // OK writes the query into the template's data set object.
        assertEquals("select region from orders", ((DBTableData) tpl.getTableData("orders")).getQuery());

        // removing takes the data set out of the template and so out of the saved file
        edit.removeDatasets("[\"staff\"]");
        // Waits for the queued removal before listing the template data sets.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("[\"orders\"]", edit.getTemplateDatasets());
        assertEquals("true", save(page(duchamp, "viewlet="), "{\"stories\":[]}"));
        String saved = entry(new File(designer.work(), "reportlets/pane.fvs"), "editor.tpl");
        // The removed data set must be absent from the saved template, and the kept one present.
        assertTrue(saved, saved.contains("\"orders\"") && !saved.contains("\"staff\""));
    }

    @Test
    public void dataSetPreviewShowsItsRows() throws Exception {
        JDuchamp duchamp = openWithDataSets("preview");
        AbstractJSCallJavaBridge<?, ?> edit = bridge(page(duchamp, "viewlet="));
        edit.openDSTablePreview("orders");
        JDialog preview = showing(JDialog.class, "Preview");
        JTable table = DesignerJobs.find(preview, JTable.class);
        // The orders table has three rows, inserted East, West, North, and East is expected in the
        // first row.
        assertEquals(3, table.getRowCount());
        assertEquals("East", table.getValueAt(0, 0));
        // Disposed, so the preview window does not stay open for later tests that search for
        // dialogs.
        SwingUtilities.invokeAndWait(preview::dispose);
    }

    @Test
    public void dictionaryComesBackFromItsDialog() throws Exception {
        JDuchamp duchamp = open("dictionary");
        Frame page = page(duchamp, "viewlet=");
        AbstractJSCallJavaBridge<JsObject, JsFunctionImpl> edit = bridge(page);
        // in the host's layout: each start tag on a new line
        String custom = "<Dictionary class=\"com.fr.data.impl.CustomDictionary\">\n<Dict key=\"1\" value=\"East\"/>\n<Dict key=\"2\" value=\"West\"/></Dictionary>";
        CompletableFuture<Object> back = new CompletableFuture<>();
        // The dialog passes its result to the callback as the first argument. OK must return the
        // dictionary unchanged, so the expected text follows the host's own layout.
        edit.showDataConfigDialog(custom, new JsFunctionImpl(page, a -> back.complete(a[0])));
        press(BasicDialog.class, "OK");
        assertEquals(custom, back.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void treeLayersComeBackFromTheTreeDialog() throws Exception {
        JDuchamp duchamp = open("tree");
        Frame page = page(duchamp, "viewlet=");
        AbstractJSCallJavaBridge<JsObject, JsFunctionImpl> edit = bridge(page);
        // in the host's layout: each start tag on a new line
        String tree = "<Widget>\n<WidgetAttr name=\"area\" invisible=\"false\" disabled=\"false\"/>"
                + "\n<TreeAttr ajax=\"true\" multiple=\"true\" returnFullPath=\"false\" selectLeafOnly=\"true\"/>"
                + "\n<LayerConfig index=\"0\">\n<Dictionary class=\"com.fr.data.impl.TableDataDictionary\" keyColumn=\"region\" keyIndex=\"-1\" valueColumn=\"region\" valueIndex=\"-1\">"
                + "\n<TableData name=\"orders\" class=\"com.fr.data.impl.NameTableData\"/></Dictionary></LayerConfig>"
                + "\n<LayerConfig index=\"1\">\n<Dictionary class=\"com.fr.data.impl.TableDataDictionary\" keyColumn=\"name\" keyIndex=\"-1\" valueColumn=\"name\" valueIndex=\"-1\">"
                + "\n<TableData name=\"staff\" class=\"com.fr.data.impl.NameTableData\"/></Dictionary></LayerConfig></Widget>";
        CompletableFuture<Object> back = new CompletableFuture<>();
        // The tree dialog returns its widget XML through the callback, and OK must return it
        // unchanged with both layers in order.
        edit.openTreeDataDictDialog(tree, new JsFunctionImpl(page, a -> back.complete(a[0])));
        press(BasicDialog.class, "OK");
        assertEquals(tree, back.get(10, TimeUnit.SECONDS));
    }

    /**
     * Opens a dashboard written as a copy of the demo dashboard whose template holds the data sets orders and staff, over
     * the named H2 connection h7db.
     */
    private static JDuchamp openWithDataSets(String name) throws Exception {
        // Re-registers the connection and refills the database for each test that uses data sets.
        ConnectionConfig.getInstance().addConnection("h7db", h2());
        String dataSets = "<TableDataMap>" + dataSet("orders", "select region, amount from orders") + dataSet("staff", "select name from staff") + "</TableDataMap>";
        // Copies every demo entry as UTF-8 text and adds the data sets to editor.tpl just before
        // the closing </Duchamp>.
        try (ZipFile demo = new ZipFile(new File(DesignerJobs.class.getResource("/com/fr/plugin/wysiwyg/web/demo.fvs").toURI()));
             ZipOutputStream fvs = new ZipOutputStream(new FileOutputStream(new File(designer.work(), "reportlets/" + name + ".fvs")))) {
            for (ZipEntry e : Collections.list(demo.entries())) {
                fvs.putNextEntry(new ZipEntry(e.getName()));
                String text = IOUtils.inputStream2String(demo.getInputStream(e));
                fvs.write((e.getName().equals("editor.tpl") ? text.replace("</Duchamp>", dataSets + "</Duchamp>") : text).getBytes(StandardCharsets.UTF_8));
            }
        }
        // The file already exists, so open uses it and does not copy the plain demo over it.
        return open(name);
    }

    private static String dataSet(String name, String query) {
        // Builds a data set over the named connection h7db, so it only resolves after that
        // connection is registered.
        return "<TableData name=\"" + name + "\" class=\"com.fr.data.impl.DBTableData\"><Connection class=\"com.fr.data.impl.NameDatabaseConnection\">"
                + "<DatabaseName>h7db</DatabaseName></Connection><Query>" + query + "</Query></TableData>";
    }

    /** The H2 database of the work folder, its tables filled afresh. */
    private static JDBCDatabaseConnection h2() throws Exception {
        // DATABASE_TO_LOWER keeps unquoted table and column names lower case, matching the field
        // names "region" and "target" the tests expect.
        String url = "jdbc:h2:" + new File(designer.work(), "h7db").getAbsolutePath() + ";DATABASE_TO_LOWER=TRUE";
        try (Connection c = DriverManager.getConnection(url, "", ""); Statement s = c.createStatement()) {
            // Drops first, so repeated calls in the same work folder start from the same rows.
            s.execute("drop table if exists orders; drop table if exists staff; drop table if exists targets");
            s.execute("create table orders(region varchar(20), amount int); insert into orders values ('East', 10), ('West', 20), ('North', 30)");
            s.execute("create table staff(name varchar(20)); insert into staff values ('Ada'), ('Bo')");
            s.execute("create table targets(region varchar(20), target int); insert into targets values ('North', 120)");
        }
        return new JDBCDatabaseConnection("org.h2.Driver", url, "", "");
    }

    /** Opens a copy of the demo dashboard and gives its editor page the web session script. */
    private static JDuchamp open(String name) throws Exception {
        // Every dashboard opened through here gets the session script before its page is used.
        return withSession(designer.open(name));
    }

    /** Gives the dashboard's editor page the web session script. */
    private static JDuchamp withSession(JDuchamp duchamp) throws Exception {
        // the editor page's own script: its web session id (this page was not served a session)
        Frame page = page(duchamp, "viewlet=");
        // Builds window.FR.SessionMgr.getSessionID on the page, answering "no-session".
        JsObjectImpl sessions = new JsObjectImpl(page);
        sessions.putProperty("getSessionID", new JsFunctionImpl(page, args -> "no-session"));
        JsObjectImpl fr = new JsObjectImpl(page);
        fr.putProperty("SessionMgr", sessions);
        page.window().putProperty("FR", fr);
        return duchamp;
    }

    /** Saves as the editor page does: its editor object answers the store, then saveStore is called. */
    private static String save(Frame page, String store) throws Exception {
        // storeIsChanged is false, so saving from here never leads to the unsaved changes prompt.
        AbstractJSCallJavaBridge<JsObject, JsFunctionImpl> edit = registerEditor(page, store, false);
        CompletableFuture<Object> result = new CompletableFuture<>();
        // The success and failure callbacks complete the same future with their first argument.
        // The caller sees "true" or the failure value, and a timeout after 30 s if neither is
        // called.
        edit.saveStore(store, "{}", true, new JsFunctionImpl(page, args -> result.complete(args[0])),
                new JsFunctionImpl(page, args -> result.complete(args[0])));
        return String.valueOf(result.get(30, TimeUnit.SECONDS));
    }

    /** Presses the button of the box that asks whether to save before closing. */
    private static void answerSave(String buttonText) throws Exception {
        // The box is found by its title "Save", and the button by its exact text.
        AbstractButton button = DesignerJobs.find(showing(JDialog.class, "Save"), AbstractButton.class, b -> buttonText.equals(b.getText()));
        SwingUtilities.invokeAndWait(button::doClick);
    }
}
