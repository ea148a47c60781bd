/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design;

import com.fr.base.Parameter;
import com.fr.design.mainframe.JTemplate;

/**
 * Joins the designer's panes to the template being edited: its book, its parameters and the
 * "changed" signal. One adapter is current at a time.
 */
public abstract class DesignModelAdapter<T, S extends JTemplate<?, ?>> {

    private static volatile DesignModelAdapter<?, ?> currentModelAdapter;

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

    public boolean renameTableData(String originName, String newName, boolean needFireTargetModified) {
        if (needFireTargetModified) {
            fireTargetModified();
        }
        return true;
    }
}
