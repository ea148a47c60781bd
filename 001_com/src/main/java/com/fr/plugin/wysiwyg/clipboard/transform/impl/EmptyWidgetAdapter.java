/*
 * Fallback adapter the factory returns when no adapter can be built; it ignores the resource list
 * and yields a new empty JSON object.
 */
package com.fr.plugin.wysiwyg.clipboard.transform.impl;

import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.clipboard.transform.WidgetAdapter;

public class EmptyWidgetAdapter implements WidgetAdapter {

    @Override
    public JSONObject createJSONObject(JSONArray resourceInfos) {
        return JSONObject.create();
    }
}
