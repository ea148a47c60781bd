/*
 * Drives a running designer the way its web pages would, through JS-to-Java bridges. The class
 * rule starts the designer, and the setup method creates one dashboard. It then gives the editor
 * page a stub editor object whose functions return fixed answers, so Java calls back to the page
 * succeed. The tests share the dashboard, the editor bridge and a single refresh future. Most of
 * them open a chart in the single edit dialog and change a control on the Swing event thread. They
 * then poll until the saved chart file shows the change. The GeoLand and form tests return to the
 * dashboard's editor at the end, because the later tests expect it to be current.
 */
package com.fr.plugin.wysiwyg.chart;

import com.fr.chart.chartattr.ChartCollection;
import com.fr.chartx.data.DataSetDefinition;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.design.chartx.single.DataSetPane;
import com.fr.design.dialog.BasicPane;
import com.fr.design.gui.icombobox.UIComboBox;
import com.fr.design.mainframe.chart.gui.style.ChartTextAttrPane;
import com.fr.plugin.wysiwyg.chart.designer.fluid.FluidGraphicPane;
import com.fr.plugin.wysiwyg.chart.designer.fluid.FluidLabelPane;
import com.fr.plugin.wysiwyg.chart.designer.meter.MeterTableDataPane;
import com.fr.plugin.wysiwyg.chart.fluid.FluidChart;
import com.fr.plugin.wysiwyg.chart.meter.MeterColumnFieldCollection;
import com.fr.plugin.wysiwyg.chart.pixelgrid.PixelGridChart;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.chart.charttypes.ChartTypeManager;
import com.fr.design.chart.fun.impl.AbstractChartTypeUI;
import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.plugin.wysiwyg.DesignerUtils;
import com.fr.plugin.wysiwyg.chart.designer.comps.auto.AutoCustomGradualConfigPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.auto.AutoCustomTextFontPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.cardLayout.UIMultiLineTabGroupPane;
import com.fr.plugin.wysiwyg.chart.designer.meter.MeterStylePane;
import com.fr.design.file.HistoryTemplateListCache;
import com.fr.design.fun.MenuHandler;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.JForm;
import com.fr.plugin.wysiwyg.chart.meter.MeterChart;
import com.fr.plugin.wysiwyg.chart.openvideo.FormOpenVideoAttrAction;
import com.fr.plugin.wysiwyg.chart.openvideo.OpenVideoSettings;
import com.fr.plugin.wysiwyg.chart.openvideo.OpenVideoUtils;
import com.fr.plugin.wysiwyg.chart.openvideo.designer.OpenVideoSettingsPane;
import com.fr.plugin.wysiwyg.chart.type.OpenVideoType;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.UGeoLandChart;
import com.fr.plugin.wysiwyg.component.helper.ChartCollector;
import com.fr.plugin.wysiwyg.designer.DesignerJobs;
import com.fr.plugin.wysiwyg.preview.GeoLandEditPane;
import com.fr.plugin.wysiwyg.preview.jxbrowser.jscalljava.AbstractJSCallJavaBridge;
import com.fr.plugin.wysiwyg.preview.jxbrowser.jscalljava.JSCallJavaBridgeProvider;
import com.fr.plugin.wysiwyg.report.JDuchamp;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.js.JsObject;
import com.teamdev.jxbrowser.js.internal.JsFunctionImpl;
import com.teamdev.jxbrowser.js.internal.JsObjectImpl;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The chart jobs of a designer start (run under Xvfb): the chart types offered in the chart dialog
 * (job 1), a chart edited in the edit dialog the page opens (job 2: its Data tab bound to a data set
 * of the dashboard, a Style change and its sections and stages kept in the chart file), a form's opening video set
 * from the template menu, saved and read back on reopen (job 4) and a 3D GeoLand scene run into its
 * editing page (job 5).
 */
public class ChartDesignerJobsTest {

    /**
     * Starts the designer once for the whole class; its work directory holds the form file and the
     * H2 database used below.
     */
    @ClassRule
    public static final DesignerJobs DESIGNER = new DesignerJobs();
    /**
     * The dashboard template that every test works in.
     */
    private static JDuchamp duchamp;
    /**
     * Bridge of the editor page, used to open and place the edit dialog the way the page does.
     */
    private static AbstractJSCallJavaBridge<JsObject, ?> edit;
    /**
     * Completed by the stub refreshEditingWidget. A CompletableFuture completes only once, so once
     * any refresh has been seen, later waits on it return at once.
     */
    private static final CompletableFuture<Boolean> REFRESHED = new CompletableFuture<>();

