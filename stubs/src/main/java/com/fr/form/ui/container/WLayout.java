/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui.container;

import com.fr.form.ui.AbstractBorderStyleWidget;
import com.fr.form.ui.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * A widget holding other widgets in order.
 */
public abstract class WLayout extends AbstractBorderStyleWidget {

    private List<Widget> widgets = new ArrayList<>();

    public int getWidgetCount() {
        return widgets.size();
    }

    public Widget getWidget(int index) {
        return widgets.get(index);
    }

    public void addWidget(Widget widget) {
        widgets.add(widget);
    }

    public void removeWidget(Widget widget) {
        widgets.remove(widget);
    }

    public Widget getWidget(String widgetName) {
        for (Widget widget : widgets) {
            if (widgetName != null && widgetName.equals(widget.getWidgetName())) {
                return widget;
            }
        }
        return null;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        WLayout cloned = (WLayout) super.clone();
        cloned.widgets = new ArrayList<>(widgets);
        return cloned;
    }
}
