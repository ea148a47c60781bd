/*
 * Checks the lineage graph the server returns for an FVS template over HTTP. Class setup creates
 * two H2 tables, registers the shop connection and builds a template with one valid and one
 * unparsable SQL data set. It packs that template with an empty store into lineage.fvs and opens a
 * session on it. Every test then posts to the consanguinity endpoint with that session id and
 * reads nodes and edges from the reply, and the filterTypes list in the request names the node
 * kinds to drop.
 */
package com.lorbenex.consanguinity;

import com.fr.data.impl.DBTableData;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.data.impl.NameDatabaseConnection;
import com.fr.file.ConnectionConfig;
import com.fr.host.RunningServer;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.lorbenex.consanguinity.fr.report.consanguinity.ConsanguinityFactory;
import com.lorbenex.consanguinity.fr.report.consanguinity.builder.impl.CPTTemplateConsanguinityBuilderImpl;
import com.lorbenex.consanguinity.fvs.builder.impl.FvsTemplateConsanguinityBuilderImpl;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Lineage of an FVS template as the designer page asks for it: the plug-in started by the host,
 * a template whose data sets query an H2 database of the work folder through a named connection,
 * a session opened on it, and the graph posted back.
 */
public class FvsTemplateLineageJobTest {

    @ClassRule
    public static final RunningServer SERVER = new RunningServer();

    /**
     * Set once in class setup and used by every request, so all tests depend on it being a session
     * opened on lineage.fvs.
     */
    private static String sessionID;

    @BeforeClass
    public static void templateOnARealConnection() throws Exception {
        // the table check quotes names, so the database keeps them as the SQL writes them (lower case)
        String url = "jdbc:h2:" + new File(SERVER.work(), "shop").getAbsolutePath() + ";DATABASE_TO_LOWER=TRUE";
        try (Connection connection = DriverManager.getConnection(url); Statement statement = connection.createStatement()) {
            statement.execute("create table customers(id int primary key, name varchar(40))");
            statement.execute("create table orders(id int primary key, customer_id int, amount decimal(10, 2))");
        }
        ConnectionConfig.getInstance().addConnection("shop", new JDBCDatabaseConnection("org.h2.Driver", url, "", ""));

        // createIgnoreStore gives a template to fill with data sets; its export becomes the
        // editor.tpl entry below.
        DuchampTemplate template = DuchampTemplate.createIgnoreStore();
        template.putTableData("sales", new DBTableData(new NameDatabaseConnection("shop"),
                "select c.name, sum(o.amount) total from orders o join customers c on o.customer_id = c.id group by c.name"));
        // This SQL does not parse, which gives a data set with no table to link.
        template.putTableData("broken", new DBTableData(new NameDatabaseConnection("shop"), "selec name form customers where"));
        ByteArrayOutputStream tpl = new ByteArrayOutputStream();
        template.export(tpl);
        // The zip holds an empty store.json and the exported template as editor.tpl; closing the
        // stream finishes the archive.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(SERVER.work(), "reportlets/lineage.fvs")))) {
            zip.putNextEntry(new ZipEntry("store.json"));
            zip.write("{}".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("editor.tpl"));
            zip.write(tpl.toByteArray());
        }

