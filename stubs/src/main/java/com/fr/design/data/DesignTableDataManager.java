/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.data;

import com.fr.base.TableData;
import com.fr.data.MultiResultTableData;
import com.fr.data.TableDataSource;
import com.fr.data.impl.NameDataModel;
import com.fr.general.data.DataModel;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.design.data.tabledata.wrapper.TableDataWrapper;
import com.fr.design.data.tabledata.wrapper.TemplateTableDataWrapper;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The data sets the designer knows: those of each template (by its table data source), those of
 * the server, and the column names of each data set as they were read. Editors register their
 * data sets here; listeners hear of every change.
 */
public class DesignTableDataManager {

    private static final Map<TableDataSource, Map<String, TableData>> TEMPLATE_DATA = new IdentityHashMap<>();
    private static final Map<String, TableData> SERVER_DATA = new LinkedHashMap<>();
    private static final Map<String, TableData> PROCEDURE_DATA = new LinkedHashMap<>();
    private static final Map<TableData, List<String>> COLUMNS = new IdentityHashMap<>();
    private static final Set<String> NO_PERMISSION = new LinkedHashSet<>();
    private static final List<ChangeListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static volatile TableDataSource editingTableDataSource;

    private DesignTableDataManager() {
    }

    public static void setEditingTableDataSource(TableDataSource source) {
        editingTableDataSource = source;
    }

    public static TableDataSource getEditingTableDataSource() {
        return editingTableDataSource;
    }

    public static synchronized void putTemplateTableData(TableDataSource source, String name, TableData tableData) {
        TEMPLATE_DATA.computeIfAbsent(source, k -> new LinkedHashMap<>()).put(name, tableData);
        fireDSChanged();
    }

    public static synchronized void removeTemplateTableData(TableDataSource source, String name) {
        Map<String, TableData> map = TEMPLATE_DATA.get(source);
        if (map != null && map.remove(name) != null) {
            fireDSChanged();
        }
    }

    public static synchronized void putServerTableData(String name, TableData tableData) {
        SERVER_DATA.put(name, tableData);
        fireDSChanged();
    }

    public static synchronized void putProcedure(String name, TableData tableData) {
        PROCEDURE_DATA.put(name, tableData);
        fireDSChanged();
    }

    /** Marks a server data set the current user may not read. */
    public static synchronized void setNoPermission(String name, boolean noPermission) {
        if (noPermission) {
            NO_PERMISSION.add(name);
        } else {
            NO_PERMISSION.remove(name);
        }
    }

    public static synchronized void setColumnNames(TableData tableData, List<String> columnNames) {
        COLUMNS.put(tableData, new ArrayList<>(columnNames));
    }

    /** The column names of the data set: from its embedded rows, as registered, or read from its data model. */
    public static synchronized List<String> getColumnNamesByTableData(TableData tableData) {
        if (tableData instanceof EmbeddedTableData) {
            EmbeddedTableData embedded = (EmbeddedTableData) tableData;
            List<String> names = new ArrayList<>();
            for (int i = 0; i < embedded.getColumnCount(); i++) {
                names.add(embedded.getColumnName(i));
            }
            return names;
        }
        List<String> names = COLUMNS.get(tableData);
        if (names != null) {
            return new ArrayList<>(names);
        }
        List<String> read = new ArrayList<>();
        if (tableData != null) {
            try {
                DataModel model = tableData.createDataModel(null);
                for (int i = 0; model != null && i < model.getColumnCount(); i++) {
                    read.add(model.getColumnName(i));
                }
            } catch (Exception e) {
                com.fr.log.FineLoggerFactory.getLogger().warn(e.getMessage(), e);
            }
        }
        return read;
    }

    private static Map<String, TableDataWrapper> wrap(Map<String, TableData> data) {
        Map<String, TableDataWrapper> map = new LinkedHashMap<>();
        for (Map.Entry<String, TableData> e : data.entrySet()) {
            map.put(e.getKey(), new TemplateTableDataWrapper(e.getValue(), e.getKey()));
        }
        return map;
    }