    @BeforeClass
    public static void startDesignerWithADashboard() throws Exception {
        duchamp = DESIGNER.newDashboard();
        AbstractJSCallJavaBridge<?, ?> create = DesignerJobs.bridge(DesignerJobs.page(duchamp, "create/index.html"));
        // Creates the template through the create page's bridge, with an empty stories list.
        create.createTplWithName("Charts", "{\"stories\":[]}");
        // the editor page: where its chart config panel is, and what it does when asked
        Frame page = DesignerJobs.page(duchamp, "viewlet=");
        edit = DesignerJobs.bridge(page);
        JsObjectImpl editor = new JsObjectImpl(page);
        // Reports a fixed config panel of 600,10,300x500 at a dpi of 1; the expected bounds in the
        // edit-dialog test are derived from these numbers.
        editor.putProperty("getChartConfigPanelRect", new JsFunctionImpl(page, args -> "{\"x\":600,\"y\":10,\"width\":300,\"height\":500,\"dpi\":1}"));
        editor.putProperty("refreshEditingWidget", new JsFunctionImpl(page, args -> REFRESHED.complete(true)));
        // The remaining stubs return empty JSON or null, so that the Java side's calls to them do
        // not fail.
        editor.putProperty("getStoreSnapshot", new JsFunctionImpl(page, args -> "{}"));
        editor.putProperty("getFocusPoint", new JsFunctionImpl(page, args -> "{}"));
        editor.putProperty("setModified", new JsFunctionImpl(page, args -> null));
        editor.putProperty("rename", new JsFunctionImpl(page, args -> null));
        // Registers the stub object on the bridge, so that Java calls meant for the page reach
        // these functions.
        edit.registerIpc(editor);
    }

