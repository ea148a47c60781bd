/*
 * Static helpers that turn chart styling values into JSON for the front end. Colors become r/g/b/a
 * objects scaled to 0..1, optionally wrapped with an intensity. Backgrounds become objects typed
 * "color", "gradient", "image" or "none", and gradients can also become coordinate-and-stop
 * objects. The class also checks map coordinates, reads list entries as strings with an empty
 * fallback, and splits a value range into evenly colored AreaColor segments. No state is shared:
 * every method works only on its arguments, except that image backgrounds ask the web parameter
 * for an image source.
 */
package com.fr.plugin.wysiwyg.chart;

import com.fr.base.Utils;
import com.fr.base.background.ColorBackground;
import com.fr.base.background.GradientBackground;
import com.fr.base.background.ImageBackground;
import com.fr.chart.ChartWebPara;
import com.fr.chart.ChartWebParaProvider;
import com.fr.chart.base.AreaColor;
import com.fr.chartx.TwoTuple;
import com.fr.extended.chart.ExtendedHelper;
import com.fr.extended.chart.HyperLinkPara;
import com.fr.general.Background;
import com.fr.general.ComparatorUtils;
import com.fr.general.FRFont;
import com.fr.json.JSON;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.ToJSONUtils;
import com.fr.plugin.wysiwyg.chart.attr.ETooltip;
import com.fr.stable.StableUtils;

import java.awt.Color;
import java.util.List;

public class BigScreenJSONHelper {

    /**
     * These strings are compared with Background.getBackgroundType() in addBackgroundJSON to
     * choose the JSON type written.
     */
    public static final String COLOR_BACK = "ColorBackground";
    public static final String IMAGE_BACK = "ImageBackground";
    public static final String GRADIENT_BACK = "GradientBackground";

    public static JSONObject getCSSFontJSONWithPX(FRFont font) throws JSONException {
        return ExtendedHelper.getCSSFontJSONWithPX(font, null);
    }

    /**
     * The file name is inserted unescaped, so "a.mp4" gives
     * "/resource/video?resource=com/fr/plugin/wysiwyg/chart/videos/a.mp4".
     */
    public static String completeVideoUrlWithFileName(String fileName) {
        return String.format("/resource/video?resource=com/fr/plugin/wysiwyg/chart/videos/%s", fileName);
    }

    public static String completeVideoUrlWithFilePath(String filePath) {
        return String.format("/resource/video?resource=%s", filePath);
    }

    /**
     * Any existing "colors" entry is replaced. Each color becomes {"color":{r,g,b,a}}, and an
     * empty argument list writes an empty array.
     */
    public static void putGraphicColors(JSONObject config, Color... colors) {
        JSONArray colorArray = new JSONArray();
        for (Color color : colors) {
            colorArray.add(createHDRColorObjectJSON(color));
        }
        config.put("colors", colorArray);
    }

    /**
     * Works like the Color overload, but each entry also carries an "intensity" taken from the
     * tuple's first value.
     */
    public static void putGraphicColors(JSONObject config, TwoTuple<Double, Color>... colors) {
        JSONArray colorArray = new JSONArray();
        for (TwoTuple<Double, Color> color : colors) {
            colorArray.add(createHDRColorObjectJSON(color));
        }
        config.put("colors", colorArray);
    }

    public static JSONObject createHDRColorObjectJSON(TwoTuple<Double, Color> value) {
        // put returns the outer wrapper, so "intensity" sits beside "color" rather than inside the
        // channel object.
        return createHDRColorObjectJSON(value.getSecond()).put("intensity", value.getFirst());
    }

    public static JSONObject createHDRColorObjectJSON(Color value) {
        return new JSONObject().put("color", createColorObjectJSON(value));
    }

    public static JSONObject createColorObjectJSON(Color value) {
        // Each channel is divided by 255, so 255 gives 1.0 and 128 gives about 0.502. A null color
        // gives all zeros, including alpha, which is fully transparent black.
        return new JSONObject()
                .put("r", value == null ? 0.0 : (double) value.getRed() / 255.0)
                .put("g", value == null ? 0.0 : (double) value.getGreen() / 255.0)
                .put("b", value == null ? 0.0 : (double) value.getBlue() / 255.0)
                .put("a", value == null ? 0.0 : (double) value.getAlpha() / 255.0);
    }

