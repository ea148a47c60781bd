/*
 * Rewrites a template's XML text for example-database data sets. It collects table data whose
 * named connection is listed in the pack's data layer, then either delegates to
 * DatabaseNameReplacer when the connection-replace option is present, or sets those table data and
 * connections to the app's classes and renames the connections to AppData. All rewriting goes
 * through the group-based replace method, which subclasses reuse.
 */
package com.talmeria.plugin.app.reuse.extension.replace.dataset.example;

import com.lorbenex.app.reuse.bean.DataLayerBean;
import com.lorbenex.app.reuse.bean.ReuseImportOptions;
import com.lorbenex.app.reuse.core.base.DataLayer;
import com.lorbenex.app.reuse.core.imported.BizImportContext;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.fr.biz.replace.ReplaceContext;
import com.fr.base.TableData;
import com.fr.base.io.IOFile;
import com.fr.data.impl.Connection;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.NameDatabaseConnection;
import com.fr.json.revise.EmbedJson;
import com.fr.stable.StringUtils;
import com.fr.stable.collections.CollectionUtils;
import com.talmeria.plugin.app.reuse.data.AppNameDatabaseConnection;
import com.talmeria.plugin.app.reuse.extension.base.AppShareImportOptions;
import com.talmeria.plugin.app.reuse.extension.data.ExampleDBFileConstants;
import com.talmeria.plugin.app.reuse.extension.data.utils.DataStorageUtils;
import com.talmeria.plugin.app.reuse.extension.replace.ConditionReplacer;
import com.talmeria.plugin.app.reuse.tabledata.AppTableData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class TemplateDataSetReplacer implements ConditionReplacer {

    private static final String TABLE_DATA_CLASS = AppTableData.class.getName();
    private static final String CONNECT_CLASS = AppNameDatabaseConnection.class.getName();

    /**
     * Keys of the map from collectTableDataNames; its two lists are filled in step, one entry each
     * per matching table data.
     */
    public static final String TABLE_DATA_NAMES = "tableNames";
    public static final String DATABASE_NAMES = "databaseNames";

    /**
     * Group 1 is the quoted text after name=, group 2 the class attribute value, both within one
     * TableData tag.
     */
    public final Pattern tableDataPattern = Pattern.compile("<TableData.*?name=.*?\"(.*?)\".*?class=\"(.*?)\".*?>");
    /**
     * Group 1 is the Connection class value and group 2 the CDATA database name; the DatabaseName
     * tag must start the next line and the CDATA the line after.
     */
    public final Pattern databasePattern =
            Pattern.compile("<Connection.*?class=.*?\"(.*?)\">\n<DatabaseName.*?>\n<!\\[CDATA\\[(.*?)]]");

    @Override
    public void replace(ReplaceContext replaceContext) {
        Map<String, List<String>> map = collectTableDataNames(replaceContext);
        List<String> tableDataNames = map.get(TABLE_DATA_NAMES);
        List<String> databaseNames = map.get(DATABASE_NAMES);
        // Returning here leaves the context content untouched; databaseNames is empty whenever
        // this list is.
        if (CollectionUtils.isEmpty(tableDataNames)) {
            return;
        }
        String content = replaceContext.getContent();
        if (isOnlyReplaceDatabaseName(replaceContext)) {
            content = DatabaseNameReplacer.INSTANCE.replaceName(replaceContext, databaseNames);
        } else {
            content = replace(content, tableDataPattern, tableDataNames, 1, 2, TABLE_DATA_CLASS);
            // Listed connections get the AppNameDatabaseConnection class; this must run before the
            // next step, which renames them to AppData and so would stop this match.
            content = replace(content, databasePattern, databaseNames, 2, 1, CONNECT_CLASS);
            content = replace(content, databasePattern, databaseNames, 2, 2, "AppData");
        }
        replaceContext.setContent(content);
    }

    protected boolean isOnlyReplaceDatabaseName(ReplaceContext replaceContext) {
        ReuseImportOptions importOptions = replaceContext.getImportContext().getImportOptions();
        return importOptions != null && importOptions.containsKey(AppShareImportOptions.CONNECT_REPLACE.getKey());
    }

    /**
     * Copies content, swapping the replaceIndex group of each match whose conditionIndex group is
     * in nameList. Example: conditionIndex 1, replaceIndex 2, t1 listed, on <TableData name="t1"
     * class="X">: text up to X is copied, X becomes replaceStr, and copying resumes after X;
     * unmatched text and the tail are copied as they are.
     */
    protected String replace(String content, Pattern pattern, List<String> nameList, int conditionIndex,
                             int replaceIndex, String replaceStr) {
        Matcher matcher = pattern.matcher(content);
        StringBuffer sb = new StringBuffer();
        char[] charArray = content.toCharArray();
        int last = 0;
        while (matcher.find()) {
            int start = matcher.start(replaceIndex);
            String name = matcher.group(conditionIndex);
            String fixStr = matcher.group(replaceIndex);
            String fixValue;
            if (nameList.contains(name)) {
                fixValue = replaceStr;
            } else {
                fixValue = fixStr;
            }
            sb.append(charArray, last, start - last);
            sb.append(fixValue);
            // Advances past the original group text, not the replacement, since positions refer to
            // the unmodified content.
            last = start + fixStr.length();
        }
        sb.append(charArray, last, charArray.length - last);
        return sb.toString();
    }

    /**
     * Walks every table data in the IOFile and keeps only DBTableData on a NameDatabaseConnection
     * whose name is supported; a connection used by several tables appears once per table in
     * databaseNames.
     */
    protected Map<String, List<String>> collectTableDataNames(ReplaceContext replaceContext) {
        Set<String> supportConnections = getSupportConnections(replaceContext);
        Map<String, List<String>> map = new HashMap<>();
        IOFile ioFile = replaceContext.getIoFile();
        Iterator<String> iterator = ioFile.getTableDataNameIterator();
        List<String> tableDataNames = new ArrayList<>();
        List<String> databaseNames = new ArrayList<>();

        while (iterator.hasNext()) {
            String name = iterator.next();
            TableData tableData = ioFile.getTableData(name);
            if (tableData instanceof DBTableData) {
                DBTableData dbTableData = (DBTableData)tableData;
                Connection database = dbTableData.getDatabase();
                if (database instanceof NameDatabaseConnection) {
                    NameDatabaseConnection connection = (NameDatabaseConnection)database;
                    try {
                        if (supportConnections.contains(connection.getName())) {
                            tableDataNames.add(name);
                            databaseNames.add(connection.getName());
                        }
                    } catch (Exception e) {
                        // A failure on one entry is logged at debug level and the walk goes on
                        // with the next name.
                        AppReuseLogger.getLogger().debug("replace exampleDB failed due to {} ", e.getMessage());
                    }
                }
            }
        }
        map.put(TABLE_DATA_NAMES, tableDataNames);
        map.put(DATABASE_NAMES, databaseNames);
        return map;
    }

    // 从数据层扩展属性中读取示例数据依赖的连接名
    @NotNull
    private static Set<String> getSupportConnections(ReplaceContext replaceContext) {
        // Stays empty when the data layer has no info, no dependency attribute or an empty value,
        // which leaves nothing to collect.
        Set<String> supportConnections = new HashSet<>();
        BizImportContext importContext = replaceContext.getImportContext();
        DataLayer dataLayer = importContext.getReusePack().getDataLayer();
        DataLayerBean info = dataLayer.getInfo();
        Optional.ofNullable(info).ifPresent(e -> {
            Object exampleDBDependObject = e.getExtraAttributes().get("example_db_depend_key");
            if (exampleDBDependObject != null) {
                String exampleDBDependStr = String.valueOf(exampleDBDependObject);
                if (StringUtils.isNotEmpty(exampleDBDependStr)) {
                    ExampleDBFileConstants.ExampleDBDependBean exampleDBDependBean =
                            EmbedJson.decodeValue(exampleDBDependStr, ExampleDBFileConstants.ExampleDBDependBean.class);
                    supportConnections.addAll(exampleDBDependBean.getConnectionNames());
                }
            }
        });
        return supportConnections;
    }

    /**
     * Delegates to DataStorageUtils on the pack's data layer; the subclasses shown do not override
     * it.
     */
    @Override
    public boolean accept(ReplaceContext replaceContext) {
        DataLayer dataLayer = replaceContext.getImportContext().getReusePack().getDataLayer();
        return DataStorageUtils.isExampleDB(dataLayer);
    }
}
