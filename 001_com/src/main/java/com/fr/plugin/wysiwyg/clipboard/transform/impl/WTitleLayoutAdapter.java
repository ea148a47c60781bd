/*
 * Converts a title layout by delegating to the adapter of the widget in its body, so the returned
 * JSON is the body's, not the layout's. It then guarantees an actions array. For chart bodies it
 * copies the layout's click listeners, and for element-case bodies it adds a mount event.
 */
package com.fr.plugin.wysiwyg.clipboard.transform.impl;

import com.fr.form.event.Listener;
import com.fr.form.ui.ChartEditor;
import com.fr.form.ui.ElementCaseEditor;
import com.fr.form.ui.container.WTitleLayout;
import com.fr.js.JavaScriptImpl;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.transform.TransformUtils;
import com.fr.plugin.wysiwyg.clipboard.transform.WidgetAdapterFactory;

public class WTitleLayoutAdapter extends AbstractBorderStyleWidgetAdapter<WTitleLayout> {

    public WTitleLayoutAdapter(WTitleLayout widget) {
        super(widget);
    }

    @Override
    public JSONObject createJSONObject(JSONArray resourceInfos) {
        //转换标题布局内的主体组件
        JSONObject jsonObject = WidgetAdapterFactory.getWidgetAdapter(widget.getBodyBoundsWidget().getWidget()).createJSONObject(resourceInfos);
        // Chart and element-case adapters return a wrapper object, so actions and events land at
        // that wrapper's top level beside widget and resourceInfos.
        if (!jsonObject.has("actions")) {
            JSONArray ja = JSONArray.create();
            jsonObject.put("actions", ja);
        }
        if (widget.getBodyBoundsWidget().getWidget() instanceof ChartEditor) {
            processChartClickEvent(jsonObject);
        }
        if (widget.getBodyBoundsWidget().getWidget() instanceof ElementCaseEditor) {
            processEcEvent(jsonObject);
        }
        return jsonObject;
    }

    /**
     * 加载事件
     *
     * @param jsonObject
     */
    private void processEcEvent(JSONObject jsonObject) {
        // Replaces any existing events with a single MOUNTED entry.
        jsonObject.put("events", JSONArray.create().put(JSONObject.create().put("type", "MOUNTED")));
    }

    /**
     * 这个只是针对标题布局内的图表的点击事件进行处理的
     *
     * @param jsonObject
     */
    private void processChartClickEvent(JSONObject jsonObject) {
        // Reads the listeners of the title layout itself; only click listeners with a
        // JavaScriptImpl action are converted and appended, and others are skipped.
        JSONArray ja = jsonObject.getJSONArray("actions");
        int size = widget.getListenerSize();
        for (int i = 0; i < size; i++) {
            Listener listener = widget.getListener(i);
            if ("click".equals(listener.getEventName()) && listener.getAction() instanceof JavaScriptImpl) {
                ja.put(TransformUtils.transformJavascriptImpl((JavaScriptImpl) listener.getAction(), listener.getName(), listener.getEventName()));
            }
        }
    }
}