    public static JSONObject getGradientBackgroundJSON(GradientBackground background) throws JSONException {
        JSONObject backjs = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
        //x总是为0，最起点左对齐
        backjs.put("x", 0.0).put("y", 0.0);
        //x2和y2根据方向而变
        if (background.getDirection() == 0) {
            backjs.put("x2", 1.0).put("y2", 0.0);
        } else {
            backjs.put("x2", 0.0).put("y2", 1.0);
        }
        // There are always exactly two stops: offset 0 takes the start color and offset 1 the end
        // color, both as color strings.
        backjs.put("colorStops", ((JSONArray) JSONFactory.createJSON(JSON.ARRAY))
                .put(createColorStop(0, background.getStartColor()))
                .put(createColorStop(1, background.getEndColor())));
        return backjs;
    }

    private static JSONObject createColorStop(double offset, Color color) throws JSONException {
        return ((JSONObject) JSONFactory.createJSON(JSON.OBJECT))
                .put("offset", offset)
                .put("color", ToJSONUtils.getStringColor(color));
    }

    /**
     * 将默认选择状态改为false
     */
    public static void setDefaultTooltipItemEnabled(HyperLinkPara[] storeValue,
                                                     HyperLinkPara[] paraValues, ETooltip eTooltip) {
        // Each stored parameter is looked up by its position in paraValues, and the tooltip item
        // at that index is switched off.
        for (int i = 0; i < storeValue.length; i++) {
            eTooltip.setItemEnabledFalse(HyperlinkParaFactory.getParaIndex(paraValues, storeValue[i]));
        }
    }

    public static void addBackgroundJSON(final Background back, float transparent, final JSONObject js, ChartWebParaProvider webParaProvider) throws JSONException {
        // The cast works only when the provider is a ChartWebPara; any other implementation throws
        // ClassCastException here.
        addBackgroundJSON(back, transparent, js, (ChartWebPara) webParaProvider);
    }

    public static void addBackgroundJSON(final Background back, float transparent, final JSONObject js, ChartWebPara webPara) throws JSONException {
        // Supplies the default describe tag passed to the image source lookup.
        addBackgroundJSON(back, transparent, js, webPara, "CHART_BACKGROUND_IMAGE_PRE");
    }

    public static void addBackgroundJSON(final Background back, float transparent, final JSONObject js,
                                         ChartWebPara webPara, String describe) throws JSONException {
        // A null background writes type "none". A non-null background with a type matching none of
        // the three constants leaves backjs empty. "opacity" is written in every case.
        JSONObject backjs = new JSONObject();
        if (back != null) {
            if (ComparatorUtils.equals(back.getBackgroundType(), COLOR_BACK)) {
                backjs.put("type", "color");
                backjs.put("value", ToJSONUtils.getStringColor(((ColorBackground) back).getColor()));
            } else if (ComparatorUtils.equals(back.getBackgroundType(), GRADIENT_BACK)) {
                GradientBackground gradientBackground = (GradientBackground) back;
                backjs.put("type", "gradient");
                // Direction 0 maps to "toRight" and any other value to "toTop". This is the same
                // axis split used by getGradientBackgroundJSON.
                backjs.put("direction", gradientBackground.getDirection() == 0 ? "toRight" : "toTop");
                String[] colors = {ToJSONUtils.getStringColor(gradientBackground.getStartColor()),
                        ToJSONUtils.getStringColor(gradientBackground.getEndColor())};
                backjs.put("value", colors);
            } else if (ComparatorUtils.equals(back.getBackgroundType(), IMAGE_BACK)) {
                backjs.put("type", "image");
                // Only this branch uses webPara, which must be non-null for image backgrounds.
                String value = webPara.getImageSourceCorrelateSession(((ImageBackground) back).getImage(), describe);
                backjs.put("value", value);
            }
        } else {
            backjs.put("type", "none");
        }
        js.put("background", backjs)
                .put("opacity", transparent);
    }

