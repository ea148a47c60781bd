/*
 * Contract for turning a widget's mobile style into JSON, given its public properties and the
 * conversion context.
 */
package com.fr.plugin.transform.adapter.extend;

import com.fr.json.JSONObject;
import com.fr.plugin.transform.ConvertContext;

public interface WidgetMobileAttrTransformer {
    JSONObject transformControllerMobileStyle(JSONObject publicProps, ConvertContext context);
}
