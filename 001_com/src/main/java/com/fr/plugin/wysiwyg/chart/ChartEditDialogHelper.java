package com.fr.plugin.wysiwyg.chart;

import com.fr.json.JSONObject;
import com.fr.stable.collections.combination.Pair;

import java.awt.Rectangle;

/**
 * Reads what the page reports about its chart config panel: the panel's rectangle in page pixels
 * ("x", "y", "width", "height") and the page's pixel ratio ("dpi", 1 when absent).
 */
public class ChartEditDialogHelper {

    private ChartEditDialogHelper() {
    }

    /**
     * The rectangle and the pixel ratio; missing numbers read as 0.
     */
    public static Pair<Rectangle, Float> parseJsObjectToPair(JSONObject jsonObject) {
        // Each number is rounded half up: 10.5 gives 11 and 10.4 gives 10.
        Rectangle rectangle = new Rectangle(
                (int) Math.round(jsonObject.optDouble("x", 0)),
                (int) Math.round(jsonObject.optDouble("y", 0)),
                (int) Math.round(jsonObject.optDouble("width", 0)),
                (int) Math.round(jsonObject.optDouble("height", 0)));
        // The ratio is not checked: 0 or a negative value passes through as it is.
        float dpi = (float) jsonObject.optDouble("dpi", 1);
        return new Pair<Rectangle, Float>(rectangle, dpi);
    }
}
