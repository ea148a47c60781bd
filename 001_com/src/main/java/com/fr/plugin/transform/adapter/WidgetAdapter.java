/*
 * Single-method contract for converting a widget to JSON with a shared ConvertContext. The base
 * implementation returns null when there is no inner object.
 */
package com.fr.plugin.transform.adapter;

import com.fr.json.JSONObject;
import com.fr.plugin.transform.ConvertContext;

public interface WidgetAdapter {

    JSONObject createJSONObject(ConvertContext context);

}
