/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe.template.info;

/** One operation done on a template, for the template's report. */
public interface TemplateOperate {

    String getOperateType();

    com.fr.json.JSONObject toJSONObject();
}