    @Test
    public void everyChartTypeOfPluginXmlIsOfferedWithItsAttributePanes() throws Exception {
        List<String> ids = new ArrayList<>();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.xml")) {
            // Collects the chartID of each IndependentChartProvider extension in document order.
            NodeList points = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                    .getDocumentElement().getElementsByTagName("extension");
            for (int i = 0; i < points.getLength(); i++) {
                Element e = (Element) points.item(i);
                if ("IndependentChartProvider".equals(e.getAttribute("point"))) {
                    ids.add(e.getAttribute("chartID"));
                }
            }
        }
        // Compares lists, so the offered chart IDs must match plugin.xml in count and in order.
        assertEquals(ids, ChartTypeManager.getInstance().getOfferedChartIDs());
        for (String id : ids) {
            AbstractChartTypeUI ui = (AbstractChartTypeUI) ChartTypeManager.getInstance().getUI(id);
            // The icon path must resolve to a resource on the class path.
            assertNotNull(id, getClass().getClassLoader().getResource(ui.getIconPath()));
            assertEquals(id, ChartTypeManager.getInstance().getCharts(id)[0].getID());
            // Only checks that the attribute panes can be built with a null argument.
            assertNotNull(id, ui.getAttrPaneArray(null));
        }
    }

    @Test
    public void editDialogFromThePageShowsThePanesAndWritesTheChartBack() throws Exception {
        ChartEditDialog dialog = open("meter-1.chart", "CAROUSEL_GAUGE");
        // the page reports where its config panel is; the dialog covers it below the toolbar
        edit.updateConfigDialogPos();
        java.awt.Point editor = DesignerUtils.getCurrentDuchampEditPane().getLocationOnScreen();
        // Worked numbers: with a dpi of 1 the expected bounds are x = editor.x + 600, y = editor.y
        // + 10 + 44, and height = 500 - 44 = 456. The dialog sits 44 pixels lower and is 44
        // shorter than the panel the page reports.
        Rectangle expected = new Rectangle(editor.x + 600, editor.y + 10 + 44, 300, 500 - 44);
        // Polls, because the dialog is moved and resized outside the test thread.
        waitFor(() -> expected.equals(dialog.getBounds()));

        MeterChart shown = dialog.getChartCollection().getSelectedChartProvider(MeterChart.class);
        // The meter starts with automatic gradual colours; the click below switches it to custom.
        assertTrue(shown.getMeterGraphic().getACGradualConfig().isAuto());
        // Reads and clicks the Swing components on the event thread.
        SwingUtilities.invokeAndWait(() -> {
            assertNotNull(DesignerJobs.find(dialog.getChartPropertyPane(), MeterStylePane.class));
            // the attribute tabs show their titles, not keys
            JTabbedPane tabs = DesignerJobs.find(dialog.getChartPropertyPane(), JTabbedPane.class);
            for (int i = 0; i < tabs.getTabCount(); i++) {
                // A title containing "_" is taken as an untranslated key.
                assertFalse(tabs.getTitleAt(i), tabs.getTitleAt(i).contains("_"));
            }
            UIButtonGroup<?> autoCustom = DesignerJobs.find(DesignerJobs.find(dialog.getChartPropertyPane(), AutoCustomGradualConfigPane.class), UIButtonGroup.class);
            ((AbstractButton) autoCustom.getComponent(1)).doClick();
        });

        // The change should make the dialog ask the page to refresh the widget, which completes
        // REFRESHED.
        assertTrue(REFRESHED.get(10, TimeUnit.SECONDS));
        waitFor(() -> {
            ChartCollection saved = saved("meter-1.chart", "CAROUSEL_GAUGE");
            // Polls the saved chart file until the gradual config reads as not automatic.
            return saved != null && !saved.getSelectedChartProvider(MeterChart.class).getMeterGraphic().getACGradualConfig().isAuto();
        });
    }

    @Test
    public void dataTabBindsTheChartToADataSetOfTheDashboardAndItsColumns() throws Exception {
        // An H2 database file in the work directory; DATABASE_TO_LOWER makes unquoted identifiers
        // lower case, so the table and column names match the strings used below.
        String url = "jdbc:h2:" + new File(DESIGNER.work(), "shop").getAbsolutePath() + ";DATABASE_TO_LOWER=TRUE";
        try (Connection connection = DriverManager.getConnection(url); Statement statement = connection.createStatement()) {
            // The table stays empty, because the test only needs its columns.
            statement.execute("create table sales(region varchar(20), amount int, goal int)");
        }
        // Registers "sales" as a data set of the dashboard, so that the Data tab can offer it.
        duchamp.getTarget().putTableData("sales", new DBTableData(new JDBCDatabaseConnection("org.h2.Driver", url, "", ""), "select region, amount, goal from sales"));
        ChartEditDialog dialog = open("meter-data.chart", "CAROUSEL_GAUGE");
        SwingUtilities.invokeAndWait(() -> {
            JTabbedPane tabs = DesignerJobs.find(dialog.getChartPropertyPane(), JTabbedPane.class);
            assertEquals("Data", tabs.getTitleAt(0));
            Container data = (Container) tabs.getComponentAt(0);
            // Choosing the data set first lets the field boxes of the meter data pane fill with
            // the query's columns.
            DesignerJobs.find(DesignerJobs.find(data, DataSetPane.class), UIComboBox.class).setSelectedItem("sales");
            List<UIComboBox> fields = findAll(DesignerJobs.find(data, MeterTableDataPane.class), UIComboBox.class);
            // The first field box is the display field and the second the value field, matching
            // the check below.
            fields.get(0).setSelectedItem("region");
            fields.get(1).setSelectedItem("amount");
        });

        waitFor(() -> {
            ChartCollection saved = saved("meter-data.chart", "CAROUSEL_GAUGE");
            // Each step yields null until its part exists, so the poll simply retries instead of
            // throwing.
            DataSetDefinition definition = saved == null ? null : saved.getSelectedChartProvider(MeterChart.class).getChartDataDefinition(DataSetDefinition.class);
            MeterColumnFieldCollection fields = definition == null ? null : definition.getColumnFieldCollection(MeterColumnFieldCollection.class);
            return fields != null && "sales".equals(definition.getNameTableData().getName())
                    && "region".equals(fields.getDisplay().getFieldName()) && "amount".equals(fields.getValue().getFieldName());
        });
    }

    @Test
    public void fontSizeChosenInTheStyleTabReachesTheChartFile() throws Exception {
        ChartEditDialog dialog = open("fluid-font.chart", "FLUID");
        SwingUtilities.invokeAndWait(() -> {
            FluidLabelPane label = showStyleTab(dialog, FluidLabelPane.class);
            // Sets a font size of 28 through the label pane's auto/custom text font control, after
            // its style tab has been shown.
            DesignerJobs.find(DesignerJobs.find(label, AutoCustomTextFontPane.class), ChartTextAttrPane.class).getFontSizeComboBox().setSelectedItem(28);
        });

        waitFor(() -> {
            ChartCollection saved = saved("fluid-font.chart", "FLUID");
            return saved != null && saved.getSelectedChartProvider(FluidChart.class).getLabel().getTextFont().getTextStyle().getSize() == 28;
        });
    }

    @Test
    public void pixelGridKeepsItsSectionCountThroughASave() throws Exception {
        ChartEditDialog dialog = open("pixel-grid.chart", "PIXEL_GRID");
        // The section count is read before the edit, from the chart as loaded into the dialog.
        int sections = dialog.getChartCollection().getSelectedChartProvider(PixelGridChart.class).getFluidGraphic().getPiecewiseConfig().getAreaNumber();
        SwingUtilities.invokeAndWait(() -> {
            UIButtonGroup<?> animation = DesignerJobs.find(showStyleTab(dialog, FluidGraphicPane.class), UIButtonGroup.class);
            ((AbstractButton) animation.getComponent(1 - animation.getSelectedIndex())).doClick();
        });

        waitFor(() -> saved("pixel-grid.chart", "PIXEL_GRID") != null);
        PixelGridChart saved = saved("pixel-grid.chart", "PIXEL_GRID").getSelectedChartProvider(PixelGridChart.class);
        // The chart starts with 3 sections, and the save must not change that count.
        assertEquals(3, sections);
        assertEquals(sections, saved.getFluidGraphic().getPiecewiseConfig().getAreaNumber());
    }

    /** Opens the chart widget's file in the edit dialog as the page does; the dialog once it shows that chart. */
    private static ChartEditDialog open(String file, String xtype) throws Exception {
        // The dialog is a single shared instance, so its current collection is recorded before the
        // new file is opened.
        ChartEditDialog dialog = ChartEditDialog.getInstance();
        ChartCollection before = dialog.getChartCollection();
        edit.populateChartEditPane(file, xtype);
        edit.showChartEditPane();
        // Waits until the dialog shows a different collection from before, meaning the requested
        // file has been loaded.
        waitFor(() -> dialog.isVisible() && dialog.getChartCollection() != before);
        // An empty task on the event thread lets the events already queued run first, so the panes
        // are built before the caller looks at them.
        SwingUtilities.invokeAndWait(() -> { });
        return dialog;
    }

    /** Clicks the style tab of the pane of the type, as the user does before editing it; the pane. */
    private static <T extends BasicPane> T showStyleTab(ChartEditDialog dialog, Class<T> type) {
        T pane = DesignerJobs.find(dialog.getChartPropertyPane(), type);
        // Clicks every tab toggle whose text equals the pane's title.
        for (JToggleButton tab : findAll(DesignerJobs.find(dialog.getChartPropertyPane(), UIMultiLineTabGroupPane.class), JToggleButton.class)) {
            if (pane.getTitle().equals(tab.getText())) {
                tab.doClick();
            }
        }
        return pane;
    }

    /** The chart file as the dashboard saved it, or null while it has none. */
    private static ChartCollection saved(String file, String xtype) {
        String path = DesignerUtils.getCurrentTemplatePath(duchamp);
        // Reads the file only after the edit cache has it for this template path; otherwise
        // returns null, so waitFor keeps polling.
        return DuchampIO.EDIT_CACHE.exist(path, file) ? ChartCollector.readChartCollection(path, file, true, xtype).getChartCollection() : null;
    }

    @Test
    public void geoLandSceneIsEditedInItsOwnPageWithTheChartRunIntoIt() throws Exception {
        edit.showGeoLand("geo-1.chart");
        // showGeoLand switches the dashboard into GeoLand mode; the GeoLand page is looked up only
        // after that.
        waitFor(duchamp::geoLandMode);
        Frame page = DesignerJobs.page(duchamp, "geoland/index.html");
        JSCallJavaBridgeProvider<?, ?> geoLand = DesignerJobs.bridge(page);
        assertTrue(DesignerJobs.find(duchamp, GeoLandEditPane.class) != null);
        assertTrue(ChartEditDialog.getInstance().getChartCollection().getSelectedChartProvider() instanceof UGeoLandChart);

        geoLand.initGeoLand();
        // initGeoLand should run a script that passes the scene options to Van.preview.setOptions;
        // the test waits for it among the page's executed scripts.
        waitFor(() -> page.executedScripts().stream().anyMatch(s -> s.startsWith("Van.preview.setOptions(")));
        String options = page.executedScripts().stream().filter(s -> s.startsWith("Van.preview.setOptions(")).findFirst().get();
        // The options must point to the world map's geographic JSON.
        assertTrue(options, options.contains("\"geoUrl\":\"assets/map/geographic/world.json\""));
        // back to the dashboard's editor the other jobs of this class work in
        geoLand.exitGeoLand("[0,0,0]", "[0,0,0]");
        // Waits for GeoLand mode to end, so that later tests find the dashboard's editor again.
        waitFor(() -> !duchamp.geoLandMode());
    }

    @Test
    public void formMenuActionSetsTheOpeningVideoThatIsSavedWithTheForm() throws Exception {
        String path = "reportlets/video.frm";
        // A minimal form with a template ID and a WFitLayout body, written into the work
        // directory's reportlets folder so it can be opened from the workspace.
        Files.write(new File(DESIGNER.work(), path).toPath(), ("<Form templateID=\"video-form\">"
                + "<Widget class=\"com.fr.form.ui.container.WFitLayout\" name=\"body\"/></Form>").getBytes(StandardCharsets.UTF_8));
        JForm jForm = openForm(path);
        JMenuItem item = DesignerJobs.menuItem(DesignerContext.getDesignerFrame().getMenu(MenuHandler.TEMPLATE), FormOpenVideoAttrAction.class);
        // invokeLater lets the test thread go on even if the click does not return while its
        // dialog is open.
        SwingUtilities.invokeLater(item::doClick);
        // A one-element array, so that the lambda can store the dialog it finds.
        final JDialog[] dialog = new JDialog[1];
        waitFor(() -> (dialog[0] = videoDialog()) != null);

        OpenVideoSettings chosen = new OpenVideoSettings();
        chosen.setUsable(true);
        chosen.setOpenVideoType(OpenVideoType.STYLE2);
        chosen.setTextContent("Welcome");
        SwingUtilities.invokeAndWait(() -> {
            // Fills the settings pane with the chosen values, then presses OK to apply them to the
            // form.
            DesignerJobs.find(dialog[0].getContentPane(), OpenVideoSettingsPane.class).populate(chosen);
            for (JButton button : findAll(dialog[0].getContentPane(), JButton.class)) {
                if ("OK".equals(button.getText())) {
                    button.doClick();
                }
            }
        });
        // Applying the settings marks the form unsaved, and saving must then succeed.
        assertFalse(jForm.isSaved());
        assertTrue(jForm.saveTemplate());

        // closed and opened again, the form has the opening video from its file
        SwingUtilities.invokeAndWait(() -> HistoryTemplateListCache.getInstance().closeSelectedReport(jForm));
        // Reopening reads the form from its file, so these values prove that the settings were
        // saved.
        OpenVideoSettings stored = OpenVideoUtils.getOpenVideoSettingsAttrFromTemplate(openForm(path).getTarget());
        assertEquals("Welcome", stored.getTextContent());
        assertEquals(OpenVideoType.STYLE2, stored.getOpenVideoType());
        // back to the dashboard the other jobs of this class work on
        SwingUtilities.invokeAndWait(() -> DesignerContext.getDesignerFrame().activateJTemplate(duchamp));
    }

    /** Opens the form as the designer opens a file of the workspace; it is the current template then. */
    private static JForm openForm(String path) throws Exception {
        // Opens the file on the event thread; the current editing template afterwards is taken to
        // be that form.
        SwingUtilities.invokeAndWait(() -> DesignerContext.getDesignerFrame().openOrActiveTemplate(path));
        return (JForm) HistoryTemplateListCache.getInstance().getCurrentEditingTemplate();
    }

    private static JDialog videoDialog() {
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            // Finds any showing JDialog that contains an OpenVideoSettingsPane; returns null until
            // one appears.
            if (w instanceof JDialog && w.isShowing() && DesignerJobs.find(((JDialog) w).getContentPane(), OpenVideoSettingsPane.class) != null) {
                return (JDialog) w;
            }
        }
        return null;
    }

    private static <T> List<T> findAll(Container c, Class<T> type) {
        List<T> all = new ArrayList<>();
        // Depth-first search: a component comes before its descendants, and the container passed
        // in is not itself tested.
        for (Component x : c.getComponents()) {
            if (type.isInstance(x)) {
                all.add(type.cast(x));
            }
            if (x instanceof Container) {
                all.addAll(findAll((Container) x, type));
            }
        }
        return all;
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
        // Polls every 50 ms for up to 10 seconds and throws AssertionError on timeout. The
        // condition is always checked at least once, and it runs on the calling thread.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }
}
