/*
 * Drives the Duchamp view endpoints of a running server end to end. Templates are written as .fvs
 * zips into the server's reportlets folder, either copied from a resource or built from a
 * DuchampTemplate, a chart collection and block XML; they are opened through
 * /view/duchamp?viewlet=…&responseType=json, and the returned session id is passed to the store,
 * widget, chart, compute, calculation, dependence, create and theme requests. putDemoTemplate,
 * openDemo and openSalesTemplate are also used by DataPushTest. The work folder, and the H2
 * databases kept there, are shared by every test of the class. The last tests exercise block
 * save/read and the cache-to-zip packer without going through HTTP.
 */
package com.fr.plugin.wysiwyg.web;

import com.fr.base.Parameter;
import com.fr.chart.chartattr.ChartCollection;
import com.fr.chartx.data.DataSetDefinition;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.data.impl.NameTableData;
import com.fr.form.event.Listener;
import com.fr.host.RunningServer;
import com.fr.js.JavaScriptImpl;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.chart.fluid.FluidChart;
import com.fr.plugin.wysiwyg.io.sync.ZipSyncUtils;
import com.fr.plugin.wysiwyg.report.DuchampChartCollection;
import com.fr.plugin.wysiwyg.report.DuchampElementCaseWidget;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Job 2: a template in the work folder is opened, its store, widgets and charts are served from its session; a theme is applied to its report block. */
public class DuchampViewTest {

    /**
     * One server for the whole class; every template and database a test writes stays in its work
     * folder for the tests that follow.
     */
    @ClassRule
    public static RunningServer server = new RunningServer();

    /**
     * Puts the small template of the test resources into the work folder as reportlets/demo.fvs: a zip
     * of editor.tpl (the Duchamp XML), store.json (one story with a chart, an extended chart, a text and
     * the report block "Table"; its resources and one formula compute "sum-1") and ec-1.ec (the block's
     * cells, one of them the formula =40+2).
     */
    static void putDemoTemplate(RunningServer server) throws Exception {
        // Templates under reportlets are opened by their path relative to it, as in
        // viewlet=demo.fvs.
        Path reportlets = server.work().toPath().resolve("reportlets");
        Files.createDirectories(reportlets);
        try (InputStream in = DuchampViewTest.class.getResourceAsStream("demo.fvs")) {
            // Files.copy without REPLACE_EXISTING throws when demo.fvs is already there, so this
            // may run only once per work folder.
            Files.copy(in, reportlets.resolve("demo.fvs"));
        }
    }

    /** Opens demo.fvs and gives the id of its session. */
    static String openDemo(RunningServer server) throws Exception {
        // With responseType=json the view answers with JSON carrying sessionId rather than the
        // HTML page.
        RunningServer.Response r = server.get("/view/duchamp?viewlet=demo.fvs&responseType=json");
        assertEquals(r.text(), 200, r.status);
        return new JSONObject(r.text()).getString("sessionId");
    }

