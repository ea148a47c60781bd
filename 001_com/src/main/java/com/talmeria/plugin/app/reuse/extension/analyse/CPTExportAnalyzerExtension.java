/*
 * Extends the CPT export analysis with a pass that records which named database connections of the
 * exported file point at a recognised database type. analyse runs the inherited analysis first and
 * then afterAnalyse. The FRM and FVS export analyzers also call afterAnalyse, so all three formats
 * share one collector. The names go into an ExampleDBDependBean stored in the analysis result
 * under EXAMPLE_DB_EXPORT_DEPEND_KEY. That bean is created on first use and reused if it is
 * already present.
 */
package com.talmeria.plugin.app.reuse.extension.analyse;

import com.lorbenex.app.reuse.core.biz.analyze.BizAnalyseWrapper;
import com.lorbenex.app.reuse.core.biz.analyze.BizExportAnalysis;
import com.lorbenex.app.reuse.core.data.utils.DatabaseType;
import com.lorbenex.app.reuse.fr.biz.analyze.CptExportAnalyzer;
import com.lorbenex.app.reuse.fr.biz.analyze.base.PluginAnalyzer;
import com.lorbenex.app.reuse.fr.biz.analyze.base.StaticAnalyzer;
import com.lorbenex.app.reuse.fr.biz.analyze.link.LinkAnalyzer;
import com.lorbenex.app.reuse.fr.tree.xml.XmlTreeParser;
import com.lorbenex.app.reuse.utils.ReuseDBUtils;
import com.fr.base.TableData;
import com.fr.base.io.IOFile;
import com.fr.data.impl.Connection;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.data.impl.NameDatabaseConnection;
import com.fr.log.FineLoggerFactory;
import com.talmeria.plugin.app.reuse.data.AppNameDatabaseConnection;
import com.talmeria.plugin.app.reuse.extension.analyse.data.CPTDataAnalyzer;
import com.talmeria.plugin.app.reuse.extension.data.ExampleDBFileConstants;

import java.util.Iterator;
import java.util.Optional;

public class CPTExportAnalyzerExtension extends CptExportAnalyzer {
    public CPTExportAnalyzerExtension() {
        // Uses CPTDataAnalyzer, which keeps only datasets that are both referenced and defined,
        // together with the XML tree parser and the static, link and plugin analyzers.
        super(new XmlTreeParser(), new CPTDataAnalyzer(), new StaticAnalyzer(), new LinkAnalyzer(),
                new PluginAnalyzer());
    }

    @Override
    public BizExportAnalysis analyse(BizAnalyseWrapper wrapper) throws Exception {
        BizExportAnalysis analyse = super.analyse(wrapper);
        afterAnalyse(analyse);
        return analyse;
    }

    /**
     * The analysis target must be an IOFile. A failed cast or any other exception is logged at
     * debug level and swallowed, so the export goes on with whatever connection names were already
     * added.
     */
    public static void afterAnalyse(BizExportAnalysis analyse) {
        try {
            IOFile ioFile = (IOFile) analyse.getTarget();
            Iterator<String> tableDataNameIterator = ioFile.getTableDataNameIterator();

            ExampleDBFileConstants.ExampleDBDependBean dbExportBean = (ExampleDBFileConstants.ExampleDBDependBean) analyse.get(ExampleDBFileConstants.EXAMPLE_DB_EXPORT_DEPEND_KEY);
            if (dbExportBean == null) {
                dbExportBean = new ExampleDBFileConstants.ExampleDBDependBean();
                analyse.put(ExampleDBFileConstants.EXAMPLE_DB_EXPORT_DEPEND_KEY, dbExportBean);
            }

            while (tableDataNameIterator.hasNext()) {
                String sourceName = tableDataNameIterator.next();
                TableData source = ioFile.getTableData(sourceName);
                if (source instanceof DBTableData) {
                    DBTableData dbTableData = (DBTableData) source;
                    Connection database = dbTableData.getDatabase();
                    // Skips table data that is not a DBTableData, connections that are not a
                    // NameDatabaseConnection, and any AppNameDatabaseConnection.
                    if (!(database instanceof NameDatabaseConnection)) {
                        continue;
                    }
                    NameDatabaseConnection nameDatabaseConnection = (NameDatabaseConnection) database;
                    String connectionName = nameDatabaseConnection.getName();
                    if (nameDatabaseConnection instanceof AppNameDatabaseConnection) {
                        continue;
                    }
                    // 分析示例数据库
                    Optional<JDBCDatabaseConnection> jdbcConnectionOp =
                            ReuseDBUtils.getJDBCDatabaseConnection(nameDatabaseConnection);
                    // Copied into an effectively final local because dbExportBean may be
                    // reassigned above, and a lambda cannot capture a reassigned variable.
                    ExampleDBFileConstants.ExampleDBDependBean finalDbExportBean = dbExportBean;
                    jdbcConnectionOp.ifPresent(jdbcConnection -> {
                        try {
                            // The returned type is discarded, so the call acts only as a support
                            // check. If it throws, the name is not added and the URL is logged at
                            // info level instead.
                            DatabaseType.findDatabaseType(jdbcConnection.getURL());
                            finalDbExportBean.addConnectionName(connectionName);
                        } catch (Exception e) {
                            //不需要采集
                            FineLoggerFactory.getLogger().info("connectionName {} url {} is not support", connectionName,
                                    jdbcConnection.getURL());
                        }
                    });

                }
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().debug(e.getMessage(), e);
        }
    }
}
