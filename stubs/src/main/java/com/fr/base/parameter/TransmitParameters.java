/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.parameter;

import com.fr.base.Parameter;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;

/**
 * Parameters handed on to another task, written as JSON: one object per parameter with its name
 * and its value.
 */
public class TransmitParameters {

    private final Parameter[] parameters;

    public TransmitParameters(Parameter[] parameters) {
        this.parameters = parameters == null ? new Parameter[0] : parameters.clone();
    }

    public Parameter[] getParameters() {
        return parameters.clone();
    }

    public JSONArray createJSON() throws JSONException {
        JSONArray result = JSONArray.create();
        for (Parameter parameter : parameters) {
            if (parameter == null) {
                continue;
            }
            Object value = parameter.getValue();
            result.put(JSONObject.create().put("name", parameter.getName()).put("value", value == null ? "" : value));
        }
        return result;
    }
}
