/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.json;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/** A JSON array. */
public class JSONArray implements JSON, Iterable<Object> {

    private final List<Object> list = new ArrayList<Object>();

    public JSONArray() {
    }

    public JSONArray(String text) {
        Object o = JSONValues.parse(text);
        if (!(o instanceof JSONArray)) {
            throw new JSONException("not a JSON array: " + text);
        }
        list.addAll(((JSONArray) o).list);
    }

    public JSONArray(Collection<?> items) {
        if (items != null) {
            for (Object o : items) {
                list.add(JSONValues.wrap(o));
            }
        }
    }

    public JSONArray(Object array) {
        if (array instanceof String) {
            list.addAll(new JSONArray((String) array).list);
        } else if (array instanceof Collection) {
            for (Object o : (Collection<?>) array) {
                list.add(JSONValues.wrap(o));
            }
        } else if (array != null) {
            Object w = JSONValues.wrap(array);
            if (!(w instanceof JSONArray)) {
                throw new JSONException("not an array: " + array.getClass().getName());
            }
            list.addAll(((JSONArray) w).list);
        }
    }

    public static JSONArray create() {
        return new JSONArray();
    }

    public static JSONArray create(Collection<?> items) {
        return new JSONArray(items);
    }

    public JSONArray put(Object value) {
        list.add(JSONValues.wrap(value));
        return this;
    }

    public JSONArray put(int value) {
        return put((Object) value);
    }

    public JSONArray put(long value) {
        return put((Object) value);
    }

    public JSONArray put(double value) {
        return put((Object) value);
    }

    public JSONArray put(boolean value) {
        return put((Object) value);
    }

    public JSONArray put(int index, Object value) {
        if (index < 0) {
            throw new JSONException("JSONArray[" + index + "] not found.");
        }
        while (list.size() <= index) {
            list.add(JSONObject.NULL);
        }
        list.set(index, JSONValues.wrap(value));
        return this;
    }

    public JSONArray add(Object value) {
        return put(value);
    }

    public JSONArray addAll(Collection<?> values) {
        if (values != null) {
            for (Object o : values) {
                put(o);
            }
        }
        return this;
    }

    public JSONArray addAll(JSONArray values) {
        if (values != null) {
            list.addAll(values.list);
        }
        return this;
    }

    public Object get(int index) {
        if (index < 0 || index >= list.size()) {
            throw new JSONException("JSONArray[" + index + "] not found.");
        }
        return list.get(index);
    }

    public Object opt(int index) {
        return index < 0 || index >= list.size() ? null : list.get(index);
    }

    public Object remove(int index) {
        return index < 0 || index >= list.size() ? null : list.remove(index);
    }

    public int length() {
        return list.size();
    }

    public int size() {
        return list.size();
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }

    public boolean contains(Object o) {
        return list.contains(JSONValues.wrap(o));
    }

    /** The live list behind this array. */
    @SuppressWarnings("unchecked")
    public <T> List<T> getList() {
        return (List<T>) (List<?>) list;
    }

    /** A copy as plain lists and maps. */
    public List<Object> toList() {
        List<Object> l = new ArrayList<Object>();
        for (Object o : list) {
            l.add(JSONValues.unwrap(o));
        }
        return l;
    }

    /** A copy as plain lists and maps, nested arrays and objects included. */
    public List<Object> toRecurseList() {
        return toList();
    }

    @Override
    public Iterator<Object> iterator() {
        return list.iterator();
    }

    public String getString(int index) {
        return JSONValues.toStr(get(index));
    }

    public String optString(int index) {
        return optString(index, "");
    }

    public String optString(int index, String defaultValue) {
        return JSONValues.optStr(opt(index), defaultValue);
    }

    private static String place(int index) {
        return "JSONArray[" + index + "]";
    }

    private Number number(int index) {
        return JSONValues.number(get(index), place(index));
    }

    public int getInt(int index) {
        return number(index).intValue();
    }

    public int optInt(int index) {
        return optInt(index, 0);
    }

    public int optInt(int index, int defaultValue) {
        return JSONValues.optInt(opt(index), defaultValue);
    }

    public long getLong(int index) {
        return number(index).longValue();
    }

    public double getDouble(int index) {
        return number(index).doubleValue();
    }

    public double optDouble(int index) {
        return optDouble(index, Double.NaN);
    }

    public double optDouble(int index, double defaultValue) {
        return JSONValues.optDouble(opt(index), defaultValue);
    }

    public boolean getBoolean(int index) {
        return JSONValues.bool(get(index), place(index));
    }

    public boolean optBoolean(int index) {
        return JSONValues.optBool(opt(index), false);
    }

    public JSONObject getJSONObject(int index) {
        return JSONValues.typed(get(index), JSONObject.class, place(index));
    }

    public JSONObject optJSONObject(int index) {
        return JSONValues.optTyped(opt(index), JSONObject.class);
    }

    public JSONArray getJSONArray(int index) {
        return JSONValues.typed(get(index), JSONArray.class, place(index));
    }

    public JSONArray optJSONArray(int index) {
        return JSONValues.optTyped(opt(index), JSONArray.class);
    }

    public String join(String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            JSONValues.write(sb, list.get(i));
        }
        return sb.toString();
    }

    void write(StringBuilder sb) {
        JSONValues.writeList(sb, list);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        write(sb);
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JSONArray && ((JSONArray) o).list.equals(list);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }
}
