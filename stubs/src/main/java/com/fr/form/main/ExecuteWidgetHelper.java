/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.main;

import com.fr.form.ui.DataControl;
import com.fr.form.ui.Widget;
import com.fr.form.ui.concept.data.ValueInitializer;
import com.fr.json.JSONObject;
import com.fr.script.Calculator;

import java.util.Map;

/**
 * Works out the starting values of widgets: each data widget's value goes into a result keyed by
 * its upper-case name.
 */
public class ExecuteWidgetHelper {

    private ExecuteWidgetHelper() {
    }

    /**
     * Work done once the widgets' values are known.
     */
    public abstract static class WidgetExecutor {
        protected abstract void execute(JSONObject widgetResult);
    }

    public static void dealWithWidgetData(Map<String, Widget> widgets, Calculator calculator) {
        dealWithWidgetData(widgets, calculator, null);
    }

    /**
     * Puts the value of every widget into a result then hands the result to the executor.
     */
    public static void dealWithWidgetData(Map<String, Widget> widgets, Calculator calculator, WidgetExecutor executor) {
        JSONObject widgetResult = new JSONObject();
        if (widgets != null) {
            for (Widget widget : widgets.values()) {
                setWidgetValue(widget, null, calculator, widgetResult);
            }
        }
        if (executor != null) {
            executor.execute(widgetResult);
        }
    }

    /**
     * Puts the starting value of a data widget into the result under its upper-case name, unless
     * the widget's name is among those to ignore.
     */
    public static void setWidgetValue(Widget widget, Map<String, Widget> ignore, Calculator calculator, JSONObject widgetResult) {
        if (!(widget instanceof DataControl) || widget.getWidgetName() == null) {
            return;
        }
        String name = widget.getWidgetName();
        if (ignore != null && ignore.containsKey(name)) {
            return;
        }
        ValueInitializer initializer = ((DataControl) widget).getWidgetValue();
        Object value = initializer == null ? null : initializer.getValue();
        if (value != null) {
            widgetResult.put(name.toUpperCase(), value);
        }
    }
}
