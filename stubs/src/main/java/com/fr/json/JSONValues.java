/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.json;

import com.fr.third.fasterxml.jackson.databind.ObjectMapper;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Parsing (through jackson), wrapping and writing of JSON values. */
final class JSONValues {

    static final ObjectMapper MAPPER = new ObjectMapper();

    private JSONValues() {
    }

    static Object parse(String text) {
        if (text == null) {
            throw new JSONException("null text");
        }
        try {
            return wrap(MAPPER.readValue(text, Object.class));
        } catch (Exception e) {
            throw new JSONException("not JSON: " + abbreviate(text), e);
        }
    }

    private static String abbreviate(String s) {
        return s.length() > 80 ? s.substring(0, 80) + "..." : s;
    }

    /** Maps become JSONObject, collections and arrays JSONArray, recursively. */
    @SuppressWarnings("unchecked")
    static Object wrap(Object o) {
        if (o == null || o instanceof JSONObject || o instanceof JSONArray) {
            return o;
        }
        if (o instanceof Map) {
            return new JSONObject((Map<String, Object>) o);
        }
        if (o instanceof Collection) {
            return new JSONArray((Collection<?>) o);
        }
        if (o.getClass().isArray() && !(o instanceof byte[])) {
            JSONArray a = new JSONArray();
            for (int i = 0; i < Array.getLength(o); i++) {
                a.put(Array.get(o, i));
            }
            return a;
        }
        return o;
    }

    /** Plain java value: JSONObject to Map, JSONArray to List. */
    static Object unwrap(Object o) {
        if (o instanceof JSONObject) {
            return ((JSONObject) o).toMap();
        }
        if (o instanceof JSONArray) {
            return ((JSONArray) o).toList();
        }
        return o;
    }

    static void write(StringBuilder sb, Object o) {
        if (o == null || o == JSONObject.NULL) {
            sb.append("null");
        } else if (o instanceof String || o instanceof Character || o instanceof Enum) {
            quote(sb, o.toString());
        } else if (o instanceof Number) {
            Number n = (Number) o;
            if ((n instanceof Double && (((Double) n).isNaN() || ((Double) n).isInfinite()))
                    || (n instanceof Float && (((Float) n).isNaN() || ((Float) n).isInfinite()))) {
                sb.append("null");
            } else if ((n instanceof Double || n instanceof Float) && n.doubleValue() == Math.rint(n.doubleValue()) && Math.abs(n.doubleValue()) < 1e15) {
                sb.append(n.longValue());
            } else {
                sb.append(n);
            }
        } else if (o instanceof Boolean) {
            sb.append(o);
        } else if (o instanceof JSONObject) {
            ((JSONObject) o).write(sb);
        } else if (o instanceof JSONArray) {
            ((JSONArray) o).write(sb);
        } else if (o instanceof byte[]) {
            // bytes are written as base64 text, as jackson writes them
            quote(sb, java.util.Base64.getEncoder().encodeToString((byte[]) o));
        } else if (o instanceof Map || o instanceof Collection || o.getClass().isArray()) {
            write(sb, wrap(o));
        } else {
            quote(sb, o.toString());
        }
    }

    static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                case '\b':
                    sb.append("\\b");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        sb.append('"');
    }

    static String toStr(Object o) {
        if (o == null || o == JSONObject.NULL) {
            return null;
        }
        if (o instanceof JSONObject || o instanceof JSONArray) {
            return o.toString();
        }
        return o.toString();
    }

    static Number toNumber(Object o) {
        if (o instanceof Number) {
            return (Number) o;
        }
        if (o instanceof Boolean) {
            return ((Boolean) o) ? 1 : 0;
        }
        if (o instanceof String) {
            String s = ((String) o).trim();
            try {
                if (s.indexOf('.') < 0 && s.indexOf('e') < 0 && s.indexOf('E') < 0) {
                    return Long.parseLong(s);
                }
                return Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    static Boolean toBoolean(Object o) {
        if (o instanceof Boolean) {
            return (Boolean) o;
        }
        if (o instanceof String) {
            String s = (String) o;
            if ("true".equalsIgnoreCase(s)) {
                return Boolean.TRUE;
            }
            if ("false".equalsIgnoreCase(s)) {
                return Boolean.FALSE;
            }
        }
        return null;
    }

    /** The value as text; the default for none or JSON null. */
    static String optStr(Object o, String defaultValue) {
        return o == null || o == JSONObject.NULL ? defaultValue : toStr(o);
    }

    /** The value as a number; a JSONException naming the place (e.g. JSONArray[0]) when it is none. */
    static Number number(Object o, String place) {
        Number n = toNumber(o);
        if (n == null) {
            throw new JSONException(place + " is not a number.");
        }
        return n;
    }

    static int optInt(Object o, int defaultValue) {
        Number n = toNumber(o);
        return n == null ? defaultValue : n.intValue();
    }

    static double optDouble(Object o, double defaultValue) {
        Number n = toNumber(o);
        return n == null ? defaultValue : n.doubleValue();
    }

    /** The value as a boolean; a JSONException naming the place when it is none. */
    static boolean bool(Object o, String place) {
        Boolean b = toBoolean(o);
        if (b == null) {
            throw new JSONException(place + " is not a Boolean.");
        }
        return b;
    }

    static boolean optBool(Object o, boolean defaultValue) {
        Boolean b = toBoolean(o);
        return b == null ? defaultValue : b;
    }

    /** The value as a JSONObject or JSONArray; a JSONException naming the place when it is not one. */
    static <T extends JSON> T typed(Object o, Class<T> type, String place) {
        if (!type.isInstance(o)) {
            throw new JSONException(place + " is not a " + type.getSimpleName() + ".");
        }
        return type.cast(o);
    }

    /** The value as a JSONObject or JSONArray, or null when it is not one. */
    static <T extends JSON> T optTyped(Object o, Class<T> type) {
        return type.isInstance(o) ? type.cast(o) : null;
    }

    static void writeList(StringBuilder sb, List<Object> list) {
        sb.append('[');
        Iterator<Object> it = list.iterator();
        while (it.hasNext()) {
            write(sb, it.next());
            if (it.hasNext()) {
                sb.append(',');
            }
        }
        sb.append(']');
    }
}
