/*
 * Template statistics for visual reports that report nothing: every count is zero, both flags are
 * false, and the component lists are null.
 */
package com.fr.plugin.wysiwyg.report;

import com.fr.design.mainframe.template.info.TemplateOperate;
import com.fr.design.mainframe.template.info.TemplateProcessInfo;
import com.fr.json.JSONArray;
import com.fr.plugin.wysiwyg.DuchampTemplate;

public class JDuchampProcessInfo extends TemplateProcessInfo<DuchampTemplate> {
    public JDuchampProcessInfo(DuchampTemplate tpl) {
        super(tpl);
    }

    @Override
    public int getReportType() {
        //vis没有cpt和frm类型之分
        return 0;
    }

    @Override
    public int getCellCount() {
        return 0;
    }

    @Override
    public int getFloatCount() {
        return 0;
    }

    @Override
    public int getBlockCount() {
        return 0;
    }

    @Override
    public int getWidgetCount() {
        return 0;
    }

    @Override
    public boolean isTestTemplate() {
        return false;
    }

    @Override
    public boolean useParaPane() {
        return false;
    }

    @Override
    public JSONArray getComponentsInfo() {
        // Returns null rather than an empty array, so callers must check for null.
        return null;
    }

    @Override
    public JSONArray getReuseCmpList() {
        return null;
    }

    /**
     * Does nothing, so operations on this template type are not recorded here.
     */
    @Override
    public void updateTemplateOperationInfo(TemplateOperate templateOption) {

    }
}
