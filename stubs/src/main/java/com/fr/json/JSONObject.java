/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.json;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** A JSON object keeping its keys in insertion order. */
public class JSONObject implements JSON, Iterable<Map.Entry<String, Object>> {

    /** The JSON null value. */
    public static final Object NULL = new Object() {
        @Override
        public String toString() {
            return "null";
        }
    };

    /** An empty object used as "nothing" by callers; nothing should be put into it. */
    public static final JSONObject EMPTY = new JSONObject();

    private final Map<String, Object> map = new LinkedHashMap<String, Object>();

    public JSONObject() {
    }

    public JSONObject(String text) {
        Object o = JSONValues.parse(text);
        if (!(o instanceof JSONObject)) {
            throw new JSONException("not a JSON object: " + text);
        }
        map.putAll(((JSONObject) o).map);
    }

    public JSONObject(Map<String, ?> source) {
        if (source != null) {
            for (Map.Entry<String, ?> e : source.entrySet()) {
                map.put(String.valueOf(e.getKey()), JSONValues.wrap(e.getValue()));
            }
        }
    }

    public JSONObject(Object bean) {
        this(bean instanceof String ? null : toMapOf(bean));
        if (bean instanceof String) {
            map.putAll(new JSONObject((String) bean).map);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> toMapOf(Object bean) {
        if (bean == null) {
            return null;
        }
        if (bean instanceof JSONObject) {
            return ((JSONObject) bean).map;
        }
        if (bean instanceof Map) {
            return (Map<String, Object>) bean;
        }
        return JSONValues.MAPPER.convertValue(bean, Map.class);
    }

    public static JSONObject create() {
        return new JSONObject();
    }

    public static JSONObject create(Map<String, ?> source) {
        return new JSONObject(source);
    }

    /** The properties of a bean (through jackson) as an object. */
    public static JSONObject mapFrom(Object bean) {
        return new JSONObject(toMapOf(bean));
    }

    public JSONObject put(String key, Object value) {
        if (key == null) {
            throw new JSONException("null key");
        }
        map.put(key, JSONValues.wrap(value));
        return this;
    }

    public JSONObject put(String key, int value) {
        return put(key, (Object) value);
    }

    public JSONObject put(String key, long value) {
        return put(key, (Object) value);
    }

    public JSONObject put(String key, double value) {
        return put(key, (Object) value);
    }

    public JSONObject put(String key, boolean value) {
        return put(key, (Object) value);
    }

    public JSONObject putOpt(String key, Object value) {
        if (key != null && value != null) {
            put(key, value);
        }
        return this;
    }

    public JSONObject putAll(Map<String, ?> other) {
        if (other != null) {
            for (Map.Entry<String, ?> e : other.entrySet()) {
                put(e.getKey(), e.getValue());
            }
        }
        return this;
    }

    public JSONObject putAll(JSONObject other) {
        if (other != null) {
            map.putAll(other.map);
        }
        return this;
    }

    public Object get(String key) {
        Object o = map.get(key);
        if (o == null) {
            throw new JSONException("JSONObject[\"" + key + "\"] not found.");
        }
        return o;
    }

    public Object opt(String key) {
        return key == null ? null : map.get(key);
    }

    public boolean has(String key) {
        return map.containsKey(key);
    }

    public boolean containsKey(String key) {
        return map.containsKey(key);
    }

    public boolean isNull(String key) {
        Object o = map.get(key);
        return o == null || o == NULL;
    }

    public Object remove(String key) {
        return map.remove(key);
    }

    public int length() {
        return map.size();
    }

    public int size() {
        return map.size();
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    public Iterator<String> keys() {
        return map.keySet().iterator();
    }

    public Set<String> keySet() {
        return map.keySet();
    }

    public Set<Map.Entry<String, Object>> entrySet() {
        return map.entrySet();
    }

    @Override
    public Iterator<Map.Entry<String, Object>> iterator() {
        return map.entrySet().iterator();
    }

    public JSONArray names() {
        return map.isEmpty() ? null : new JSONArray(map.keySet());
    }

    /** The live map behind this object. */
    public Map<String, Object> getMap() {
        return map;
    }

    /** A copy as plain maps and lists. */
    public Map<String, Object> toMap() {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            m.put(e.getKey(), JSONValues.unwrap(e.getValue()));
        }
        return m;
    }

    /**
     * The value as text; null when the key is absent or its value is JSON null.
     */
    public String getString(String key) {
        return JSONValues.optStr(opt(key), null);
    }

    public String optString(String key) {
        return optString(key, "");
    }

    public String optString(String key, String defaultValue) {
        return JSONValues.optStr(opt(key), defaultValue);
    }

    private static String place(String key) {
        return "JSONObject[\"" + key + "\"]";
    }

    private Number number(String key) {
        return JSONValues.number(get(key), place(key));
    }

    public Number getNumber(String key) {
        return number(key);
    }

    public Number optNumber(String key) {
        return JSONValues.toNumber(opt(key));
    }

    public int getInt(String key) {
        return number(key).intValue();
    }

    public int optInt(String key) {
        return optInt(key, 0);
    }

    /**
     * The value of the key as an Integer, or the default when the key is absent or not a number.
     */
    public Integer getNumberOfInteger(String key, int defaultValue) {
        Object value = opt(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value != null) {
            try {
                return Integer.valueOf(value.toString().trim());
            } catch (NumberFormatException ignore) {
                // not a number: the default
            }
        }
        return defaultValue;
    }

    /**
     * The JSON text of this object.
     */
    public String encode() {
        return toString();
    }

    public int optInt(String key, int defaultValue) {
        return JSONValues.optInt(opt(key), defaultValue);
    }

    public long getLong(String key) {
        return number(key).longValue();
    }

    /**
     * The number under the key as a Long, null when absent or not a number.
     */
    public Long getNumberOfLong(String key) {
        Number n = JSONValues.toNumber(opt(key));
        return n == null ? null : n.longValue();
    }

    /**
     * The number under the key as a long, 0 when absent. (Only the one-argument form exists, so
     * that {@code JSONObject::optLong} stays an exact method reference.)
     */
    public long optLong(String key) {
        Number n = JSONValues.toNumber(opt(key));
        return n == null ? 0L : n.longValue();
    }

    public double getDouble(String key) {
        return number(key).doubleValue();
    }

    public double optDouble(String key) {
        return optDouble(key, Double.NaN);
    }

    public double optDouble(String key, double defaultValue) {
        return JSONValues.optDouble(opt(key), defaultValue);
    }

    public boolean getBoolean(String key) {
        return JSONValues.bool(get(key), place(key));
    }

    public boolean optBoolean(String key) {
        return optBoolean(key, false);
    }

    public boolean optBoolean(String key, boolean defaultValue) {
        return JSONValues.optBool(opt(key), defaultValue);
    }

    public JSONObject getJSONObject(String key) {
        Object o = get(key);
        if (o instanceof String) {
            return new JSONObject((String) o);
        }
        return JSONValues.typed(o, JSONObject.class, place(key));
    }

    /**
     * Merges the other object into this one; a key both hold as objects is merged in turn, other
     * keys take the other's value.
     */
    public JSONObject mergeIn(JSONObject other) {
        return mergeIn(other, true);
    }

    /**
     * Merges the other object into this one; a key both hold as objects is merged in turn, other
     * keys this one already has are replaced only when override is set.
     */
    public JSONObject mergeIn(JSONObject other, boolean override) {
        if (other == null) {
            return this;
        }
        for (Map.Entry<String, Object> e : other.map.entrySet()) {
            Object mine = map.get(e.getKey());
            if (mine instanceof JSONObject && e.getValue() instanceof JSONObject) {
                ((JSONObject) mine).mergeIn((JSONObject) e.getValue(), override);
            } else if (override || !map.containsKey(e.getKey())) {
                map.put(e.getKey(), e.getValue());
            }
        }
        return this;
    }

    public JSONArray getJsonArray(String key) {
        return optJSONArray(key);
    }

    /**
     * The array under the key, or the default when there is none.
     */
    public JSONArray getJsonArray(String key, JSONArray defaultValue) {
        JSONArray value = optJSONArray(key);
        return value == null ? defaultValue : value;
    }

    /**
     * The object under the key (a map or a JSON text under the key is read as one), or null.
     */
    public JSONObject getJsonObject(String key) {
        Object o = opt(key);
        if (o instanceof JSONObject) {
            return (JSONObject) o;
        }
        if (o instanceof Map) {
            return new JSONObject((Map<String, ?>) o);
        }
        if (o instanceof String && ((String) o).trim().startsWith("{")) {
            return new JSONObject((String) o);
        }
        return null;
    }

    /**
     * This object's content as a bean of the type (through jackson; unknown properties are skipped).
     */
    public <T> T mapTo(Class<T> type) {
        return JSONValues.MAPPER.copy()
                .configure(com.fr.third.fasterxml.jackson.databind.DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .convertValue(toMap(), type);
    }

    public JSONObject getJsonObject(String key, JSONObject defaultValue) {
        JSONObject value = optJSONObject(key);
        return value == null ? defaultValue : value;
    }

    public JSONObject optJSONObject(String key) {
        return JSONValues.optTyped(opt(key), JSONObject.class);
    }

    public JSONArray getJSONArray(String key) {
        Object o = get(key);
        if (o instanceof String) {
            return new JSONArray((String) o);
        }
        return JSONValues.typed(o, JSONArray.class, place(key));
    }

    public JSONArray optJSONArray(String key) {
        return JSONValues.optTyped(opt(key), JSONArray.class);
    }

    void write(StringBuilder sb) {
        sb.append('{');
        boolean first = true;
        for (Map.Entry<String, Object> e : map.entrySet()) {
            if (!first) {
                sb.append(',');
            }
            first = false;
            JSONValues.quote(sb, e.getKey());
            sb.append(':');
            JSONValues.write(sb, e.getValue());
        }
        sb.append('}');
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        write(sb);
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JSONObject && ((JSONObject) o).map.equals(map);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }

    /** A deep copy: nested objects and arrays are copied too. */
    public JSONObject copy() {
        return new JSONObject(toString());
    }
}
