/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.cell;

import com.fr.form.ui.Widget;

/**
 * A cell carrying a widget (in a fill-in report).
 */
public abstract class AbstractWidgetCellElement extends DefaultTemplateCellElement {

    private Widget widget;

    public Widget getWidget() {
        return widget;
    }

    public void setWidget(Widget widget) {
        this.widget = widget;
    }
}
