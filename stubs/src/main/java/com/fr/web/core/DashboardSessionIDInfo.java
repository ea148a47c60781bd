/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.core;

import com.fr.base.param.ParameterSourceCollector;
import com.fr.form.FormElementCaseResultProvider;
import com.fr.form.main.DashboardTemplate;
import com.fr.form.main.parallel.FormECParallelCalAttr;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The session of an opened dashboard template. */
public class DashboardSessionIDInfo extends TemplateSessionIDInfo {

    private final DashboardTemplate template;
    private final ParameterSourceCollector parameterSourceCollector;
    private final ConcurrentHashMap<String, FormElementCaseResultProvider> resultMap = new ConcurrentHashMap<>();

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

    /**
     * The computed element-case results of the session, by element-case name.
     */
    protected ConcurrentHashMap<String, FormElementCaseResultProvider> getMap() {
        return resultMap;
    }

    /**
     * The computed result of the element case with the name, or null when it is not computed.
     */
    public FormElementCaseResultProvider getElementCaseResult(String name) {
        return name == null ? null : getMap().get(name);
    }

    /**
     * Keeps the computed result of the element case with the name.
     */
    public void putElementCaseResult(String name, FormElementCaseResultProvider result) {
        if (name != null && result != null) {
            getMap().put(name, result);
        }
    }

    /**
     * Whether the template asks for its element cases to be computed in parallel.
     */
    public boolean isEnableParallelCal() {
        DashboardTemplate form = getForm();
        FormECParallelCalAttr attr = form == null ? null : form.getParallelAttr();
        return attr != null && attr.isParallel();
    }
}
