/*
 * Handles imports that carry a connection-replace option: rather than switching example data sets
 * to the app's table data, it repoints connection names to the target chosen per database type.
 * Both entry points first call parseReusePack, which fills a cache from exported JDBC connection
 * ids to database types, kept per pack UUID. groupByDBType then splits the given names by type
 * against the option map. replaceName rewrites names in the template text through the inherited
 * regex replace, while replaceNameAttr edits the DBTableData objects in the IOFile.
 */
package com.talmeria.plugin.app.reuse.extension.replace.dataset.example;

import com.lorbenex.app.reuse.bean.GlobalLayerBean;
import com.lorbenex.app.reuse.bean.ReuseImportOptions;
import com.lorbenex.app.reuse.core.base.GlobalLayer;
import com.lorbenex.app.reuse.core.base.ReusePack;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.core.resource.ReuseInfo;
import com.lorbenex.app.reuse.fr.biz.replace.ReplaceContext;
import com.fr.base.TableData;
import com.fr.base.io.IOFile;
import com.fr.data.impl.Connection;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.NameDatabaseConnection;
import com.fr.decision.webservice.bean.data.transfer.entry.TransferConnectionExtraPropsBean;
import com.fr.decision.webservice.bean.data.transfer.exportation.TransferExportDataBean;
import com.fr.decision.webservice.bean.data.transfer.exportation.TransferExportEntityDataExtraPropsBean;
import com.fr.stable.StringUtils;
import com.fr.stable.collections.CollectionUtils;
import com.talmeria.plugin.app.reuse.Constants;
import com.talmeria.plugin.app.reuse.core.service.bridge.DecisionServiceBridger;
import com.talmeria.plugin.app.reuse.data.ReplaceDBType;
import com.talmeria.plugin.app.reuse.extension.base.AppShareImportOptions;
import com.talmeria.plugin.app.reuse.utils.DatabaseReplaceHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 如果仅导入数据库连接，此处Replacer仅替换DBTableData对应的连接
 */
public class DatabaseNameReplacer extends TemplateDataSetReplacer {

    public static final DatabaseNameReplacer INSTANCE = new DatabaseNameReplacer();

    /**
     * Maps each exported connection's data id to its parsed database type; cleared and rebuilt
     * whenever a different pack is parsed.
     */
    private final Map<String, ReplaceDBType> connectionTypeMap = new HashMap<>();
    /**
     * UUID of the pack the cache was last built from; set only after a parse ends without an
     * exception, so a failed parse is retried on the next call.
     */
    private String lastPackId;

    /**
     * Returns the rewritten text without storing it; the caller sets it on the context.
     */
    public String replaceName(ReplaceContext replaceContext, List<String> databaseNames) {
        parseReusePack(replaceContext.getImportContext().getReusePack());
        String content = replaceContext.getContent();
        ReuseImportOptions importOptions = replaceContext.getImportContext().getImportOptions();
        HashMap<ReplaceDBType, String> option =
                (HashMap<ReplaceDBType, String>)importOptions.optOption(AppShareImportOptions.CONNECT_REPLACE.getKey(), new HashMap<ReplaceDBType, String>());
        // Example: an option entry whose key parses to type T with target prod, databaseNames
        // [demo], and demo cached as T give {T: [demo]}.
        Map<ReplaceDBType, List<String>> dbTypeListMap = groupByDBType(option, databaseNames);
        for (Map.Entry<ReplaceDBType, List<String>> entry : dbTypeListMap.entrySet()) {
            List<String> names = entry.getValue();
            if (CollectionUtils.isEmpty(names)) {
                continue;
            }
            // Looks the target up by the type's string form; a missing key gives an empty string.
            String targetConnectName = option.getOrDefault(entry.getKey().toString(), StringUtils.EMPTY);
            // Group 2 of databasePattern, the CDATA database name, is both the match test and the
            // replaced text, so with the example above demo becomes prod.
            content = replace(content, databasePattern, names, 2, 2, targetConnectName);
        }
        return content;
    }

