/*
 * Contract for turning a widget into JSON and appending any extra resource records to the passed
 * array.
 */
package com.fr.plugin.wysiwyg.clipboard.transform;

import com.fr.json.JSONArray;
import com.fr.json.JSONObject;

public interface WidgetAdapter {

    JSONObject createJSONObject(JSONArray resourceInfos);
}
