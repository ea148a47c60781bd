/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.cell.cellattr.highlight;

import com.fr.form.ui.Widget;

/**
 * Gives the cell a widget when the condition holds.
 */
public class WidgetHighlightAction implements HighlightAction {

    private Widget widget;

    public Widget getWidget() {
        return widget;
    }

    public void setWidget(Widget widget) {
        this.widget = widget;
    }
}
