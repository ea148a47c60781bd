/*
 * Checks which real tables and fields a piece of SQL reads, and how SQL text with formulas and
 * parameters is turned into plain statements. createTables makes ORDERS and CUSTOMER in an
 * in-memory H2 database that outlives the connection that created it. parse wraps each SQL string
 * in an anonymous SqlParsePrepareTable over that database and hands it to
 * SqlPrepareTableParserImpl, whose result maps table names to the field names read. Two tests call
 * FormulaParseService sqlConvert directly to see the statements produced before parsing.
 */
package com.lorbenex.app.reuse.sql;

import com.lorbenex.app.reuse.core.data.table.DBReuseTable;
import com.lorbenex.app.reuse.core.data.table.parse.SqlParsePrepareTable;
import com.lorbenex.app.reuse.core.data.table.parse.SqlParseResult;
import com.lorbenex.app.reuse.core.data.table.parse.SqlPrepareTableParserImpl;
import com.lorbenex.app.reuse.core.data.utils.EmbedDatabaseType;
import com.lorbenex.app.reuse.sql.service.FormulaParseService;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.third.alibaba.druid.DbType;
import com.fr.stable.ParameterProvider;
import org.junit.BeforeClass;
import org.junit.Test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * SQL lineage of a data set's SQL: parsed by the druid parser, analysed into lineage, and reduced
 * to the real tables and fields it reads; star columns are expanded from the database.
 */
public class SqlLineageJobTest {

    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database and its tables open between connections.
     */
    private static final String URL = "jdbc:h2:mem:lineage_test;DB_CLOSE_DELAY=-1";

    @BeforeClass
    public static void createTables() throws Exception {
        try (Connection c = DriverManager.getConnection(URL, "sa", ""); Statement s = c.createStatement()) {
            s.execute("CREATE TABLE ORDERS(ID INT, CUSTOMER_ID INT, AMOUNT DECIMAL(10,2), CREATED DATE)");
            s.execute("CREATE TABLE CUSTOMER(ID INT, NAME VARCHAR(50), CITY VARCHAR(50))");
        }
    }

    /**
     * The anonymous table answers generateParameters with the parameters given here for any table
     * name, which is an empty array when none are passed. It reports no tables from table data.
     */
    private static SqlParseResult parse(String sql, ParameterProvider... parameters) {
        JDBCDatabaseConnection connection = new JDBCDatabaseConnection("org.h2.Driver", URL, "sa", "");
        SqlParsePrepareTable<String> table = new SqlParsePrepareTable<String>(connection, "ds1", "", "PUBLIC", EmbedDatabaseType.H2, sql) {
            @Override
            public ParameterProvider[] generateParameters(String table) {
                return parameters;
            }

            @Override
            public List<DBReuseTable> getDBReuseTablesFromTableData() {
                return new ArrayList<>();
            }
        };
        return new SqlPrepareTableParserImpl().parse(table);
    }

    /**
     * A parameter with a fixed name and value; setName is ignored.
     */
    private static ParameterProvider parameter(String name, Object value) {
        return new ParameterProvider() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public void setName(String name) {
            }

            @Override
            public Object getValue() {
                return value;
            }
        };
    }

    @Test
    public void joinGroupAndWhereGiveTheFieldsReadFromEachTable() {
        // Expected fields, traced: ORDERS gives AMOUNT from SUM, CREATED from WHERE and
        // CUSTOMER_ID from the join. CUSTOMER gives NAME from the select list and GROUP BY, and ID
        // from the join. ORDERS.ID and CITY are not read, so they are absent, and the alias total
        // is not counted as a field.
        SqlParseResult result = parse("SELECT c.NAME, SUM(o.AMOUNT) AS total FROM ORDERS o JOIN CUSTOMER c ON o.CUSTOMER_ID = c.ID "
                + "WHERE o.CREATED > '2024-01-01' GROUP BY c.NAME");
        assertTrue(result.isSuccessful());
        Map<String, Set<String>> fields = result.getTableFields();
        assertEquals(new HashSet<>(Arrays.asList("AMOUNT", "CREATED", "CUSTOMER_ID")), fields.get("ORDERS"));
        assertEquals(new HashSet<>(Arrays.asList("NAME", "ID")), fields.get("CUSTOMER"));
    }

    @Test
    public void starIsExpandedFromTheDatabaseAndParametersAreRendered() {
        // ${pid} is rendered with 7 before parsing, and * is replaced by the four ORDERS columns
        // read from the database.
        SqlParseResult result = parse("SELECT * FROM ORDERS WHERE ID = ${pid}", parameter("pid", 7));
        assertTrue(result.isSuccessful());
        assertEquals(new HashSet<>(Arrays.asList("ID", "CUSTOMER_ID", "AMOUNT", "CREATED")), result.getTableFields().get("ORDERS"));
    }

    @Test
    public void bothBranchesOfAnIfBecomeStatementsAndCommentsAreDropped() {
        // The if formula yields one statement per branch, 1=1 and CITY='x', and the line and block
        // comments are gone. Statements are trimmed and compared as a set, so their order does not
        // matter.
        List<StatementWrapper> statements = FormulaParseService.Holder.get().sqlConvert(
                "SELECT NAME FROM CUSTOMER WHERE ${if(len(city)=0, \"1=1\", \"CITY='x'\")} -- note\n/* block */", DbType.h2);
        Set<String> sqls = new HashSet<>();
        for (StatementWrapper statement : statements) {
            sqls.add(statement.getSql().trim());
        }
        assertEquals(new HashSet<>(Arrays.asList("SELECT NAME FROM CUSTOMER WHERE 1=1", "SELECT NAME FROM CUSTOMER WHERE CITY='x'")), sqls);
    }

    @Test
    public void aWithEntryReadsAnEarlierWithEntry() {
        // ids reads big, which reads ORDERS. Only the real table ORDERS is reported, not the WITH
        // names, and ID must be among its fields.
        SqlParseResult result = parse("WITH big AS (SELECT ID, AMOUNT FROM ORDERS), ids AS (SELECT ID FROM big) SELECT ID FROM ids");
        assertTrue(result.isSuccessful());
        assertEquals(new HashSet<>(Arrays.asList("ORDERS")), result.getTableFields().keySet());
        assertTrue(result.getTableFields().get("ORDERS").contains("ID"));
    }

    @Test
    public void anOldStyleParameterIsRenderedWithItsDefault() {
        // The bracketed old-style parameter is replaced by its default Paris, giving exactly one
        // statement.
        List<StatementWrapper> statements = FormulaParseService.Holder.get().sqlConvert(
                "SELECT NAME FROM CUSTOMER WHERE CITY = '[?city|Paris?]'", DbType.h2);
        assertEquals(1, statements.size());
        assertEquals("SELECT NAME FROM CUSTOMER WHERE CITY = 'Paris'", statements.get(0).getSql().trim());
    }

    @Test
    public void sqlThatDoesNotParseGivesAFailedResult() {
        // Misspelt SQL: the result is marked unsuccessful, and its field map is empty rather than
        // null.
        SqlParseResult result = parse("SELEC NAME FROM WHERE");
        assertFalse(result.isSuccessful());
        assertTrue(result.getTableFields().isEmpty());
    }
}
