// Stand-in for the absent host: the platform's base of a template preview by entry kind.
package com.fr.decision.extension.report.preview.template;

import com.fr.decision.authority.data.Authority;
import com.fr.decision.webservice.bean.entry.TemplateBean;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** Shows a template entry of the platform's directory; each kind accepts the entries it can show. */
public abstract class AbstractPreview {

    public abstract void run(Authority entry, String path, HttpServletRequest req, HttpServletResponse response) throws Exception;

    public abstract boolean accept(Authority entry);

    /** Puts the entry's parameters into the map by name; parameters without a name are left out. */
    protected void paramBean2Map(List<TemplateBean.Parameter> parameters, Map<String, Object> map) {
        if (parameters == null) {
            return;
        }
        for (TemplateBean.Parameter parameter : parameters) {
            if (parameter.getName() != null) {
                map.put(parameter.getName(), parameter.getValue());
            }
        }
    }
}
