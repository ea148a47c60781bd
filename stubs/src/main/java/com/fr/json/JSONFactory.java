/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.json;

import java.util.Collection;
import java.util.Map;

public class JSONFactory {

    /** An empty object or array. */
    @SuppressWarnings("unchecked")
    public static <T> T createJSON(JSON.Kind kind) {
        return (T) (kind == JSON.Kind.ARRAY ? new JSONArray() : new JSONObject());
    }

    /** Parses the text as an object or an array. */
    @SuppressWarnings("unchecked")
    public static <T> T createJSON(JSON.Kind kind, String text) {
        return (T) (kind == JSON.Kind.ARRAY ? new JSONArray(text) : new JSONObject(text));
    }

    /** Wraps a map, a collection or an array into JSON; other values are handed back as they are. */
    @SuppressWarnings("unchecked")
    public static <T> T createJSON(Object value) {
        return (T) JSONValues.wrap(value);
    }

    public static <T> T createJSON(Collection<?> value) {
        return createJSON((Object) value);
    }

    public static <T> T createJSON(Map<?, ?> value) {
        return createJSON((Object) value);
    }
}
