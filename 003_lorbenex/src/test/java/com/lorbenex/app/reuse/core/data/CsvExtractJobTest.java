package com.lorbenex.app.reuse.core.data;

import com.lorbenex.app.reuse.bean.BaseExportBean;
import com.lorbenex.app.reuse.bean.DataLayerBean;
import com.lorbenex.app.reuse.core.base.directory.FileSystemDirectory;
import com.lorbenex.app.reuse.core.data.database.DBKey;
import com.lorbenex.app.reuse.core.data.database.mysql.MysqlKey;
import com.lorbenex.app.reuse.core.data.database.oracle.OracleKey;
import com.lorbenex.app.reuse.core.data.database.pgsql.PgsqlKey;
import com.lorbenex.app.reuse.core.data.database.sqlserver.SqlserverKey;
import com.lorbenex.app.reuse.core.data.extract.ExtractStrategy;
import com.lorbenex.app.reuse.core.data.extract.strategy.CosineExtractStrategy;
import com.lorbenex.app.reuse.core.data.storage.impl.CSVFileDataStorage;
import com.lorbenex.app.reuse.core.data.table.DBReuseTable;
import com.lorbenex.app.reuse.core.data.utils.DBTable;
import com.lorbenex.app.reuse.core.data.utils.EmbedDatabaseType;
import com.lorbenex.app.reuse.core.data.utils.SQLParser;
import com.lorbenex.app.reuse.core.export.ReuseExportContext;
import com.lorbenex.app.reuse.core.extension.data.AbstractDBColumnTypeExtension;
import com.lorbenex.app.reuse.core.extension.data.DBColumnTypeExtensionManager;
import com.fr.data.impl.JDBCDatabaseConnection;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Extract a table of a JDBC source into data.csv and create.sql, as the data layer of an export
 * does.
 */
public class CsvExtractJobTest {

    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the connection in prepare closes.
     * Without it, SALES would be gone before the test opens its own connection.
     */
    private static final String URL = "jdbc:h2:mem:csv_test;DB_CLOSE_DELAY=-1";

    @BeforeClass
    public static void prepare() throws Exception {
        try (Connection c = DriverManager.getConnection(URL, "sa", ""); Statement s = c.createStatement()) {
            s.execute("CREATE TABLE SALES(ID INT PRIMARY KEY, REGION VARCHAR(20), AMOUNT DECIMAL(10,2), SOLD_ON DATE)");
            for (int i = 1; i <= 30; i++) {
                // Row i has REGION R(i % 3), AMOUNT i*10 + .50 and day i of January, so row 1 is
                // 1,R1,10.50,2024-01-01. The loop stops at 30, so the day always stays inside
                // January.
                s.execute("INSERT INTO SALES VALUES (" + i + ", 'R" + (i % 3) + "', " + (i * 10) + ".50, DATE '2024-01-" + String.format("%02d", i) + "')");
            }
        }
        // what the start of the program registers
        ExtractStrategy.ExtractFactoryHolder.set(CosineExtractStrategy::create);
        // One column-type extension for each of these four database keys, registered before any
        // test runs. Each extension overrides only dbKey.
        for (DBKey key : new DBKey[]{MysqlKey.KEY, OracleKey.KEY, SqlserverKey.KEY, PgsqlKey.KEY}) {
            DBColumnTypeExtensionManager.register(new AbstractDBColumnTypeExtension() {
                @Override
                public DBKey dbKey() {
                    return key;
                }
            });
        }
    }

    @Test
    public void tableIsWrittenAsCsvAndCreateSql() throws Exception {
        DBReuseTable table = new DBReuseTable(new JDBCDatabaseConnection("org.h2.Driver", URL, "sa", ""), "", "PUBLIC", "SALES", EmbedDatabaseType.H2);
        ReuseExportContext context = new ReuseExportContext("export-csv", new BaseExportBean());
        DataLayerBean dataLayer = new DataLayerBean();
        // The nanoTime suffix gives each run its own export folder.
        FileSystemDirectory directory = new FileSystemDirectory("csv-test-" + System.nanoTime());

        CSVFileDataStorage.INSTANCE.writeTable(context, table, directory, dataLayer);

        assertEquals(1, dataLayer.getTableInfos().size());
        assertEquals(30, table.getRowCount());
        File tableFolder = new File(com.lorbenex.app.reuse.utils.ReuseFileUtils.absolutePath(directory.getPath()), "PUBLIC.SALES");
        List<String> csv = Files.readAllLines(new File(tableFolder, "data.csv").toPath(), StandardCharsets.UTF_8);
        // 31 lines: one header line plus the 30 rows.
        assertEquals(31, csv.size());
        // endsWith lets anything come before the column names on the header line.
        assertTrue(csv.get(0), csv.get(0).endsWith("ID,REGION,AMOUNT,SOLD_ON"));
        assertTrue(csv.contains("1,R1,10.50,2024-01-01"));
        String createSql = new String(Files.readAllBytes(new File(tableFolder, "create.sql").toPath()), StandardCharsets.UTF_8);
        assertTrue(createSql, createSql.startsWith("CREATE TABLE IF NOT EXISTS `SALES`"));
        assertTrue(createSql, createSql.contains("`AMOUNT` decimal(10,2)"));
        // Removes the parent of the table folder, so the whole export folder goes.
        com.lorbenex.app.reuse.utils.ReuseFileUtils.deleteDirectory(tableFolder.getParentFile());
    }

    @Test
    public void everyTableOfAQueryIsFoundWhateverTheSpacing() {
        // The two spaces after FROM are deliberate: both tables must be found however the query is
        // spaced.
        DBTable[] tables = SQLParser.getTables("SELECT * FROM  SALES JOIN REGIONS ON SALES.REGION = REGIONS.ID", EmbedDatabaseType.H2);
        Set<String> names = Arrays.stream(tables).map(DBTable::getTableName).collect(Collectors.toSet());
        assertEquals(new HashSet<>(Arrays.asList("SALES", "REGIONS")), names);
    }
}
