/*
 * Tests replacing the data set ds1 in a dashboard and in a report, plus the formula rule behind
 * it. Both UI tests create a template that uses ds1 and call replaceDs1 to open the "Replace data
 * set" dialog. They then get the replace page's bridge by evaluating window.Van.JavaBridge in that
 * dialog's page, and drive replaceTables and closeDialog on it. The dashboard test stubs the
 * editor page's JS functions to capture what the bridge forwards. The report test checks that the
 * cell, the formula, the cell case's data set names and the saved file all switch to the new name.
 * The last test calls ReplaceHelper directly with a parsed replacement map, with no UI.
 */
package com.fr.plugin.wysiwyg.designer;

import com.fr.base.Formula;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.design.DesignModelAdapter;
import com.fr.design.data.datapane.TableDataTree;
import com.fr.design.data.datapane.TableDataTreePane;
import com.fr.design.dialog.UIDialog;
import com.fr.design.file.HistoryTemplateListCache;
import com.fr.design.gui.ibutton.UIButton;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.JWorkBook;
import com.fr.general.NameObject;
import com.fr.main.impl.WorkBook;
import com.fr.plugin.wysiwyg.preview.jxbrowser.replace.jscalljava.CptTRJsCallJavaBridgeProviderImpl;
import com.fr.plugin.wysiwyg.preview.jxbrowser.replace.jscalljava.FvsTRJsCallJavaBridgeProviderImpl;
import com.fr.plugin.wysiwyg.replace.ReplaceHelper;
import com.fr.plugin.wysiwyg.replace.ReplaceTableDataAction;
import com.fr.plugin.wysiwyg.replace.ReplaceTableDataPane;
import com.fr.plugin.wysiwyg.replace.bean.TableReplacementEntity;
import com.fr.plugin.wysiwyg.replace.constant.ReplaceObjKey;
import com.fr.plugin.wysiwyg.replace.context.ReplaceContext;
import com.fr.plugin.wysiwyg.replace.util.ReplaceSerializeUtils;
import com.fr.plugin.wysiwyg.report.JDuchamp;
import com.fr.report.cell.CellElement;
import com.fr.report.cell.DefaultTemplateCellElement;
import com.fr.report.cell.cellattr.core.group.DSColumn;
import com.fr.report.worksheet.WorkSheet;
import com.fr.stable.collections.combination.Pair;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.js.internal.JsFunctionImpl;
import com.teamdev.jxbrowser.js.internal.JsObjectImpl;
import com.teamdev.jxbrowser.js.internal.JsPromiseImpl;
import org.junit.ClassRule;
import org.junit.Test;

import javax.swing.SwingUtilities;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static com.fr.plugin.wysiwyg.designer.DesignerJobs.page;
import static com.fr.plugin.wysiwyg.designer.DesignerJobs.showing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 7: replacing the data set of a dashboard or a report from the data set pane, and the replace rules. */
public class ReplaceDatasetJobTest {

    @ClassRule
    public static DesignerJobs designer = new DesignerJobs();

