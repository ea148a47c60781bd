/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.extended.chart;

import com.fr.general.FRFont;
import com.fr.json.JSONObject;

import java.awt.Color;
import java.awt.Font;

/** Small JSON helpers of the chart config. */
public class ExtendedHelper {

    private ExtendedHelper() {
    }

    /** A CSS-like font object: fontFamily, fontSize (in px), fontWeight, fontStyle and color. */
    public static JSONObject getCSSFontJSONWithPX(FRFont font) {
        JSONObject js = new JSONObject();
        if (font == null) {
            return js;
        }
        Color color = font.getForeground();
        js.put("fontFamily", font.getFamily());
        js.put("fontSize", Math.round(font.getSize2D()) + "px");
        js.put("fontWeight", (font.getStyle() & Font.BOLD) != 0 ? "bold" : "normal");
        js.put("fontStyle", (font.getStyle() & Font.ITALIC) != 0 ? "italic" : "normal");
        js.put("color", "rgba(" + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + ","
                + (color.getAlpha() / 255.0) + ")");
        return js;
    }

    /** The same font object; the repository (the page request) changes nothing here. */
    public static JSONObject getCSSFontJSONWithPX(FRFont font, Object repository) {
        return getCSSFontJSONWithPX(font);
    }

    /** Wraps the value in objects named by the keys, innermost first: (v, [a, b]) gives {b: {a: v}}. */
    public static JSONObject addDeepJSON(Object value, String[] keys) {
        Object current = value;
        for (String key : keys) {
            current = new JSONObject().put(key, current);
        }
        return (JSONObject) current;
    }

    public static JSONObject addDeepJSON(Object value, String key) {
        return addDeepJSON(value, new String[]{key});
    }
}
