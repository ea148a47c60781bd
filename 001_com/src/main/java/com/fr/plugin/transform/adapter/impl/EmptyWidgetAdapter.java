/*
 * Handles widgets that have no conversion: createJSONObject always throws
 * WidgetUnsupportedException instead of building JSON, so whoever converts a widget through this
 * adapter must expect that exception.
 */
package com.fr.plugin.transform.adapter.impl;

import com.fr.form.ui.Widget;
import com.fr.json.JSONObject;
import com.fr.plugin.transform.ConvertContext;
import com.fr.plugin.transform.adapter.AbstractBaseWidgetAdapter;
import com.fr.plugin.transform.exception.WidgetUnsupportedException;

public class EmptyWidgetAdapter extends AbstractBaseWidgetAdapter<Widget> {
    public EmptyWidgetAdapter(Widget widget) {
        super(widget);
    }

    @Override
    public JSONObject createJSONObject(ConvertContext context) {
        throw new WidgetUnsupportedException();
    }
}
