/*
 * Save-some-templates dialog limited to visual report tabs. It gathers only templates opened under
 * the "FVSTabOperator" operator, and adds one only when the parent's check passes and its operator
 * type matches that same string.
 */
package com.fr.plugin.wysiwyg.report;

import com.fr.design.file.MultiTemplateTabPane;
import com.fr.design.file.SaveSomeTemplatePane;
import com.fr.design.mainframe.JTemplate;
import com.fr.general.ComparatorUtils;

import java.util.List;

public class FVSSaveSomeTemplatePane extends SaveSomeTemplatePane {

    public FVSSaveSomeTemplatePane() {
        super(true);
    }

    protected List<JTemplate<?, ?>> getOpenedTemplatesToProcess() {
        return MultiTemplateTabPane.getInstance().getOpenedJTemplatesByOperator("FVSTabOperator");
    }

    protected boolean isneedToAdd(JTemplate<?, ?> template, JTemplate<?, ?> currentTemplate) {
        return super.isneedToAdd(template, currentTemplate) && ComparatorUtils.equals("FVSTabOperator", template.getTemplateTabOperatorType());
    }
}
