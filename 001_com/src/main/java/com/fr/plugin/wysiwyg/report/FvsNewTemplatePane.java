/*
 * New-template button for visual reports, shared as one eagerly created instance. A click first
 * records an entry focus point under the create-template list, then creates a new JDuchamp. All
 * three button states use the same icon.
 */
package com.fr.plugin.wysiwyg.report;

import com.fr.base.svg.IconUtils;
import com.fr.design.file.NewTemplatePane;
import com.fr.plugin.wysiwyg.DesignerUtils;
import com.fr.plugin.wysiwyg.focuspoint.reuse.ReuseFocusPointHelper;

import javax.swing.Icon;

public class FvsNewTemplatePane extends NewTemplatePane {

    /**
     * Created at class load; the private constructor keeps this the only instance.
     */
    private static final FvsNewTemplatePane instance = new FvsNewTemplatePane();

    private FvsNewTemplatePane() {
    }

    public static FvsNewTemplatePane getInstance() {
        return instance;
    }

    @Override
    public void createNewTemplate() {
        ReuseFocusPointHelper.createTemplateEntryFocus(ReuseFocusPointHelper.CREATE_TEMPLATE_LIST);
        DesignerUtils.createNewJDuchamp();
    }

    @Override
    public Icon getNew() {
        // Each call reads the icon again instead of caching it, as do the two methods below.
        return IconUtils.readIcon("/com/fr/plugin/wysiwyg/designer/icon/new-template.svg");
    }

    @Override
    public Icon getMouseOverNew() {
        return IconUtils.readIcon("/com/fr/plugin/wysiwyg/designer/icon/new-template.svg");
    }

    @Override
    public Icon getMousePressNew() {
        return IconUtils.readIcon("/com/fr/plugin/wysiwyg/designer/icon/new-template.svg");
    }

}