    /** The named results of a data set that gives several, read now. */
    public static NameDataModel[] createLazyDataModel(MultiResultTableData tableData, boolean needLoadingBar) {
        NameDataModel[] models = tableData.createDataModels(null);
        return models == null ? new NameDataModel[0] : models;
    }

    /** The template's own data sets. */
    public static synchronized Map<String, TableDataWrapper> getTemplateDataSet(TableDataSource source) {
        // the template's own data sets, then those put in for it here
        Map<String, TableData> all = new LinkedHashMap<>();
        if (source != null) {
            for (java.util.Iterator<String> it = source.getTableDataNameIterator(); it != null && it.hasNext(); ) {
                String name = it.next();
                all.put(name, source.getTableData(name));
            }
        }
        Map<String, TableData> data = TEMPLATE_DATA.get(source);
        if (data != null) {
            all.putAll(data);
        }
        return wrap(all);
    }

    /** The template's data sets and then the server's (a template data set hides a server one of the same name). */
    public static synchronized Map<String, TableDataWrapper> getAllEditingDataSet(TableDataSource source) {
        Map<String, TableDataWrapper> map = wrap(getServerTableData());
        map.putAll(getTemplateDataSet(source));
        return map;
    }

    /** The server's data sets: those of the server configuration, then those put in here. */
    public static synchronized Map<String, TableData> getServerTableData() {
        Map<String, TableData> server = new LinkedHashMap<>(com.fr.file.TableDataConfig.getInstance().getTableDatas());
        server.putAll(SERVER_DATA);
        return server;
    }

    /** The given data sets plus the stored procedures' results. */
    public static synchronized Map<String, TableDataWrapper> getAllDataSetIncludingProcedure(Map<String, TableDataWrapper> map) {
        Map<String, TableDataWrapper> all = new LinkedHashMap<>(map);
        for (Map.Entry<String, TableDataWrapper> e : wrap(PROCEDURE_DATA).entrySet()) {
            all.putIfAbsent(e.getKey(), e.getValue());
        }
        return all;
    }

    /** The names of the server data sets the user may not read, among those the template can see. */
    public static synchronized Set<String> getAllDSNamesWithoutPermissions(TableDataSource source) {
        Set<String> names = new LinkedHashSet<>();
        for (String name : getAllEditingDataSet(source).keySet()) {
            if (NO_PERMISSION.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }

    /** The columns of the named data set of the template, empty when it is unknown. */
    public static synchronized String[] getSelectedColumnNames(TableDataSource source, String dsName) {
        TableDataWrapper wrapper = getAllEditingDataSet(source).get(dsName);
        return wrapper == null ? new String[0] : wrapper.calculateColumnNameList().toArray(new String[0]);
    }

    /** The data set's first rows without asking for parameters; only embedded data can be read here. */
    public static EmbeddedTableData previewTableDataNotNeedInputParameters(TableDataSource source, TableData tableData,
                                                                           int rowCount, boolean needInputParameters) throws Exception {
        // In this stub an embedded data set comes back whole, ignoring rowCount, and any other
        // kind throws UnsupportedOperationException; the designer's own method reads the first
        // rows of any data set.
        if (tableData instanceof EmbeddedTableData) {
            return (EmbeddedTableData) tableData;
        }
        throw new UnsupportedOperationException("the designer stand-in reads only embedded data sets");
    }

    public static void addDsChangeListener(ChangeListener listener) {
        LISTENERS.add(listener);
    }

    public static void removeDsChangeListener(ChangeListener listener) {
        LISTENERS.remove(listener);
    }

    public static void fireDSChanged() {
        ChangeEvent e = new ChangeEvent(DesignTableDataManager.class);
        for (ChangeListener l : LISTENERS) {
            l.stateChanged(e);
        }
    }

    public static synchronized void clear() {
        TEMPLATE_DATA.clear();
        SERVER_DATA.clear();
        PROCEDURE_DATA.clear();
        COLUMNS.clear();
        NO_PERMISSION.clear();
        editingTableDataSource = null;
    }

    static List<ChangeListener> listeners() {
        return Collections.unmodifiableList(LISTENERS);
    }
}
