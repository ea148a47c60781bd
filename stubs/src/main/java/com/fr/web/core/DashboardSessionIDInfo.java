/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.core;

import com.fr.base.param.ParameterSourceCollector;
import com.fr.form.main.DashboardTemplate;

import java.util.Map;

/** The session of an opened dashboard template. */
public class DashboardSessionIDInfo extends TemplateSessionIDInfo {

    private final DashboardTemplate template;
    private final ParameterSourceCollector parameterSourceCollector;

    public DashboardSessionIDInfo(DashboardTemplate template, String relativePath, Map<String, Object> paramsMap,
                                  ParameterSourceCollector parameterSourceCollector) {
        super(relativePath, paramsMap);
        this.template = template;
        this.parameterSourceCollector = parameterSourceCollector;
    }

    public DashboardTemplate getForm() {
        return template;
    }

    public ParameterSourceCollector getParameterSourceCollector() {
        return parameterSourceCollector;
    }
}
