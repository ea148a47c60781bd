/*
 * Runs the designer's Server menu item "FRM to FVS" on forms opened in the designer that the
 * DesignerJobs rule provides, and checks the FVS zip written next to each form. One test copies a
 * stored form in. The other builds a form in code with a data set, a report block and a chart; it
 * saves, closes and reopens it, then converts it and searches every zip entry for those three
 * parts. Frame and template calls run through SwingUtilities.invokeAndWait, so they happen on the
 * event thread and finish before the checks read files.
 */
package com.fr.plugin.transform;

import com.fr.chart.chartattr.ChartCollection;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.design.file.HistoryTemplateListCache;
import com.fr.design.fun.MenuHandler;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.JForm;
import com.fr.file.FileNodeFILE;
import com.fr.file.filetree.FileNode;
import com.fr.form.main.Form;
import com.fr.form.main.FormIO;
import com.fr.form.ui.ChartEditor;
import com.fr.form.ui.ElementCaseEditor;
import com.fr.form.ui.container.WAbsoluteLayout;
import com.fr.general.IOUtils;
import com.fr.plugin.wysiwyg.chart.meter.MeterChart;
import com.fr.report.cell.DefaultTemplateCellElement;
import com.fr.report.cell.cellattr.core.group.DSColumn;
import com.fr.report.worksheet.FormElementCase;
import com.fr.plugin.wysiwyg.designer.DesignerJobs;
import org.junit.ClassRule;
import org.junit.Test;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import java.awt.Rectangle;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The designer's Server menu item "FRM to FVS" converts the form being edited into an FVS
 * template beside it. Needs a display (Xvfb).
 */
public class TplTransformDesignerTest {

    @ClassRule
    public static final DesignerJobs DESIGNER = new DesignerJobs();

    @Test
    public void serverMenuConvertsTheOpenFormBesideIt() throws Exception {
        File frm = new File(DESIGNER.work(), "reportlets/demo/sales.frm");
        frm.getParentFile().mkdirs();
        try (InputStream in = getClass().getResourceAsStream("sales.frm")) {
            // Without REPLACE_EXISTING this copy throws if sales.frm is already in the folder.
            Files.copy(in, frm.toPath());
        }
        // This is the copied file's path relative to the work folder, in the form FormIO and
        // FileNode are given it here.
        String path = "reportlets/demo/sales.frm";
        JForm form = new JForm(FormIO.readForm(path), new FileNodeFILE(new FileNode(path, false)));
        // Adding and activating the form makes it the open template that the menu item converts.
        SwingUtilities.invokeAndWait(() -> DesignerContext.getDesignerFrame().addAndActivateJTemplate(form));

        JMenuItem item = menuItem(DesignerContext.getDesignerFrame().getMenu(MenuHandler.SERVER), "FRM to FVS");
        // A null here means the Server menu has no item with that text. Checking first gives a
        // clear failure instead of an exception on doClick.
        assertNotNull(item);
        SwingUtilities.invokeAndWait(item::doClick);

        // The output lands beside the form: same folder, same base name, with the .fvs extension.
        File fvs = new File(DESIGNER.work(), "reportlets/demo/sales.fvs");
        assertTrue(fvs.isFile());
        try (ZipFile zip = new ZipFile(fvs)) {
            assertNotNull(zip.getEntry("store.json"));
        }
    }

    @Test
    public void formKeepsItsDataSetBlockAndChartWhenSavedOpenedAndConverted() throws Exception {
        // a form made in the designer: a data set, a report block whose cell reads it, a chart
        Form made = new Form();
        // One column "area" holding one row "East" gives the cell below something to read.
        EmbeddedTableData orders = new EmbeddedTableData();
        orders.addColumn("area", String.class);
        orders.addRow(Collections.singletonList("East"));
        made.putTableData("ds1", orders);
        ElementCaseEditor block = new ElementCaseEditor();
        block.setWidgetName("report0");
        FormElementCase cells = new FormElementCase();
        // The cell at column 0, row 0 reads column area of ds1, which ties the block to the data
        // set.
        cells.addCellElement(new DefaultTemplateCellElement(0, 0, new DSColumn("ds1", "area")));
        block.setElementCase(cells);
        ChartEditor chart = new ChartEditor();
        chart.setWidgetName("chart0");
        chart.setChartCollection(new ChartCollection(new MeterChart()));
        // Both widgets are 480 by 300, and the chart starts at x 480, so the two sit side by side
        // in the fit layout.
        made.getWFitLayout().addWidget(new WAbsoluteLayout.BoundsWidget(block, new Rectangle(0, 0, 480, 300)));
        made.getWFitLayout().addWidget(new WAbsoluteLayout.BoundsWidget(chart, new Rectangle(480, 0, 480, 300)));
        String path = "reportlets/demo/rich.frm";
        // The folder has to exist before saveTemplate writes rich.frm into it.
        new File(DESIGNER.work(), "reportlets/demo").mkdirs();
        JForm saved = new JForm(made, new FileNodeFILE(new FileNode(path, false)));
        SwingUtilities.invokeAndWait(() -> DesignerContext.getDesignerFrame().addAndActivateJTemplate(saved));
        assertTrue(saved.saveTemplate());
        // The saved form is closed so that the checks below run on the template reopened by path,
        // not on the object built above.
        SwingUtilities.invokeAndWait(() -> HistoryTemplateListCache.getInstance().closeSelectedReport(saved));

        // opened again, it holds all three
        SwingUtilities.invokeAndWait(() -> DesignerContext.getDesignerFrame().openOrActiveTemplate(path));
        // The reopened template is the current editing template; getTarget gives its Form model.
        Form form = ((JForm) HistoryTemplateListCache.getInstance().getCurrentEditingTemplate()).getTarget();
        assertTrue(form.getTableData("ds1") instanceof EmbeddedTableData);
        assertTrue(((ElementCaseEditor) form.getWidgetByName("report0")).getElementCase().cellIterator().hasNext());
        assertNotNull(((ChartEditor) form.getWidgetByName("chart0")).getChartCollection());

        // converted, the dashboard has the data set, the block's cells and the chart
        SwingUtilities.invokeAndWait(menuItem(DesignerContext.getDesignerFrame().getMenu(MenuHandler.SERVER), "FRM to FVS")::doClick);
        StringBuilder entries = new StringBuilder();
        try (ZipFile zip = new ZipFile(new File(DESIGNER.work(), "reportlets/demo/rich.fvs"))) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                // Every entry is read as text and joined with its name, so each check matches
                // whatever entry holds the part, and a failure prints them all.
                entries.append(entry.getName()).append(": ").append(IOUtils.inputStream2String(zip.getInputStream(entry))).append('\n');
            }
        }
        // The first entry's name and ": " come before any content, so a real match never starts at
        // 0, and > 0 works as a found check.
        assertTrue(entries.toString(), entries.indexOf("<TableData name=\"ds1\"") > 0
                && entries.indexOf("dsName=\"ds1\" columnName=\"area\"") > 0
                && entries.indexOf("<Chart class=\"" + MeterChart.class.getName() + "\">") > 0);
    }

    private static JMenuItem menuItem(JMenu menu, String itemName) {
        for (int i = 0; i < menu.getItemCount(); i++) {
            // JMenu.getItem returns null for components that are not menu items, such as
            // separators, so those are skipped. The first item with equal text wins, and null is
            // returned if none matches.
            if (menu.getItem(i) != null && itemName.equals(menu.getItem(i).getText())) {
                return menu.getItem(i);
            }
        }
        return null;
    }
}
