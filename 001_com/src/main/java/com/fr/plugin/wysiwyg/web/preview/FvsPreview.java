/*
 * Renders a preview of an fvs template entry. run copies the entry's template parameters into a
 * map and records the calculator context for the duchamp view path. It then configures a
 * Duchamplet with the entry's path, names and ID, and lets it write the response. accept decides
 * which entries reach run.
 */
package com.fr.plugin.wysiwyg.web.preview;

import com.fr.decision.authority.data.Authority;
import com.fr.decision.extension.report.preview.template.AbstractPreview;
import com.fr.decision.webservice.bean.entry.TemplateBean;
import com.fr.plugin.wysiwyg.web.weblet.Duchamplet;
import com.fr.report.VersionTransition;
import com.fr.stable.web.SessionSource;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * FVS 模板预览类
 */
public class FvsPreview extends AbstractPreview {
    @Override
    public void run(Authority entry, String path, HttpServletRequest req, HttpServletResponse response) throws Exception {
        TemplateBean bean = new TemplateBean(entry);
        Map<String, Object> param = new HashMap<>();
        paramBean2Map(bean.getParameters(), param);

        VersionTransition.saveCalculatorContext(req, "/view/duchamp");
        Duchamplet duchamplet = new Duchamplet(entry.getPath(), param);
        duchamplet.setSource(SessionSource.SINGLE);//预览带:SINGLE
        duchamplet.setDisplayName(entry.getDisplayName());
        duchamplet.setFullName(path);
        duchamplet.setEntryID(entry.getId());
        duchamplet.dealWeblet(req, response);
    }

    @Override
    public boolean accept(Authority entry) {
        // This is a plain suffix check with no dot, so any path whose last three characters are
        // "fvs" is accepted.
        return entry.getPath().endsWith("fvs");
    }
}
