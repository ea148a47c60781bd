/*
 * Builds DuchampElementCaseWidget instances, each wrapping an ElementCaseEditor that is either
 * supplied by the caller or freshly constructed.
 */
package com.fr.plugin.wysiwyg.chart.config;

import com.fr.form.ui.ElementCaseEditor;
import com.fr.plugin.wysiwyg.report.DuchampElementCaseWidget;

public class DefaultStyleHelper4CPT {


    /**
     * Same as createElementCaseWidget with a new, default ElementCaseEditor.
     */
    public static DuchampElementCaseWidget defaultElementCaseWidget() {
        return createElementCaseWidget(new ElementCaseEditor());
    }


    public static DuchampElementCaseWidget createElementCaseWidget(ElementCaseEditor editor) {
        DuchampElementCaseWidget elementCaseWidget = new DuchampElementCaseWidget();
        elementCaseWidget.setEditor(editor);
        return elementCaseWidget;
    }
}