    @Test
    public void dataSetOfADashboardIsReplacedThroughTheReplacePage() throws Exception {
        // a new dashboard with a template data set that its views use
        JDuchamp duchamp = designer.newDashboard();
        // The views are stubbed below to report that they use this template data set.
        duchamp.getTarget().putTableData("ds1", new EmbeddedTableData());
        AtomicReference<String> replacedInViews = new AtomicReference<>();
        Frame editorPage = page(duchamp, "create/index.html");
        JsObjectImpl editor = new JsObjectImpl(editorPage);
        // getUseTables resolves to ["ds1"], which the bridge's getUseTables is then expected to
        // return as JSON text.
        editor.putProperty("getUseTables", new JsFunctionImpl(editorPage, a -> JsPromiseImpl.resolved(editorPage, Collections.singletonList("ds1"))));
        // Records the first argument to show that the replace page passes its replacement JSON to
        // the editor unchanged.
        editor.putProperty("replaceTables", new JsFunctionImpl(editorPage, a -> {
            replacedInViews.set((String) a[0]);
            return JsPromiseImpl.resolved(editorPage, "true");
        }));
        // The replace page only reaches these stubs after the object is registered on the
        // dashboard's bridge provider.
        duchamp.getJavaCallJSBridgeProvider().registerIpc(editor);

        UIDialog dialog = replaceDs1();
        assertTrue(dialog.getPane() instanceof ReplaceTableDataPane);
        // For a dashboard the page's bridge is the FVS variant; the report test below gets the CPT
        // variant from the same script.
        FvsTRJsCallJavaBridgeProviderImpl replacePage = (FvsTRJsCallJavaBridgeProviderImpl) page(dialog, "web/replace/index.html").executeJavaScript("window.Van.JavaBridge");
        assertTrue(page(dialog, "web/replace/index.html").browser().url().endsWith("entrance=1"));
        assertEquals("[\"ds1\"]", replacePage.getSelectTables());
        // getAllTables groups names by kind, and ds1 must be listed under "template".
        assertTrue(replacePage.getAllTables().contains("\"template\":[\"ds1\"]"));
        assertEquals("[\"ds1\"]", replacePage.getUseTables());

        // Maps the old name ds1 to the new name sales, and its field area to region.
        String replacement = "{\"ds1\":{\"name\":\"sales\",\"fields\":{\"area\":\"region\"},\"indexes\":{}}}";
        replacePage.replaceTables(replacement);
        assertEquals(replacement, replacedInViews.get());

        // Closing both hides the dialog and leaves ReplaceContext with no data set names, as null
        // or empty.
        SwingUtilities.invokeAndWait(replacePage::closeDialog);
        assertFalse(dialog.isVisible());
        assertTrue(ReplaceContext.getInstance().getDsNames() == null || ReplaceContext.getInstance().getDsNames().isEmpty());
    }

    @Test
    public void dataSetOfAReportIsReplacedThroughTheReplacePage() throws Exception {
        // a report whose cells read ds1, opened from its file
        WorkBook book = new WorkBook();
        WorkSheet written = new WorkSheet();
        // Cell (0,0) reads column area of ds1; it is the only cell written to the file.
        written.getCellCase().addCellElement(new DefaultTemplateCellElement(0, 0, new DSColumn("ds1", "area")));
        book.putTableData("ds1", new EmbeddedTableData());
        book.addReport("sheet1", written);
        // The file is written under the work directory's reportlets folder, so it can be opened by
        // the relative path reportlets/sales.cpt.
        File cpt = new File(designer.work(), "reportlets/sales.cpt");
        try (OutputStream out = new FileOutputStream(cpt)) {
            book.export(out);
        }
        SwingUtilities.invokeAndWait(() -> DesignerContext.getDesignerFrame().openOrActiveTemplate("reportlets/sales.cpt"));
        JWorkBook report = (JWorkBook) HistoryTemplateListCache.getInstance().getCurrentEditingTemplate();
        WorkSheet sheet = ((WorkBook) report.getTarget()).getTemplateElementCaseReport(0);
        // Since the file holds one cell, the first one iterated is that DSColumn. The reference is
        // kept so the in-place change can be checked after replacing.
        DSColumn column = (DSColumn) ((CellElement) sheet.getCellCase().cellIterator().next()).getValue();
        Formula total = new Formula("=SUM(ds1.select(amount))");
        // This formula exists only in the open template, not in the file written above.
        sheet.getCellCase().addCellElement(new DefaultTemplateCellElement(1, 0, total));

        UIDialog dialog = replaceDs1();
        CptTRJsCallJavaBridgeProviderImpl replacePage = (CptTRJsCallJavaBridgeProviderImpl) page(dialog, "web/replace/index.html").executeJavaScript("window.Van.JavaBridge");
        assertEquals("[\"ds1\"]", replacePage.getUseTables());
        replacePage.replaceTables("{\"ds1\":{\"name\":\"sales\",\"fields\":{\"area\":\"region\"},\"indexes\":{}}}");
        // Traced through the replacement JSON, ds1/area becomes sales/region and the formula
        // becomes =SUM(sales.select(amount)). The cell case then names only sales as its data set.
        assertEquals("sales", column.getDSName());
        assertEquals("region", column.getColumnName());
        assertEquals("=SUM(sales.select(amount))", total.getContent());
        assertEquals(Collections.singleton("sales"), sheet.getCellCase().getCellTableDataSet());
        SwingUtilities.invokeAndWait(replacePage::closeDialog);
        assertFalse(dialog.isVisible());

        // saved, the file reads back with the new name
        assertTrue(report.saveTemplate());
        WorkBook back = new WorkBook();
        try (InputStream in = new FileInputStream(cpt)) {
            back.readStream(in);
        }
        assertEquals("sales", ((DSColumn) ((CellElement) back.getTemplateElementCaseReport(0).getCellCase().cellIterator().next()).getValue()).getDSName());
    }

