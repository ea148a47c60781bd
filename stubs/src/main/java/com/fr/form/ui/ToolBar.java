/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui;
import java.util.ArrayList;
import java.util.List;

/**
 * A row of buttons of a report widget.
 */
public class ToolBar extends AbstractBorderStyleWidget {

    private final List<Widget> widgets = new ArrayList<>();

    @Override
    public String getXType() {
        return "toolbar";
    }

    public int getWidgetSize() {
        return widgets.size();
    }

    public Widget getWidget(int index) {
        return widgets.get(index);
    }

    public void addWidget(Widget widget) {
        widgets.add(widget);
    }
}
