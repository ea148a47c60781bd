/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe.template.info;

import com.fr.json.JSONArray;

/** What the designer reports about a template (cells, widgets, ...). */
public abstract class TemplateProcessInfo<T> {

    protected T template;

    public TemplateProcessInfo(T template) {
        this.template = template;
    }

    public abstract int getReportType();

    public abstract int getCellCount();

    public abstract int getFloatCount();

    public abstract int getBlockCount();

    public abstract int getWidgetCount();

    public abstract boolean isTestTemplate();

    public abstract boolean useParaPane();

    public abstract JSONArray getComponentsInfo();

    public abstract JSONArray getReuseCmpList();

    public abstract void updateTemplateOperationInfo(TemplateOperate templateOption);
}