    /** Selects ds1 in the data set pane of the current template and presses the plug-in's replace button there. */
    private static UIDialog replaceDs1() throws Exception {
        // Gets the data set pane for the current template's model adapter, and its tree.
        TableDataTree tree = TableDataTreePane.getInstanceWithoutRefreshEverytime(DesignModelAdapter.getCurrentModelAdapter()).getDataTree();
        SwingUtilities.invokeAndWait(() -> {
            NameObject ds1 = new NameObject("ds1", new EmbeddedTableData());
            // The tree is filled with just ds1 and that node is selected on the event thread, so
            // the pane's refresh sees the selection.
            tree.populate(Collections.singletonList(ds1));
            tree.setSelectionPath(tree.getTreePathByNameObject(ds1));
        });
        // the pane brings its actions up to date for the selection
        TableDataTreePane.getInstanceWithoutRefreshEverytime(DesignModelAdapter.getCurrentModelAdapter()).refresh();
        // The replace action must be enabled for the selection before it is fired.
        assertTrue(ReplaceTableDataAction.KEY.isEnabled());
        // Fired with invokeLater rather than invokeAndWait, so this thread goes straight on to
        // look up the dialog titled "Replace data set" while the event thread runs the action.
        SwingUtilities.invokeLater(() -> ReplaceTableDataAction.KEY.actionPerformed(new ActionEvent(new UIButton(), 0, "")));
        return showing(UIDialog.class, "Replace data set");
    }

    @Test
    public void formulasAreFollowedOneLevelToFindTheTablesToReplace() {
        // Parses the JSON into a map keyed by the old data set name, here ds1 to a target named
        // sales.
        Map<String, TableReplacementEntity> replacement = ReplaceSerializeUtils.toReplacement("{\"ds1\":{\"name\":\"sales\"}}");
        Formula uses = new Formula("=SUM(ds1.select(amount))");
        assertTrue(ReplaceHelper.needReplace(ReplaceObjKey.FORMULA, uses, replacement));
        // The Pair's first element says whether the formula named a replaced table; the second
        // holds the formula, rewritten here from ds1 to sales.
        Pair<Boolean, Formula> replaced = ReplaceHelper.checkIfNeedReplace(ReplaceObjKey.FORMULA, uses, replacement);
        assertTrue(replaced.getFirst());
        assertEquals("=SUM(sales.select(amount))", replaced.getSecond().getContent());

        Formula other = new Formula("=SUM(orders.select(amount))");
        // A formula that names only orders, which is not in the map, comes back with false and its
        // text unchanged.
        Pair<Boolean, Formula> untouched = ReplaceHelper.checkIfNeedReplace(ReplaceObjKey.FORMULA, other, replacement);
        assertFalse(untouched.getFirst());
        assertEquals("=SUM(orders.select(amount))", untouched.getSecond().getContent());
        // With an empty replacement map, even the formula that uses ds1 needs no replacing.
        assertFalse(ReplaceHelper.needReplace(ReplaceObjKey.FORMULA, uses, Collections.emptyMap()));
    }
}
