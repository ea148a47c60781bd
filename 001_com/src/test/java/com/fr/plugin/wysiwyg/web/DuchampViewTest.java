package com.fr.plugin.wysiwyg.web;

import com.fr.data.impl.DBTableData;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.host.RunningServer;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 2: a template in the work folder is opened, its store, widgets and charts are served from its session; a theme is applied to its report block. */
public class DuchampViewTest {

    @ClassRule
    public static RunningServer server = new RunningServer();

    /**
     * Puts the small template of the test resources into the work folder as reportlets/demo.fvs: a zip
     * of editor.tpl (the Duchamp XML), store.json (one story with a chart, an extended chart, a text and
     * the report block "Table"; its resources and one formula compute "sum-1") and ec-1.ec (the block's
     * cells, one of them the formula =40+2).
     */
    static void putDemoTemplate(RunningServer server) throws Exception {
        Path reportlets = server.work().toPath().resolve("reportlets");
        Files.createDirectories(reportlets);
        try (InputStream in = DuchampViewTest.class.getResourceAsStream("demo.fvs")) {
            Files.copy(in, reportlets.resolve("demo.fvs"));
        }
    }

    /** Opens demo.fvs and gives the id of its session. */
    static String openDemo(RunningServer server) throws Exception {
        RunningServer.Response r = server.get("/view/duchamp?viewlet=demo.fvs&responseType=json");
        assertEquals(r.text(), 200, r.status);
        return new JSONObject(r.text()).getString("sessionId");
    }

    @BeforeClass
    public static void template() throws Exception {
        putDemoTemplate(server);
    }

    @Test
    public void thePageStoreWidgetsAndChartsAnswerForTheTemplate() throws Exception {
        RunningServer.Response page = server.get("/view/duchamp?viewlet=demo.fvs");
        assertEquals(page.text(), 200, page.status);
        assertTrue(page.contentType.startsWith("text/html"));
        assertTrue(page.text().contains("demo.fvs"));

        String session = openDemo(server);

        RunningServer.Response store = server.get("/view/duchamp/store?sessionID=" + session);
        assertEquals(store.text(), 200, store.status);
        JSONObject storeJO = new JSONObject(store.text());
        assertTrue(storeJO.getString("store").contains("chart-1"));
        assertEquals("/fvs-data-push", storeJO.getJSONObject("websocket").getString("webSocketNameSpace"));
        // on a trial licence no function point is named, so none refuses the page
        assertEquals(0, storeJO.getJSONObject("functionPointsSupport").length());
        assertTrue(!storeJO.has("functionPointMarker"));

        RunningServer.Response widgets = server.get("/view/duchamp/widgets?sessionID=" + session);
        assertEquals(widgets.text(), 200, widgets.status);
        JSONObject widgetsJO = new JSONObject(widgets.text());
        assertEquals(1, widgetsJO.getInt("total"));
        assertEquals("Page 1", widgetsJO.getJSONArray("pageNames").getString(0));
        // the extended chart (carousel bar) is left out of the list
        JSONArray storyWidgets = widgetsJO.getJSONArray("widgets").getJSONArray(0);
        assertTrue(storyWidgets.toString().contains("chart-1"));
        assertTrue(!storyWidgets.toString().contains("carousel-1"));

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
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(server.work(), "reportlets/regions.fvs")));
             java.util.zip.ZipFile demo = new java.util.zip.ZipFile(new File(server.work(), "reportlets/demo.fvs"))) {
            zip.putNextEntry(new ZipEntry("editor.tpl"));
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
        try (java.util.stream.Stream<Path> files = Files.walk(server.work().toPath())) {
            saved = files.filter(f -> f.getFileName().toString().equals("ec-links.ec")).findFirst().orElse(null);
        }
        assertTrue("no saved block", saved != null);
        String xml = new String(Files.readAllBytes(saved), StandardCharsets.UTF_8);
        // the cell takes the theme's colours and keeps its pop-up chart, whose tooltip takes the theme's font
        assertTrue(xml, xml.contains("color=\"" + 0xff00ff00 + "\" hor=\"1\""));
        assertTrue(xml, xml.contains("<Background color=\"" + 0xff102030 + "\" hor=\"0\""));
        assertTrue(xml, xml.contains("<NameJavaScript name=\"pop\"") && xml.contains("<JavaScript class=\"ChartHyperPoplink\"")
                && xml.contains("column.arccolumn.ArcColumnChart"));
        assertTrue(xml, xml.contains("<FRFont name=\"Verdana\" style=\"1\" size=\"9.0\" foreground=\"" + 0xffff00ff + "\""));
    }

    @Test
    public void aDataSetComputeGroupsTheRowsAndSumsEachGroup() throws Exception {
        String url = "jdbc:h2:" + new File(server.work(), "shop").getAbsolutePath() + ";DATABASE_TO_LOWER=TRUE";
        try (Connection connection = DriverManager.getConnection(url); Statement statement = connection.createStatement()) {
            statement.execute("create table orders(region varchar(20), amount int)");
            statement.execute("insert into orders values ('East', 120), ('West', 75), ('East', 30), ('South', 60)");
        }
        DuchampTemplate template = DuchampTemplate.createIgnoreStore();
        template.putTableData("orders", new DBTableData(new JDBCDatabaseConnection("org.h2.Driver", url, "", ""), "select region, amount from orders"));
        template.setStringStore("{\"computes\":{\"by-region\":{\"type\":\"dataset\",\"datasetName\":\"orders\",\"columns\":["
                + "{\"name\":\"region\",\"summary\":\"\",\"group\":true},{\"name\":\"amount\",\"summary\":\"sum\",\"group\":false}]}}}");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(server.work(), "reportlets/orders.fvs")))) {
            zip.putNextEntry(new ZipEntry("editor.tpl"));
            template.export(zip);
        }
        RunningServer.Response session = server.get("/view/duchamp?viewlet=orders.fvs&responseType=json");
        RunningServer.Response compute = server.post("/view/duchamp/compute?sessionID=" + new JSONObject(session.text()).getString("sessionId"),
                "application/x-www-form-urlencoded", ("stateId=s1&computeCounts=1&configs=" + URLEncoder.encode("[{\"key\":\"by-region\"}]", "UTF-8")).getBytes(StandardCharsets.UTF_8));
        assertEquals(compute.text(), 200, compute.status);
        JSONArray result = new JSONObject(compute.text()).getJSONObject("result").getJSONArray("by-region");
        assertEquals("[[\"East\",\"West\",\"South\"],[150,75,60]]", result.toString());
    }
}
