/*
 * Base for adapters that turn one form widget into the JSON a web editor reads; it keeps the
 * wrapped widget and starts each result with its name and id.
 */
package com.fr.plugin.wysiwyg.clipboard.transform;

import com.fr.form.ui.Widget;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;

public abstract class AbstractWidgetAdapter<T extends Widget> implements WidgetAdapter {

    protected final T widget;

    public AbstractWidgetAdapter(T widget) {
        this.widget = widget;
    }

    @Override
    public JSONObject createJSONObject(JSONArray resourceInfos) {
        return JSONObject.create()
                .put("name", widget.getWidgetName())
                .put("id", widget.getWidgetID());
    }
}