    /**
     * Puts reportlets/sales/regions.fvs into the work folder, over an H2 database of the work folder
     * (table orders: four rows; table lines: 250 rows): data sets orders, big_orders (the orders of at
     * least ${minAmount}, its parameter minAmount=100) and lines; the chart chart-1 on orders, the
     * report block ec-1 (a title, a data column on orders' region, a text below it) and the computes
     * all-lines (every row of lines), big (the amounts of big_orders) and chart-c (the chart). Opens it
     * and gives the id of its session.
     */
    static String openSalesTemplate(RunningServer server) throws Exception {
        // The H2 database lives in the work folder; DATABASE_TO_LOWER makes unquoted names
        // lower-case, matching the lower-case names used in the SQL and the block XML.
        String url = "jdbc:h2:" + new File(server.work(), "sales").getAbsolutePath() + ";DATABASE_TO_LOWER=TRUE";
        try (Connection connection = DriverManager.getConnection(url); Statement statement = connection.createStatement()) {
            statement.execute("create table if not exists orders(region varchar(20), amount int)");
            statement.execute("create table if not exists lines(n int)");
            // Rows are inserted only while orders is empty, so repeated calls against the same
            // work folder keep exactly four orders and 250 lines, which the asserted results
            // depend on.
            if (!statement.executeQuery("select * from orders").next()) {
                statement.execute("insert into orders values ('East', 120), ('West', 75), ('East', 30), ('South', 160)");
                // H2's system_range(1, 250) yields the numbers 1 to 250, one row each.
                statement.execute("insert into lines select * from system_range(1, 250)");
            }
        }
        DuchampTemplate template = DuchampTemplate.createIgnoreStore();
        JDBCDatabaseConnection database = new JDBCDatabaseConnection("org.h2.Driver", url, "", "");
        template.putTableData("orders", new DBTableData(database, "select region, amount from orders"));
        // The ${minAmount} placeholder is filled from the data set's parameter, whose value "100"
        // keeps East 120 and South 160 out of the four orders.
        DBTableData big = new DBTableData(database, "select region, amount from orders where amount >= ${minAmount}");
        big.setParameters(new Parameter[]{new Parameter("minAmount", "100")});
        template.putTableData("big_orders", big);
        template.putTableData("lines", new DBTableData(database, "select n from lines"));
        // The store lists two widgets, maps each widget id to its zip entry through resources, and
        // defines the computes all-lines, big and chart-c.
        template.setStringStore("{\"stories\":[{\"id\":\"story-1\",\"name\":\"Page 1\",\"type\":\"d-story\",\"widgets\":["
                + "{\"id\":\"chart-1\",\"name\":\"Sales\",\"type\":\"d-chart-COLUMN\",\"props\":{}},"
                + "{\"id\":\"ec-1\",\"name\":\"Orders\",\"type\":\"d-workbook\",\"props\":{\"workbookName\":\"ec-1.ec\"}}]}],"
                + "\"resources\":{\"chart-1\":{\"name\":\"chart-1.chart\"},\"ec-1\":{\"name\":\"ec-1.ec\"}},\"computes\":{"
                + "\"all-lines\":{\"type\":\"dataset\",\"datasetName\":\"lines\",\"columns\":[{\"name\":\"n\",\"summary\":\"\",\"group\":false}]},"
                + "\"big\":{\"type\":\"dataset\",\"datasetName\":\"big_orders\",\"columns\":[{\"name\":\"amount\",\"summary\":\"\",\"group\":false}]},"
                + "\"chart-c\":{\"type\":\"chart\",\"id\":\"chart-1\",\"payload\":{\"chartType\":\"d-chart-COLUMN\"}}}}");
        // The chart's data comes from the data set named orders, which the dependence requests
        // then report.
        DataSetDefinition definition = new DataSetDefinition();
        definition.setNameTableData(new NameTableData("orders"));
        FluidChart chart = new FluidChart();
        chart.setChartDataDefinition(definition);
        File folder = new File(server.work(), "reportlets/sales");
        folder.mkdirs();
        // The zip holds editor.tpl, chart-1.chart and ec-1.ec, the entry names the store's
        // resources point to.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder, "regions.fvs")))) {
            ByteArrayOutputStream part = new ByteArrayOutputStream();
            // The template is exported into a buffer first; reset empties the buffer afterwards so
            // the chart bytes are not written behind the template's.
            template.export(part);
            zip.putNextEntry(new ZipEntry("editor.tpl"));
            zip.write(part.toByteArray());
            part.reset();
            new DuchampChartCollection(new ChartCollection(chart)).save(part);
            zip.putNextEntry(new ZipEntry("chart-1.chart"));
            zip.write(part.toByteArray());
            zip.putNextEntry(new ZipEntry("ec-1.ec"));
            // Column 0 holds a title, a data column on orders.region and a text; when calculated,
            // the data column expands over the four orders rows.
            zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DuchampElementCaseWidget>\n<ElementCaseEditor>\n"
                    + "<WidgetAttr name=\"Orders\" id=\"ec-1\" invisible=\"false\" disabled=\"false\"/>\n<FormElementCase>\n"
                    + "<C c=\"0\" r=\"0\" cs=\"1\" rs=\"1\"><O>Region</O></C>\n"
                    + "<C c=\"0\" r=\"1\" cs=\"1\" rs=\"1\"><O t=\"DSColumn\" dsName=\"orders\" columnName=\"region\"/></C>\n"
                    + "<C c=\"0\" r=\"2\" cs=\"1\" rs=\"1\"><O>End</O></C>\n"
                    + "</FormElementCase>\n</ElementCaseEditor>\n</DuchampElementCaseWidget>\n").getBytes(StandardCharsets.UTF_8));
        }
        // The template under reportlets/sales is opened by its subfolder path.
        RunningServer.Response session = server.get("/view/duchamp?viewlet=sales/regions.fvs&responseType=json");
        assertEquals(session.text(), 200, session.status);
        return new JSONObject(session.text()).getString("sessionId");
    }

    @BeforeClass
    public static void template() throws Exception {
        putDemoTemplate(server);
    }

    @Test
    public void thePageStoreWidgetsAndChartsAnswerForTheTemplate() throws Exception {
        // Without responseType the same URL gives the HTML page, which names the template.
        RunningServer.Response page = server.get("/view/duchamp?viewlet=demo.fvs");
        assertEquals(page.text(), 200, page.status);
        assertTrue(page.contentType.startsWith("text/html"));
        assertTrue(page.text().contains("demo.fvs"));

        String session = openDemo(server);

        RunningServer.Response store = server.get("/view/duchamp/store?sessionID=" + session);
        assertEquals(store.text(), 200, store.status);
        JSONObject storeJO = new JSONObject(store.text());
        assertTrue(storeJO.getString("store").contains("chart-1"));
        // This namespace is the path that DataPushTest's websocket client connects to.
        assertEquals("/fvs-data-push", storeJO.getJSONObject("websocket").getString("webSocketNameSpace"));
        // on a trial licence no function point is named, so none refuses the page
        assertEquals(0, storeJO.getJSONObject("functionPointsSupport").length());
        assertTrue(!storeJO.has("functionPointMarker"));

        RunningServer.Response widgets = server.get("/view/duchamp/widgets?sessionID=" + session);
        assertEquals(widgets.text(), 200, widgets.status);
        JSONObject widgetsJO = new JSONObject(widgets.text());
        // The total counts the widget list's entries, one per story; the demo has one story.
        assertEquals(1, widgetsJO.getInt("total"));
        assertEquals("Page 1", widgetsJO.getJSONArray("pageNames").getString(0));
        // the extended chart (carousel bar) is left out of the list
        JSONArray storyWidgets = widgetsJO.getJSONArray("widgets").getJSONArray(0);
        assertTrue(storyWidgets.toString().contains("chart-1"));
        assertTrue(!storyWidgets.toString().contains("carousel-1"));

        // The chart is looked up by widget id and chart type within the session.
        RunningServer.Response chart = server.get("/view/duchamp/chart/json?sessionID=" + session + "&widgetId=chart-1&chartType=d-chart-COLUMN");
        assertEquals(chart.text(), 200, chart.status);
        assertEquals(1, new JSONObject(chart.text()).getInt("chartCount"));

        // a compute of the store: its formula column
        RunningServer.Response compute = server.post("/view/duchamp/compute?sessionID=" + session, "application/x-www-form-urlencoded",
                ("stateId=s1&computeCounts=1&configs=" + URLEncoder.encode("[{\"key\":\"sum-1\"}]", "UTF-8")).getBytes(StandardCharsets.UTF_8));
        assertEquals(compute.text(), 200, compute.status);
        assertEquals(2, new JSONObject(compute.text()).getJSONObject("result").getJSONArray("sum-1").getInt(0));

        // the report block is computed: its formula cell gives 42
        RunningServer.Response calculation = server.get("/view/duchamp/widget/calculation?sessionID=" + session + "&widgetId=ec-1&widgetType=d-workbook");
        assertEquals(calculation.text(), 200, calculation.status);
        JSONArray cells = new JSONObject(calculation.text()).getJSONArray("pages").getJSONObject(0).getJSONArray("cells");
        // Index 3 of the cell list is the formula cell =40+2, so this depends on the order in
        // which cells are returned.
        assertEquals("42", cells.getJSONObject(3).getString("text"));
    }

    @Test
    public void aThemeAppliedToAReportBlockStylesItsCellsAndKeepsTheirLinks() throws Exception {
        // a block whose cell has theme colours (text: place 1, background: place 0) and a link popping up an arc column
        String ec = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DuchampElementCaseWidget><ElementCaseEditor applyWithPXUnit=\"true\">"
                + "<WidgetAttr name=\"Links\" id=\"ec-links\"/><FormElementCase><C c=\"0\" r=\"0\" cs=\"1\" rs=\"1\"><O>North</O>"
                + "<Style><FRFont name=\"Arial\" style=\"0\" size=\"9\" color=\"-16777216\" hor=\"1\" ver=\"0\"/>"
                + "<Background color=\"-1\" hor=\"0\" ver=\"0\"/></Style>"
                + "<NameJavaScriptGroup><NameJavaScript name=\"pop\"><JavaScript class=\"ChartHyperPoplink\"><ChartCollection selectedIndex=\"0\">"
                + "<Chart class=\"com.fr.plugin.wysiwyg.chart.column.arccolumn.ArcColumnChart\"/></ChartCollection></JavaScript></NameJavaScript>"
                + "</NameJavaScriptGroup></C></FormElementCase></ElementCaseEditor></DuchampElementCaseWidget>";
        // The editor.tpl entry is copied from demo.fvs, with a new store whose only widget is the
        // block ec-links.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(server.work(), "reportlets/regions.fvs")));
             java.util.zip.ZipFile demo = new java.util.zip.ZipFile(new File(server.work(), "reportlets/demo.fvs"))) {
            zip.putNextEntry(new ZipEntry("editor.tpl"));
            // IOUtils.inputStream2Bytes reads the demo's editor.tpl entry so its bytes can be
            // written into the new zip.
            zip.write(com.fr.general.IOUtils.inputStream2Bytes(demo.getInputStream(demo.getEntry("editor.tpl"))));
            zip.putNextEntry(new ZipEntry("store.json"));
            zip.write(("{\"stories\":[{\"id\":\"story-1\",\"name\":\"Page 1\",\"type\":\"d-story\",\"widgets\":[{\"id\":\"ec-links\","
                    + "\"name\":\"Links\",\"type\":\"d-workbook\",\"props\":{\"workbookName\":\"ec-links.ec\"}}]}],"
                    + "\"resources\":{\"ec-links\":{\"name\":\"ec-links.ec\"}}}").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("ec-links.ec"));
            zip.write(ec.getBytes(StandardCharsets.UTF_8));
        }
        String session = new JSONObject(server.get("/view/duchamp?viewlet=regions.fvs&responseType=json").text()).getString("sessionId");
        // no file path given: the block is saved to the file it was read from
        String theme = "{\"id\":\"ec-links\",\"type\":\"d-workbook\","
                + "\"themeColors\":{\"theme\":\"light\",\"backgroundColor\":\"#102030\",\"textColor\":\"#00ff00\","
                + "\"groupColor\":{\"palette\":\"mine\",\"colors\":[\"#336699\"]}},"
                + "\"chartWidgetStyle\":{\"tooltip\":{\"fontFamily\":\"Verdana\",\"fontWeight\":\"bold\",\"color\":\"#ff00ff\"}}}";
        RunningServer.Response applied = server.post("/view/duchamp/theme/apply/widgetStyle?sessionID=" + session, "application/json",
                theme.getBytes(StandardCharsets.UTF_8));
        assertEquals(applied.text(), 200, applied.status);

        Path saved;
        // The whole work folder is searched because the test does not fix where the block is
        // saved; only a plain file named ec-links.ec matches, not a zip entry.
        try (java.util.stream.Stream<Path> files = Files.walk(server.work().toPath())) {
            saved = files.filter(f -> f.getFileName().toString().equals("ec-links.ec")).findFirst().orElse(null);
        }
        assertTrue("no saved block", saved != null);
        String xml = new String(Files.readAllBytes(saved), StandardCharsets.UTF_8);
        // the cell takes the theme's colours and keeps its pop-up chart, whose tooltip takes the theme's font
        assertTrue(xml, xml.contains("color=\"" + 0xff00ff00 + "\" hor=\"1\""));
        // Likewise the background #102030 becomes 0xff102030, printed as -15720400.
        assertTrue(xml, xml.contains("<Background color=\"" + 0xff102030 + "\" hor=\"0\""));
        assertTrue(xml, xml.contains("<NameJavaScript name=\"pop\"") && xml.contains("<JavaScript class=\"ChartHyperPoplink\"")
                && xml.contains("column.arccolumn.ArcColumnChart"));
        // The tooltip font becomes Verdana, with bold giving style 1, the size of 9 kept and the
        // colour #ff00ff printed as -65281.
        assertTrue(xml, xml.contains("<FRFont name=\"Verdana\" style=\"1\" size=\"9.0\" foreground=\"" + 0xffff00ff + "\""));
    }

    @Test
    public void aDataSetComputeGroupsTheRowsAndSumsEachGroup() throws Exception {
        // The table is created without "if not exists", so this test can run only once per work
        // folder.
        String url = "jdbc:h2:" + new File(server.work(), "shop").getAbsolutePath() + ";DATABASE_TO_LOWER=TRUE";
        try (Connection connection = DriverManager.getConnection(url); Statement statement = connection.createStatement()) {
            statement.execute("create table orders(region varchar(20), amount int)");
            statement.execute("insert into orders values ('East', 120), ('West', 75), ('East', 30), ('South', 60)");
        }
        DuchampTemplate template = DuchampTemplate.createIgnoreStore();
        template.putTableData("orders", new DBTableData(new JDBCDatabaseConnection("org.h2.Driver", url, "", ""), "select region, amount from orders"));
        // The compute groups by region and sums amount, so East is 120 + 30 = 150 while West (75)
        // and South (60) each keep their single row.
        template.setStringStore("{\"computes\":{\"by-region\":{\"type\":\"dataset\",\"datasetName\":\"orders\",\"columns\":["
                + "{\"name\":\"region\",\"summary\":\"\",\"group\":true},{\"name\":\"amount\",\"summary\":\"sum\",\"group\":false}]}}}");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(server.work(), "reportlets/orders.fvs")))) {
            zip.putNextEntry(new ZipEntry("editor.tpl"));
            // The template is exported straight into the open zip entry; no buffer is needed,
            // since it is the only entry.
            template.export(zip);
        }
        RunningServer.Response session = server.get("/view/duchamp?viewlet=orders.fvs&responseType=json");
        RunningServer.Response compute = server.post("/view/duchamp/compute?sessionID=" + new JSONObject(session.text()).getString("sessionId"),
                "application/x-www-form-urlencoded", ("stateId=s1&computeCounts=1&configs=" + URLEncoder.encode("[{\"key\":\"by-region\"}]", "UTF-8")).getBytes(StandardCharsets.UTF_8));
        assertEquals(compute.text(), 200, compute.status);
        JSONArray result = new JSONObject(compute.text()).getJSONObject("result").getJSONArray("by-region");
        // Groups keep the order in which their regions first appear in the rows.
        assertEquals("[[\"East\",\"West\",\"South\"],[150,75,60]]", result.toString());
    }

    /**
     * query is appended to the URL as is, so it must begin with "&", as in "&isEdit=true"; an
     * empty string sends the plain request.
     */
    private static RunningServer.Response compute(String session, String key, String query) throws Exception {
        return server.post("/view/duchamp/compute?sessionID=" + session + query, "application/x-www-form-urlencoded",
                ("stateId=s1&computeCounts=1&configs=" + URLEncoder.encode("[{\"key\":\"" + key + "\"}]", "UTF-8")).getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void aReportBlockNamesTheDataSetsItsCellsRead() throws Exception {
        String session = openSalesTemplate(server);
        // The block is calculated in this session before its data sets are asked for.
        assertEquals(200, server.get("/view/duchamp/widget/calculation?sessionID=" + session + "&widgetId=ec-1&widgetType=d-workbook").status);

        // Each field pairs a key with compute configs; the answer maps that key to the names of
        // the data sets those configs read.
        RunningServer.Response ds = server.post("/view/duchamp/compute/attribute/dependence/ds?sessionID=" + session, "application/x-www-form-urlencoded",
                ("fields=" + URLEncoder.encode("[{\"key\":\"k\",\"configs\":[{\"type\":\"workbook\",\"id\":\"ec-1\"}]}]", "UTF-8")).getBytes(StandardCharsets.UTF_8));
        assertEquals(ds.text(), 200, ds.status);
        assertEquals("[\"orders\"]", new JSONObject(ds.text()).getJSONArray("k").toString());
    }

    @Test
    public void aNewReportBlockIsCreatedAndSaved() throws Exception {
        String session = openSalesTemplate(server);
        // The snapshot is a JSON string inside the JSON payload, hence the doubled escaping, and
        // the whole payload is then URL-encoded as a form value.
        RunningServer.Response created = server.post("/view/duchamp/widget/create?sessionID=" + session + "&widgetType=d-workbook&mainResourceId=ec-2",
                "application/x-www-form-urlencoded", ("payload=" + URLEncoder.encode(
                        "{\"snapshot\":\"{\\\"id\\\":\\\"ec-2\\\",\\\"name\\\":\\\"Block 2\\\",\\\"type\\\":\\\"d-workbook\\\"}\"}", "UTF-8")).getBytes(StandardCharsets.UTF_8));
        assertEquals(created.text(), 200, created.status);
        JSONObject resource = new JSONArray(created.text()).getJSONObject(0);
        // The created report block comes back as a resource of type ec.
        assertEquals("ec", resource.getString("type"));
    }

    @Test
    public void aDataColumnGivesItsColumnsValuesAndMovesTheRowsBelowDown() throws Exception {
        String session = openSalesTemplate(server);
        RunningServer.Response calculation = server.get("/view/duchamp/widget/calculation?sessionID=" + session + "&widgetId=ec-1&widgetType=d-workbook");
        assertEquals(calculation.text(), 200, calculation.status);
        JSONArray cells = new JSONObject(calculation.text()).getJSONArray("pages").getJSONObject(0).getJSONArray("cells");
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < cells.length(); i++) {
            texts.append(cells.getJSONObject(i).getInt("row")).append(':').append(cells.getJSONObject(i).getString("text")).append(' ');
        }
        // The data column fills rows 1 to 4 with the four regions in table order, which moves the
        // text End from row 2 to row 5.
        assertEquals("0:Region 1:East 2:West 3:East 4:South 5:End ", texts.toString());
    }

    @Test
    public void inEditModeADataSetGivesAtMostTheCappedRows() throws Exception {
        String session = openSalesTemplate(server);
        RunningServer.Response edit = compute(session, "all-lines", "&isEdit=true");
        assertEquals(edit.text(), 200, edit.status);
        // Edit mode returns 200 of the 250 rows in lines; the view request below returns all 250.
        assertEquals(200, new JSONObject(edit.text()).getJSONObject("result").getJSONArray("all-lines").getJSONArray(0).length());

        RunningServer.Response view = compute(session, "all-lines", "");
        assertEquals(250, new JSONObject(view.text()).getJSONObject("result").getJSONArray("all-lines").getJSONArray(0).length());
    }

    @Test
    public void withTheSmartCacheOffATemplateIsStillOpened() throws Exception {
        // The property is set only for this test; the finally block clears it so later tests in
        // the same JVM open templates as usual.
        System.setProperty("fvs.smart.cache", "false");
        try {
            String session = openDemo(server);
            RunningServer.Response store = server.get("/view/duchamp/store?sessionID=" + session);
            assertEquals(store.text(), 200, store.status);
            assertTrue(store.text(), new JSONObject(store.text()).getString("store").contains("chart-1"));
        } finally {
            System.clearProperty("fvs.smart.cache");
        }
    }

    @Test
    public void aTemplateOfVersion3Point10TakesItsStoreFromStoreJson() throws Exception {
        DuchampTemplate template = DuchampTemplate.createIgnoreStore();
        template.setStringStore("{\"stories\":[],\"from\":\"editor\"}");
        ByteArrayOutputStream editor = new ByteArrayOutputStream();
        template.export(editor);
        // Only the visVersion attribute is rewritten to 3.10.0; editor.tpl and store.json hold
        // stores that differ in "from", so the assertion shows which one was loaded.
        String xml = new String(editor.toByteArray(), StandardCharsets.UTF_8).replaceFirst("visVersion=\"[^\"]*\"", "visVersion=\"3.10.0\"");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(server.work(), "reportlets/versioned.fvs")))) {
            zip.putNextEntry(new ZipEntry("editor.tpl"));
            zip.write(xml.getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("store.json"));
            zip.write("{\"stories\":[],\"from\":\"json\"}".getBytes(StandardCharsets.UTF_8));
        }
        RunningServer.Response session = server.get("/view/duchamp?viewlet=versioned.fvs&responseType=json");
        assertEquals(session.text(), 200, session.status);
        RunningServer.Response store = server.get("/view/duchamp/store?sessionID=" + new JSONObject(session.text()).getString("sessionId"));
        assertEquals(store.text(), 200, store.status);
        assertTrue(store.text(), new JSONObject(store.text()).getString("store").contains("\"from\":\"json\""));
    }

    @Test
    public void aReportBlockKeepsItsListenersWhenSaved() throws Exception {
        String ec = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DuchampElementCaseWidget>\n<ElementCaseEditor>\n"
                + "<WidgetAttr name=\"Orders\" id=\"ec-1\" invisible=\"false\" disabled=\"false\"/>\n<FormElementCase>\n"
                + "<C c=\"0\" r=\"0\" cs=\"1\" rs=\"1\"><O>Region</O></C>\n</FormElementCase>\n</ElementCaseEditor>\n"
                + "<Listener event=\"click\"><JavaScript><Content><![CDATA[alert(1)]]></Content></JavaScript></Listener>\n"
                + "</DuchampElementCaseWidget>\n";
        DuchampElementCaseWidget block = new DuchampElementCaseWidget();
        // read returns true when the block was parsed.
        assertTrue(block.read(new ByteArrayInputStream(ec.getBytes(StandardCharsets.UTF_8))));
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // The listener must survive a save followed by a fresh read, not just the first parse.
        block.save(saved);

        DuchampElementCaseWidget reread = new DuchampElementCaseWidget();
        assertTrue(reread.read(new ByteArrayInputStream(saved.toByteArray())));
        Listener listener = reread.getListener(0);
        assertTrue(saved.toString("UTF-8"), listener != null);
        assertEquals("click", listener.getEventName());
        // The action is cast to JavaScriptImpl to compare the script text from the CDATA section.
        assertEquals("alert(1)", ((JavaScriptImpl) listener.getAction()).getContent());
    }

    @Test
    public void aCacheThatCannotBePackedLeavesItsZipAsItWas() throws Exception {
        // a template zip outside reportlets, packed in place, and its cache without editor.tpl
        File zip = new File(server.work(), "assets/fvs/kept/kept.fvs");
        zip.getParentFile().mkdirs();
        byte[] content = Files.readAllBytes(new File(server.work(), "reportlets/demo.fvs").toPath());
        Files.write(zip.toPath(), content);
        File cache = new File(server.work(), "assets/fvs/kept/cache");
        cache.mkdirs();
        // The cache holds only store.json, with no editor.tpl.
        Files.write(new File(cache, "store.json").toPath(), "{}".getBytes(StandardCharsets.UTF_8));
        try {
            ZipSyncUtils.doCache2Zip("FVSIO", "assets/fvs/kept/cache", zip.getAbsolutePath());
            // fail throws an AssertionError, which is not a RuntimeException, so the catch below
            // does not swallow it.
            fail("a cache without editor.tpl must not be packed");
        } catch (RuntimeException expected) {
            // refused
        }
        // The zip must still hold exactly its original bytes after the refused pack.
        assertArrayEquals(content, Files.readAllBytes(zip.toPath()));
    }
}
