/*
 * Contract for converting a layout's child widgets into entries that are added to the given parent
 * JSON object.
 */
package com.fr.plugin.transform.adapter.extend;

import com.fr.json.JSONObject;
import com.fr.plugin.transform.ConvertContext;

public interface ContainerInnerTransformer {

    void transformInnerWidgets(ConvertContext context, JSONObject parentJSON);

}
