/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design;

import com.fr.base.Parameter;
import com.fr.base.TableData;
import com.fr.data.TableDataSource;
import com.fr.design.data.DesignTableDataManager;
import com.fr.design.data.tabledata.wrapper.TableDataWrapper;
import com.fr.design.mainframe.JTemplate;
import com.fr.stable.Filter;
import com.fr.stable.ParameterProvider;

import java.util.Map;

/**
 * Joins the designer's panes to the template being edited: its book, its parameters and the
 * "changed" signal. One adapter is current at a time.
 */
public abstract class DesignModelAdapter<T, S extends JTemplate<?, ?>> {

    private static volatile DesignModelAdapter<?, ?> currentModelAdapter;
    private static volatile Parameter[] globalParameters = new Parameter[0];

    protected S jTemplate;
    private Parameter[] cachedParameters = new Parameter[0];

    public DesignModelAdapter(S jTemplate) {
        this.jTemplate = jTemplate;
    }

    public static DesignModelAdapter<?, ?> getCurrentModelAdapter() {
        return currentModelAdapter;
    }

    public static void setCurrentModelAdapter(DesignModelAdapter<?, ?> adapter) {
        currentModelAdapter = adapter;
    }

    public S getjTemplate() {
        return jTemplate;
    }

    @SuppressWarnings("unchecked")
    public T getBook() {
        return jTemplate == null ? null : (T) jTemplate.getTarget();
    }

    public void fireTargetModified() {
        if (jTemplate != null) {
            jTemplate.fireTargetModified();
        }
    }

    /** Called when the template's parameters changed. */
    public abstract void parameterChanged();

    /** The parameters as the template has them now. */
    protected Parameter[] getLatestParameters() {
        return jTemplate == null ? new Parameter[0] : jTemplate.getParameters();
    }

    public void updateCachedParameter() {
        Parameter[] latest = getLatestParameters();
        cachedParameters = latest == null ? new Parameter[0] : latest;
    }

    public Parameter[] getParameters() {
        return cachedParameters;
    }

    /** The server's global parameters, as the launcher or the server configuration sets them. */
    public static void setGlobalParameters(Parameter[] parameters) {
        globalParameters = parameters == null ? new Parameter[0] : parameters.clone();
    }

    /** Adds the server's global parameters to the map, by name. */
    protected void addGlobalParameters(Map<String, ParameterProvider> map) {
        for (Parameter p : globalParameters) {
            map.put(p.getName(), p);
        }
    }

    /** Adds the parameters the template's data sets ask for and the filter accepts, by name. */
    protected void addTableDataParameters(Map<String, ParameterProvider> map, Filter<ParameterProvider> filter) {
        TableDataSource source = DesignTableDataManager.getEditingTableDataSource();
        for (TableDataWrapper wrapper : DesignTableDataManager.getTemplateDataSet(source).values()) {
            TableData tableData = wrapper.getTableData();
            ParameterProvider[] parameters = tableData == null ? null : tableData.getParameters(null);
            if (parameters == null) {
                continue;
            }
            for (ParameterProvider p : parameters) {
                if (p != null && (filter == null || filter.accept(p))) {
                    map.put(p.getName(), p);
                }
            }
        }
    }

    public boolean renameTableData(String originName, String newName, boolean needFireTargetModified) {
        if (needFireTargetModified) {
            fireTargetModified();
        }
        return true;
    }
}