    /**
     * Edits the IOFile objects in place instead of text and returns nothing.
     */
    public void replaceNameAttr(ReplaceContext replaceContext, List<String> databaseNames) {
        parseReusePack(replaceContext.getImportContext().getReusePack());
        IOFile ioFile = replaceContext.getIoFile();
        ReuseImportOptions importOptions = replaceContext.getImportContext().getImportOptions();
        HashMap<ReplaceDBType, String> option =
                (HashMap<ReplaceDBType, String>)importOptions.optOption(AppShareImportOptions.CONNECT_REPLACE.getKey(),
                                                                        new HashMap<ReplaceDBType, String>());
        Map<ReplaceDBType, List<String>> dbTypeListMap = groupByDBType(option, databaseNames);
        for (Map.Entry<ReplaceDBType, List<String>> entry : dbTypeListMap.entrySet()) {
            String targetConnectName = option.getOrDefault(entry.getKey().toString(), StringUtils.EMPTY);
            Iterator<String> iterator = ioFile.getTableDataNameIterator();
            while (iterator.hasNext()) {
                TableData tableData = ioFile.getTableData(iterator.next());
                if (tableData instanceof DBTableData) {
                    DBTableData dbTableData = (DBTableData)tableData;
                    // Only DBTableData on a named connection whose name is in this type group is
                    // changed; all other table data keep their connection.
                    if (dbTableData.getDatabase() instanceof NameDatabaseConnection && entry.getValue()
                            .contains(((NameDatabaseConnection)dbTableData
                                               .getDatabase()).getName())) {
                        // A fresh NameDatabaseConnection is set on each match rather than renaming
                        // the existing one.
                        dbTableData.setDatabase(new NameDatabaseConnection(targetConnectName));
                    }
                }
            }
        }
    }

    private void parseReusePack(ReusePack reusePack) {
        try {
            if (StringUtils.equals(lastPackId, reusePack.readInfo().get(ReuseInfo.PropertyKeyV2.UUID))) {
                return;
            }
            // Cleared before refilling so types from an earlier pack do not carry over into this
            // one.
            connectionTypeMap.clear();
            GlobalLayer globalLayer = reusePack.getLayer(GlobalLayer.CREATOR);
            if (globalLayer.getInfo() != null) {
                List<TransferExportDataBean> decisionConfigs = ((GlobalLayerBean)globalLayer.getInfo()).getDecisionConfigs();
                for (TransferExportDataBean decisionConfig : decisionConfigs) {
                    TransferExportEntityDataExtraPropsBean extraProperties = decisionConfig.getExtraProperties();
                    if (extraProperties instanceof TransferConnectionExtraPropsBean) {
                        TransferConnectionExtraPropsBean connectionInfo =
                                (TransferConnectionExtraPropsBean)extraProperties;
                        // Only connections of the JDBC class are deserialized and typed; others
                        // are skipped.
                        if (!Constants.JDBC_CLASS_NAME.equals(connectionInfo.getConnectionClassName())) {
                            continue;
                        }
                        Connection connection = DecisionServiceBridger.getInstance()
                                .deserializeConnection(Constants.JDBC_CLASS_NAME, connectionInfo.getConnectionInfo());
                        ReplaceDBType dbType = DatabaseReplaceHelper.parseDBType(connection);
                        connectionTypeMap.put(decisionConfig.getData().getId(), dbType);
                    }
                }
            }
            lastPackId = reusePack.readInfo().get(ReuseInfo.PropertyKeyV2.UUID);
        } catch (Exception e) {
            // The failure is logged without the exception and leaves lastPackId unchanged; the
            // cache may then be partly filled.
            AppReuseLogger.getLogger().error("parse db type failed from reuse package.");
        }
    }

    /**
     * Builds one list per option entry that has a non-empty target, holding the given names whose
     * cached type equals that entry's parsed type.
     */
    private Map<ReplaceDBType, List<String>> groupByDBType(HashMap<ReplaceDBType, String> option,
                                                           List<String> databaseNames) {
        Map<ReplaceDBType, List<String>> result = new HashMap<>();
        for (Map.Entry<ReplaceDBType, String> entry : option.entrySet()) {
            String targetConnectName = entry.getValue();
            if (StringUtils.isEmpty(targetConnectName)) {
                continue;
            }
            // A name absent from the cache gets null and so matches no non-null type; duplicate
            // names are kept.
            List<String> names = databaseNames.stream().filter(
                            name -> connectionTypeMap.get(name) == ReplaceDBType.parseObject(entry.getKey()))
                    .collect(Collectors.toList());
            // A type that matches no name still gets an empty list, which replaceName skips.
            result.put(ReplaceDBType.parseObject(entry.getKey()), names);
        }
        return result;
    }
}