        // The session id comes back as plain text, and trim drops any trailing line break.
        RunningServer.Response session = SERVER.get("/view/duchamp/getSessionID?viewlet=lineage.fvs");
        assertEquals(session.text(), 200, session.status);
        sessionID = session.text().trim();
    }

    @AfterClass
    public static void removeConnection() {
        ConnectionConfig.getInstance().removeConnection("shop");
    }

    private static JSONObject lineage(String filterTypes) throws Exception {
        // The data field is itself the JSON string "{}" nested in the body, and filterTypes is
        // spliced in raw, so callers pass a JSON array literal such as "[]" for no filter.
        String body = "{\"id\":\"lineage.fvs\",\"data\":\"{}\",\"filterTypes\":" + filterTypes + "}";
        RunningServer.Response response = SERVER.post("/view/duchamp/consanguinity/template?sessionID=" + sessionID,
                "application/json", body.getBytes(StandardCharsets.UTF_8));
        assertEquals(response.text(), 200, response.status);
        return new JSONObject(response.text());
    }

    /**
     * Collects node ids into a set so membership checks ignore order.
     */
    private static Set<String> ids(JSONArray nodes) {
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < nodes.length(); i++) {
            ids.add(nodes.getJSONObject(i).getString("id"));
        }
        return ids;
    }

    /**
     * Writes each edge as "parent -> child", the form the assertions use.
     */
    private static Set<String> edges(JSONArray edges) {
        Set<String> links = new HashSet<>();
        for (int i = 0; i < edges.length(); i++) {
            links.add(edges.getJSONObject(i).getString("parent") + " -> " + edges.getJSONObject(i).getString("child"));
        }
        return links;
    }

    @Test
    public void startRegistersTheTemplateBuilders() {
        // Only the extension of the name varies here, and a.fvs need not exist.
        assertTrue(ConsanguinityFactory.getTemplateBuilder("a.fvs") instanceof FvsTemplateConsanguinityBuilderImpl);
        assertTrue(ConsanguinityFactory.getTemplateBuilder("a.cpt") instanceof CPTTemplateConsanguinityBuilderImpl);
    }

    @Test
    public void graphLinksTheTablesOfTheSqlToTheDataSet() throws Exception {
        JSONObject graph = lineage("[]");

        // Node ids follow template.dataSet and template.connection.schema.table, and the join
        // query yields both orders and customers.
        assertTrue(ids(graph.getJSONArray("nodeInfos")).containsAll(
                Arrays.asList("lineage.fvs.sales", "lineage.fvs.shop.public.orders", "lineage.fvs.shop.public.customers")));
        Set<String> edges = edges(graph.getJSONArray("edges"));
        assertTrue(edges.toString(), edges.contains("lineage.fvs.shop.public.orders -> lineage.fvs.sales"));
        assertTrue(edges.toString(), edges.contains("lineage.fvs.shop.public.customers -> lineage.fvs.sales"));
    }

    @Test
    public void eachTableListsTheColumnsOfADataSetOnce() throws Exception {
        JSONArray nodes = lineage("[]").getJSONArray("nodeInfos");
        for (int i = 0; i < nodes.length(); i++) {
            if ("lineage.fvs.shop.public.orders".equals(nodes.getJSONObject(i).getString("id"))) {
                // extend is a JSON string that maps each data set to the columns it reads from
                // this table; the sales query reads customer_id and amount from orders, so two
                // entries show each column once.
                JSONArray columns = new JSONObject(nodes.getJSONObject(i).getString("extend"))
                        .getJSONObject("datasetColumnsMap").getJSONArray("sales");
                assertEquals(columns.toString(), 2, columns.length());
                return;
            }
        }
        // Reached only if no orders node exists, so the test fails instead of passing with nothing
        // checked.
        throw new AssertionError("no orders table in " + nodes);
    }

    @Test
    public void dataSetWhoseSqlDoesNotParseStaysWithoutTables() throws Exception {
        JSONObject graph = lineage("[]");

        // An unparsable query does not drop its data set; the set only ends up with no incoming
        // edges.
        assertTrue(ids(graph.getJSONArray("nodeInfos")).contains("lineage.fvs.broken"));
        for (String edge : edges(graph.getJSONArray("edges"))) {
            assertTrue(edge, !edge.endsWith("-> lineage.fvs.broken"));
        }
    }

    @Test
    public void filterThatLeavesNothing() throws Exception {
        // With both table and data-set kinds filtered, no node remains, so this template's graph
        // holds no other kind of node.
        JSONObject graph = lineage("[\"fr_db_table\", \"fr_template_table_data\"]");

        assertEquals(0, graph.getJSONArray("nodeInfos").length());
        assertEquals(0, graph.getJSONArray("edges").length());
    }
}
