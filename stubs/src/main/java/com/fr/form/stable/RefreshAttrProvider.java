/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.stable;

import com.fr.json.JSONObject;

/**
 * The timed refresh of a widget; createJSONConfig gives at least "state" (0 off) and "interval"
 * (seconds).
 */
public interface RefreshAttrProvider {

    JSONObject createJSONConfig();
}
