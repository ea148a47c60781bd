/*
 * Moves the JavaScript of a cpt listener into widget JSON as an action that runs when the widget
 * is MOUNTED. compatibleEvents only adds a MOUNTED events entry to widgets whose options have no
 * "events" key. compatible does the conversion through CompatibleHelper.compatibleWidget, passing
 * a callback that edits the widget JSON. It does nothing for a null listener, for an action that
 * is not a JavaScriptImpl, or for empty code.
 */
package com.fr.plugin.wysiwyg.compatible;

import com.fr.decision.base.util.UUIDUtil;
import com.fr.form.event.Listener;
import com.fr.js.JavaScript;
import com.fr.js.JavaScriptImpl;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.component.JSONWidget;
import com.fr.stable.FormulaProvider;
import com.fr.stable.ParameterProvider;
import com.fr.stable.StringUtils;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 将cpt监听事件中的js代码转换为组件在MOUNTED时触发的action
 */
public class CPTAfterLoadEventCompatibility {

    public static void compatibleEvents(DuchampTemplate duchampTemplate, JSONWidget jsonWidget) {
        if (!jsonWidget.getOptions().has("events")) {
            CompatibleHelper.compatibleWidget(duchampTemplate,
                    jsonWidget.getWidgetID(),
                    widget -> widget.put("events", new JSONArray().put(new JSONObject().put("type", "MOUNTED"))));
        }
    }

    public static void compatible(DuchampTemplate duchampTemplate, Listener listener, String widgetID) {
        if (listener == null) {
            return;
        }
        JavaScript javaScript = listener.getAction();
        if (javaScript instanceof JavaScriptImpl) {
            // An AtomicReference is used so the lambda below can rewrite the code, because local
            // variables captured by a lambda must be effectively final.
            AtomicReference<String> code = new AtomicReference<>(((JavaScriptImpl) javaScript).getContent());
            if (StringUtils.isEmpty(code.get())) {
                return;
            }
            CompatibleHelper.compatibleWidget(duchampTemplate, widgetID, widget -> {
                JSONArray actions = widget.optJSONArray("actions");
                // A non-empty actions array means an earlier run already converted this widget, so
                // repeated calls do not add duplicate actions.
                if (actions != null && !actions.isEmpty()) {
                    // actions不空说明已经兼容过了
                    return;
                }
                actions = new JSONArray();
                widget.put("actions", actions);
                JSONArray parameters = new JSONArray();
                ParameterProvider[] parameterProviders = javaScript.getParameters();
                if (parameterProviders != null) {
                    for (ParameterProvider parameterProvider : parameterProviders) {
                        Object value = parameterProvider.getValue();
                        // Formula values are stored as their formula content with type "formula".
                        // Any other value is stored as it is with type "text".
                        parameters.add(new JSONObject()
                                .put("name", parameterProvider.getName())
                                .put("value", value instanceof FormulaProvider ? ((FormulaProvider) value).getContent() : value)
                                .put("type", value instanceof FormulaProvider ? "formula" : "text")
                        );
                    }
                }
                // Every literal "_g()" is replaced by a lookup of this widget by name. For
                // example, with name "chart1", "_g().refresh()" becomes
                // duchamp.getWidgetByName("chart1").refresh().
                code.set(code.get().replaceAll("_g\\(\\)", String.format("duchamp.getWidgetByName(\"%s\")", widget.opt("name"))));
                // Each action gets a freshly generated id and takes its name from the listener's
                // event name.
                actions.put(new JSONObject()
                        .put("code", code.get())
                        .put("parameters", parameters)
                        .put("id", UUIDUtil.generate())
                        .put("name", listener.getEventName())
                        .put("trigger", "MOUNTED")
                        .put("type", "javascript")
                );
                // Any existing events are replaced by a single MOUNTED entry so that the new
                // action has a trigger to run on.
                widget.put("events", new JSONArray().put(new JSONObject().put("type", "MOUNTED")));
            });
        }
    }
}