    public static boolean validMapData(Number[] lnglats, Number value) {
        // Every entry must be non-null and strictly between -180 and 180, whatever its role. An
        // empty array passes, leaving the result to the null check on value.
        for (Number lnglat : lnglats) {
            if (!validLngLat(lnglat)) {
                return false;
            }
        }
        return value != null;
    }

    public static boolean validLngLat(Number lnglat) {
        return lnglat != null && lnglat.doubleValue() > -180 && lnglat.doubleValue() < 180;
    }

    public static String getStringData(List<Object> objects, int index) {
        try {
            return Utils.objectToString(objects.get(index));
        } catch (Exception ignored) {
            return "";
        }
    }

    public static double getMinValueFromAreaColor(AreaColor area) {
        // Taking the min and max of both bounds keeps the results ordered even when an AreaColor
        // was stored with its bounds reversed.
        return Math.min(area.getMinNum(), area.getMaxNum());
    }

    public static double getMaxValueFromAreaColor(AreaColor area) {
        return Math.max(area.getMinNum(), area.getMaxNum());
    }

    /**
     * 根据两种颜色平均划分区间
     *
     * @param max             最大值样式
     * @param min             最小值样式
     * @param maxValue        最大值
     * @param minValue        最小值
     * @param segmentQuantity 区间数
     */
    public static void getColorArrayWithTwoColor(Color max, Color min, double maxValue, double minValue, int segmentQuantity, List<AreaColor> areaColors) {
        // A segmentQuantity of 1 or less adds nothing. Example with max color (255,0,0), min color
        // (0,0,255), values 100 to 0 and 3 segments: the red step is 127 and the blue step is
        // -127, so red runs 255,128,0 and blue runs 0,127,255.
        if (segmentQuantity > 1) {
            int other = segmentQuantity - 1;
            double valueInterval = (maxValue - minValue) / segmentQuantity;
            int[] Rs = new int[segmentQuantity];
            int[] Gs = new int[segmentQuantity];
            int[] Bs = new int[segmentQuantity];
            Rs[0] = max.getRed();
            Gs[0] = max.getGreen();
            Bs[0] = max.getBlue();
            Rs[segmentQuantity - 1] = min.getRed();
            Gs[segmentQuantity - 1] = min.getGreen();
            Bs[segmentQuantity - 1] = min.getBlue();
            // Integer division truncates the step. Because the last slot is preset to the min
            // color, the final segment still gets the exact min color, while the middle ones may
            // be slightly uneven.
            int Rinterval = (Rs[0] - Rs[segmentQuantity - 1]) / other;
            int Ginterval = (Gs[0] - Gs[segmentQuantity - 1]) / other;
            int Binterval = (Bs[0] - Bs[segmentQuantity - 1]) / other;
            // Only the interior slots are filled here, since the first and last were set above.
            for (int i = 1; i < other; i++) {
                Rs[i] = Rs[i - 1] - Rinterval;
                Gs[i] = Gs[i - 1] - Ginterval;
                Bs[i] = Bs[i - 1] - Binterval;
            }
            // Segment i covers maxValue-(i+1)*interval to maxValue-i*interval. The first segment
            // is the top range and gets the max color; in the example that is 66.67 to 100.
            for (int i = 0; i < segmentQuantity; i++) {
                areaColors.add(new AreaColor(maxValue - ((double) (i + 1) * valueInterval),
                        maxValue - ((double) i * valueInterval), new Color(Rs[i], Gs[i], Bs[i])));
            }
        }
    }

    /**
     * 对颜色应用透明度
     */
    public static String getRGBAColorWithOpacity(Color color, double opacity) {
        // A null color gives transparent white whatever the opacity. Otherwise alpha is
        // opacity*255 truncated, so 0.5 gives 127. An opacity outside 0..1 produces an alpha the
        // Color constructor rejects with IllegalArgumentException.
        color = color == null ? new Color(255, 255, 255, 0) : new Color(color.getRed(), color.getGreen(),
                color.getBlue(), (int) (opacity * 255));
        return StableUtils.javaColor2JSColorWithAlpha(color);
    }
}
