/*
 * Base of the adapter chain that turns a form widget into JSON. createJSONObject asks subclasses
 * for an inner object through createInnerJSONObject and returns null when that is null. Otherwise
 * it merges the inner object into the object parsed from getStandardJSONString. The base inner
 * object holds only the widget name and a freshly generated id.
 */
package com.fr.plugin.transform.adapter;

import com.fr.form.ui.Widget;
import com.fr.json.JSONObject;
import com.fr.plugin.transform.ConvertContext;

import java.util.UUID;

public abstract class AbstractBaseWidgetAdapter<T extends Widget> implements WidgetAdapter {

    protected final T widget;

    public AbstractBaseWidgetAdapter(T widget) {
        this.widget = widget;
    }

    @Override
    public JSONObject createJSONObject(ConvertContext context) {
        JSONObject inner = createInnerJSONObject(context);
        if (inner == null) {
            return null;
        }
        return new JSONObject(getStandardJSONString()).mergeIn(inner, true);
    }

    protected JSONObject createInnerJSONObject(ConvertContext context) {
        String id = getWidgetID();
        return JSONObject.create().put("name", widget.getWidgetName()).put("id", id);
    }

    private String getWidgetID() {
        // Each call writes a new random UUID into the widget, replacing its stored id. Code that
        // later reads widget.getWidgetID() during the same conversion sees this new value.
        widget.setWidgetID(UUID.randomUUID().toString());
        return widget.getWidgetID();
    }

    protected String getStandardJSONString() {
        return "{}";
    }
}
