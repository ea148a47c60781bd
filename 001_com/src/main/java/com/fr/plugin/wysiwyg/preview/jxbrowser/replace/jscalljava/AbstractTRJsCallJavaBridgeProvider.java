/*
 * Serves the data-set replacement page with facts about the data sets of the template being
 * edited. Lookups merge the template's editing data sets with procedure result sets. A name counts
 * as template-level when it is among the template's own data sets, and as server-level otherwise.
 * Column types come from the first non-empty value of each column, falling back to the declared
 * column class, and results are turned into JSON through a shared Jackson mapper. Other calls open
 * a data-set preview, create a new data set through the designer's edit pane, close the
 * replacement dialog and show result toasts.
 */
package com.fr.plugin.wysiwyg.preview.jxbrowser.replace.jscalljava;

import com.fr.base.TableData;
import com.fr.data.MultiResultTableData;
import com.fr.data.TableDataSource;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.data.impl.NameDataModel;
import com.fr.design.DesignModelAdapter;
import com.fr.design.data.BasicTableDataTreePane;
import com.fr.design.data.DesignTableDataManager;
import com.fr.design.data.datapane.TableDataCreatorProducer;
import com.fr.design.data.datapane.TableDataNameObjectCreator;
import com.fr.design.data.datapane.TableDataTreePane;
import com.fr.design.data.tabledata.wrapper.TableDataWrapper;
import com.fr.design.data.tabledata.wrapper.TemplateTableDataWrapper;
import com.fr.design.file.HistoryTemplateListCache;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.JTemplate;
import com.fr.design.mainframe.toast.DesignerToastMsgUtil;
import com.fr.esd.query.StrategicTableData;
import com.fr.general.data.DataModel;
import com.fr.general.data.TableDataException;
import com.fr.invoke.Reflect;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.replace.ReplaceTableDataAction;
import com.fr.plugin.wysiwyg.replace.bean.TableField;
import com.fr.plugin.wysiwyg.replace.bean.TableInfo;
import com.fr.plugin.wysiwyg.replace.bean.TableReplacementEntity;
import com.fr.plugin.wysiwyg.replace.context.ReplaceContext;
import com.fr.plugin.wysiwyg.replace.util.ReplaceSerializeUtils;
import com.fr.stable.StringUtils;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;
import com.teamdev.jxbrowser.js.JsFunction;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractTRJsCallJavaBridgeProvider implements TRJsCallJavaBridgeProvider {

    protected final ObjectMapper mapper = new ObjectMapper();

    protected String toString(Object o) {
        return ReplaceSerializeUtils.toString(o, mapper);
    }

    protected TableDataSource getTableDataSource() {
        // Every lookup below reads data sets through this cast of the current editing template's
        // target.
        return (TableDataSource) getCurrentEditingTemplate().getTarget();
    }

    protected JTemplate<?, ?> getCurrentEditingTemplate() {
        return HistoryTemplateListCache.getInstance().getCurrentEditingTemplate();
    }

    /**
     * Takes a JSON array of names and returns TableInfo entries in the same order, one per name,
     * duplicates included. A name that is not found, has no table data or yields no info gets a
     * TableInfo that holds only the name.
     */
    public String getTableInfos(String names) {
        TableDataSource tableDataSource = getTableDataSource();
        Map<String, TableDataWrapper> map = DesignTableDataManager.getAllEditingDataSet(tableDataSource);
        map = DesignTableDataManager.getAllDataSetIncludingProcedure(map);
        JSONArray namesJa = new JSONArray(names);
        List<TableInfo> tableInfos = new ArrayList<>();
        // Built once, so the type check for each name does not rebuild the template list.
        List<String> templateTableNames = getTemplateTableNames(tableDataSource);
        for (int i = 0; i < namesJa.size(); i++) {
            String name = namesJa.getString(i);
            TableDataWrapper tableDataWrapper = map.get(name);
            TableInfo tableInfo = null;
            TableData tableData = null;
            if (tableDataWrapper != null) {
                tableData = tableDataWrapper.getTableData();
            }
            if (tableData != null) {
                tableInfo = getTableInfo(name, tableData, tableDataSource, templateTableNames);
            }
            if (tableInfo == null) {
                tableInfo = new TableInfo(name);
            }
            tableInfos.add(tableInfo);
        }
        return toString(tableInfos);
    }

    /**
     * Lists the names of the template's own data sets plus their procedure results; these tell
     * template tables apart from server tables.
     */
    @NotNull
    private static List<String> getTemplateTableNames(TableDataSource tableDataSource) {
        Map<String, TableDataWrapper> map = DesignTableDataManager.getTemplateDataSet(tableDataSource);
        map = DesignTableDataManager.getAllDataSetIncludingProcedure(map);
        return new ArrayList<>(map.keySet());
    }

    protected TableInfo getTableInfo(String name, TableData tableData, TableDataSource tableDataSource, List<String> templateTableNames) {
        String tableType = getTableType(name, templateTableNames);
        List<TableField> tableFields = new ArrayList<>();
        try {
            // A multi-result data set answers names of the form table_result: a procedure proc
            // with result r1 is asked for as proc_r1. Only the first matching result gives fields,
            // and its types come from values alone, since no embedded data is passed.
            if (tableData instanceof MultiResultTableData) {
                NameDataModel[] dataModels = DesignTableDataManager.createLazyDataModel((MultiResultTableData) tableData, false);
                for (NameDataModel dataModel : dataModels) {
                    if (StringUtils.equals(name, tableData.getName() + "_" + dataModel.getName())) {
                        int columnCount = dataModel.getColumnCount();
                        for (int column = 0; column < columnCount; column++) {
                            String columnType = getColumnType(dataModel, column, null);
                            tableFields.add(new TableField(dataModel.getColumnName(column), columnType, column));
                        }
                        break;
                    }
                }
            } else {
                // Other data sets are previewed with at most 200 rows and no input parameters, and
                // the columns of that preview become the fields.
                EmbeddedTableData embeddedTableData = DesignTableDataManager.previewTableDataNotNeedInputParameters(tableDataSource, tableData, 200, false);
                DataModel dataModel = embeddedTableData.createDataModel(null);
                int columnCount = embeddedTableData.getColumnCount();
                for (int i = 0; i < columnCount; i++) {
                    String columnType = getColumnType(dataModel, i, embeddedTableData);
                    tableFields.add(new TableField(embeddedTableData.getColumnName(i), columnType, i));
                }
            }
        } catch (Exception e) {
            // On failure the error is logged, and the info still returns with whatever fields were
            // collected, possibly none.
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return new TableInfo(name, tableFields.toArray(new TableField[0]), tableType);
    }

    /**
     * A non-empty value's class wins unless it is a String and the preview declares a column
     * class; then numbers read back as text in a numeric column give number. With no value the
     * declared class is used, and with neither the type stays other.
     */
    @NotNull
    private static String getColumnType(DataModel dataModel, int col, EmbeddedTableData embeddedTableData) {
        String columnType = "other";
        Object value = getColFirstNotEmptyValue(dataModel, col);
        Class<?> columnClass = null;
        if (value != null) {
            columnClass = value.getClass();
            if ((value instanceof String) && embeddedTableData != null) {
                Class<?> tableColumnClass = embeddedTableData.getColumnClass(col);
                if (tableColumnClass != null) {
                    columnClass = tableColumnClass;
                }
            }
        } else if (embeddedTableData != null) {
            columnClass = embeddedTableData.getColumnClass(col);
        }
        if (columnClass != null) {
            columnType = getColumnType(columnClass);
        }
        return columnType;
    }

    /**
     * Returns the first value whose text is non-empty. If none is, the last value read comes back:
     * rows null then an empty string give the empty string, typed string, and zero rows give null.
     * A TableDataException ends the scan in the same way.
     */
    @Nullable
    private static Object getColFirstNotEmptyValue(DataModel dataModel, int i) {
        Object value = null;
        try {
            for (int row = 0; row < dataModel.getRowCount(); row++) {
                value = dataModel.getRowCount() <= 0 ? null : dataModel.getValueAt(row, i);
                if (value != null && StringUtils.isNotEmpty(value.toString())) {
                    return value;
                }
            }
        } catch (TableDataException e) {
        }
        return value;
    }

    /**
     * Any subclass of java.util.Date, java.sql.Date included, maps to date, and any Number
     * subclass such as Integer or BigDecimal maps to number.
     */
    @NotNull
    private static String getColumnType(Class<?> columnClass) {
        if (Date.class.isAssignableFrom(columnClass) || java.util.Date.class.isAssignableFrom(columnClass)) {
            return "date";
        } else if (Number.class.isAssignableFrom(columnClass)) {
            return "number";
        } else if (String.class.isAssignableFrom(columnClass)) {
            return "string";
        } else {
            return "other";
        }
    }

    private String getTableType(String name, List<String> templateTableNames) {
        return templateTableNames.contains(name) ? "template" : "server";
    }

    /**
     * Returns {"template":[...],"server":[...]}, placing each merged data-set name by whether it
     * is among the template's own names; the order follows the map's iteration.
     */
    public String getAllTables() {
        Map<String, TableDataWrapper> map = DesignTableDataManager.getAllEditingDataSet(getTableDataSource());
        map = DesignTableDataManager.getAllDataSetIncludingProcedure(map);
        List<String> templateTableNames = getTemplateTableNames(getTableDataSource());
        JSONArray templateTablesJa = new JSONArray();
        JSONArray serverTablesJa = new JSONArray();
        for (Map.Entry<String, TableDataWrapper> entry : map.entrySet()) {
            String tableName = entry.getKey();
            if (templateTableNames.contains(tableName)) {
                templateTablesJa.add(tableName);
            } else {
                serverTablesJa.add(tableName);
            }
        }
        JSONObject jo = JSONObject.create().put("template", templateTablesJa).put("server", serverTablesJa);
        return jo.toString();
    }

    public String getSelectTables() {
        // The names held in ReplaceContext, returned as a JSON array string.
        return new JSONArray(ReplaceContext.getInstance().getDsNames()).toString();
    }

    public void previewTable(String name) {
        Map<String, TableDataWrapper> map = DesignTableDataManager.getAllEditingDataSet(getTableDataSource());
        map = DesignTableDataManager.getAllDataSetIncludingProcedure(map);
        TableDataWrapper data = map.get(name);
        // A name missing from the merged map is ignored without any feedback.
        if (data != null) {
            previewTable(data);
        }
    }

    private static void previewTable(TableDataWrapper wrapper) {
        BasicTableDataTreePane.preview(wrapper, TableDataTreePane.getInstanceWithoutRefreshEverytime(DesignModelAdapter.getCurrentModelAdapter()));
    }

    protected Map<String, TableReplacementEntity> toReplacement(String replacement) {
        return ReplaceSerializeUtils.toReplacement(replacement);
    }

    public String getTableDataTypes() {
        TableDataNameObjectCreator[] creators = TableDataCreatorProducer.getInstance().createReportTableDataCreator();
        JSONArray jsonArray = new JSONArray();
        for (TableDataNameObjectCreator creator : creators) {
            // 跳过前缀为 app 的数据集类型
            if (!"app".equalsIgnoreCase(creator.getPrefix())) {
                // Each entry's type is the creator's menu name, which newTableData matches on to
                // pick the creator.
                JSONObject jo = JSONObject.create().put("type", creator.menuName()).put("iconPath", creator.getIconPath());
                jsonArray.add(jo);
            }
        }
        return jsonArray.toString();
    }

    public void newTableData(String type, final JsFunction function) {
        TableDataNameObjectCreator[] creators = TableDataCreatorProducer.getInstance().createReportTableDataCreator();
        for (TableDataNameObjectCreator creator : creators) {
            // Only the first creator whose menu name matches is used; with no match the call has
            // no effect.
            if (StringUtils.equals(creator.menuName(), type)) {
                Object o = creator.createObject();
                // Strategic data sets are bound to the generated name with template scope before
                // the edit pane opens.
                if (o instanceof StrategicTableData) {
                    StrategicTableData std = (StrategicTableData) o;
                    o = StrategicTableData.Binder.bind(std)
                            .setDsName(createDsName(creator.getPrefix()))
                            .setScope(StrategicTableData.Scope.TEMPLATE)
                            .done();
                }
                final BasicTableDataTreePane tableDataTreePane = TableDataTreePane.getInstanceWithoutRefreshEverytime(DesignModelAdapter.getCurrentModelAdapter());
                // The tree pane's own listener is swapped out through reflection for this edit and
                // restored on both OK and cancel, so later edits in the pane get their usual
                // listener back. OK first notifies the page through the JS function.
                final Object beforeListener = Reflect.on(tableDataTreePane).get("listener");
                // createDsName runs again here; if no data set is added between the two calls,
                // both return the same name.
                tableDataTreePane.showEditPane(new TemplateTableDataWrapper((TableData) o).creatTableDataPane(), createDsName(creator.getPrefix()), new BasicTableDataTreePane.TableDataTreePaneListener() {
                    public void doOk() {
                        function.invoke(null);
                        Reflect.on(tableDataTreePane).set("listener", beforeListener);
                    }

                    public void doCancel() {
                        Reflect.on(tableDataTreePane).set("listener", beforeListener);
                    }
                });
                return;
            }
        }
    }

    private String createDsName(String prefix) {
        // Finds the lowest free number counting up from 1: with ds1 and ds3 taken, prefix ds gives
        // ds2.
        int count = 1;
        while (isDsNameRepeated(prefix + count)) {
            count++;
        }
        return prefix + count;
    }

    protected boolean isDsNameRepeated(String name) {
        // Checks against every data-set name regardless of permissions, fetched anew on each call.
        Set<String> allDSNamesWithoutPermissions = DesignTableDataManager.getAllDSNamesWithoutPermissions(getTableDataSource());
        return allDSNamesWithoutPermissions.contains(name);
    }

    public void closeDialog() {
        ReplaceTableDataAction.hideDialog();
    }

    protected static void toast(boolean success) {
        // Toasts are posted to the Swing event thread, so this can be called from a worker thread.
        if (success) {
            SwingUtilities.invokeLater(() -> DesignerToastMsgUtil.toastPrompt(Toolkit.i18nText("FR-Plugin_Duchamp_Replace_Dataset_Success")));
        } else {
            SwingUtilities.invokeLater(() -> DesignerToastMsgUtil.toastWarning(Toolkit.i18nText("FR-Plugin_Duchamp_Replace_Dataset_Fail")));
        }
    }
}
