/*
 * Turns a date editor widget into the JSON of a "d-controller-datetime" controller.
 * createExtendJSONObject collects three parts: whether the parsed value is returned as a date or a
 * string, the display format with its group, and the allowed start and end dates. The format group
 * comes from normalizing the widget's format text through REPLACE_FORMAT_TEXT and then looking it
 * up in the pattern arrays held by FORMAT_MAP. Both maps and all four arrays are static and filled
 * once when the class loads, the localized patterns included.
 */
package com.fr.plugin.transform.adapter.impl;

import com.fr.base.BaseFormula;
import com.fr.form.ui.DateEditor;
import com.fr.form.ui.mobile.MobileStyle;
import com.fr.json.JSONObject;
import com.fr.locale.InterProviderFactory;
import com.fr.plugin.transform.ConvertContext;
import com.fr.plugin.transform.GeneralTransformUtils;
import com.fr.plugin.transform.adapter.AbstractControllerWidgetAdapter;
import com.fr.plugin.transform.adapter.Constants;
import com.fr.plugin.transform.adapter.extend.WidgetMobileAttrTransformer;
import com.fr.plugin.transform.adapter.extend.impl.DateEditorMobileAttrTransformer;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DateEditorAdapter extends AbstractControllerWidgetAdapter<DateEditor> {

    /**
     * Rewrites format texts that no pattern array holds into one that does; for example "yyyy"
     * becomes "yyyy-MM", which then falls in the YM group.
     */
    private static final Map<String, String> REPLACE_FORMAT_TEXT = new HashMap<String, String>();
    /**
     * Keys are the group names written as the payload type in transformFormatConfig; values are
     * the pattern arrays searched for a match.
     */
    private static final Map<String, String[]> FORMAT_MAP = new HashMap<String, String[]>();


    /**
     * Year-month-day patterns; the repeated first entry changes nothing, since the array is only
     * searched with contains.
     */
    public static final String[] YMD_DATE_ARRAY = {
            "yyyy-MM-dd", //$NON-NLS-1$
            "yyyy-MM-dd", //$NON-NLS-1$
            "yyyy/MM/dd", //$NON-NLS-1$
            InterProviderFactory.getProvider().getLocText("Fine-Core_DateFormat-yyyyMMdd"),
            "yyyy-M-d", //$NON-NLS-1$
            "yyyy/M/d", //$NON-NLS-1$
            InterProviderFactory.getProvider().getLocText("Fine-Core_DateFormat-yyyyMd"),
            "MM/dd/yyyy", //$NON-NLS-1$
            "MM/d/yy", //$NON-NLS-1$
            "MM.dd.yyyy", //$NON-NLS-1$
            "MM.d.yyyy", //$NON-NLS-1$
            "M-d-yy" //$NON-NLS-1$

    };

    public static final String[] YM_DATE_ARRAY = {
            "yyyy-MM", //$NON-NLS-1$
            "yyyy/MM", //$NON-NLS-1$
            InterProviderFactory.getProvider().getLocText("Fine-Core_DateFormat-yyyyMM"),
            "MM-yyyy" //$NON-NLS-1$
    };

    public static final String[] YMD_HMS_DATE_ARRAY = {
            "yyyy-MM-dd HH:mm:ss", //$NON-NLS-1$
            "yyyy/MM/dd HH:mm:ss", //$NON-NLS-1$
            "yyyy-MM-dd hh:mm:ss", //$NON-NLS-1$
            "yyyy/MM/dd hh:mm:ss", //$NON-NLS-1$
            "yyyy-MM-dd HH:mm:ss a", //$NON-NLS-1$
            "yyyy/MM/dd HH:mm:ss a", //$NON-NLS-1$
            "yyyy-MM-dd hh:mm:ss a", //$NON-NLS-1$
            "yyyy/MM/dd hh:mm:ss a", //$NON-NLS-1$
            "MM/dd/yyyy hh:mm:ss", //$NON-NLS-1$
            "MM/dd/yyyy HH:mm:ss", //$NON-NLS-1$
            "MM/dd/yyyy hh:mm:ss a", //$NON-NLS-1$
            "MM/dd/yyyy HH:mm:ss a", //$NON-NLS-1$
            "MM/dd/yyyy h:mm a", //$NON-NLS-1$
            "MM/dd/yyyy H:mm a", //$NON-NLS-1$
            "yyyy-M-d h:mm", //$NON-NLS-1$
            "yyyy-M-d H:mm", //$NON-NLS-1$
    };

    /**
     * Time-only patterns, including "mm:ss" with no hour part.
     */
    public static final String[] HMS_DATE_ARRAY = {
            "h:mm:ss a", //$NON-NLS-1$
            "HH:mm:ss a", //$NON-NLS-1$
            "HH:mm:ss", //$NON-NLS-1$
            "hh:mm:ss", //$NON-NLS-1$
            "h:mm",
            "H:mm",
            "h:mm:ss",
            "H:mm:ss",
            "hh:mm",
            "HH:mm",
            "mm:ss",
    };

    static {
        // No literal pattern sits in two arrays, so a literal format text matches at most one
        // group.
        REPLACE_FORMAT_TEXT.put("yyyyMMdd", "yyyy-MM-dd");
        REPLACE_FORMAT_TEXT.put(InterProviderFactory.getProvider().getLocText("Fine-Core_DateFormat-yyyy"), "yyyy-MM");
        REPLACE_FORMAT_TEXT.put("yyyy", "yyyy-MM");
        REPLACE_FORMAT_TEXT.put("MM-yy", "MM-yyyy");
        FORMAT_MAP.put("YMD", YMD_DATE_ARRAY);
        FORMAT_MAP.put("YM", YM_DATE_ARRAY);
        FORMAT_MAP.put("YMD_HMS", YMD_HMS_DATE_ARRAY);
        FORMAT_MAP.put("HMS", HMS_DATE_ARRAY);
    }


    public DateEditorAdapter(DateEditor dateEditor) {
        super(dateEditor);
    }

    @Override
    protected MobileStyle getMobileStyle() {
        // Falls back to a default style built with 16 when the widget has none, so
        // getWidgetMobileAttrTransformer is not handed the widget's null.
        MobileStyle mobileStyle = widget.getMobileStyle();
        if (mobileStyle == null) {
            mobileStyle = GeneralTransformUtils.createDefaultMobileStyle(16);
        }
        return mobileStyle;
    }

    @Override
    protected JSONObject createExtendJSONObject(ConvertContext context) {
        // Each part is rebuilt from the widget on every call; nothing is kept between conversions.
        return JSONObject.create()
                .put("parseDateConfig", transformReturnType())
                .put("formatConfig", transformFormatConfig())
                .put("extend",
                        JSONObject.create()
                                .put("dateRange", transformDateRange()));
    }

    @Override
    protected WidgetMobileAttrTransformer getWidgetMobileAttrTransformer() {
        return new DateEditorMobileAttrTransformer(getMobileStyle());
    }

    @Override
    protected String[] getSupportedEvents() {
        // Only these two event names count as supported for this control.
        return new String[]{"afterinit", "stopedit"};
    }

    @Override
    protected String getStandardJSONString() {
        return Constants.DATE_EDITOR;
    }

    @Override
    protected String getType() {
        return "d-controller-datetime";
    }

    @Override
    protected String getWidgetType() {
        return "controller";
    }


    /**
     * Start and end are resolved separately, so one end can be a fixed date while the other is a
     * formula or absent.
     */
    public JSONObject transformDateRange() {
        JSONObject dateRange = JSONObject.create();
        dateRange.put("start", transformStartOrEndDate(widget.getStartDate(), widget.getStartDateFM()));
        dateRange.put("end", transformStartOrEndDate(widget.getEndDate(), widget.getEndDateFM()));
        return dateRange;
    }

    /**
     * A fixed Date wins over a formula: if both are set, only the date is written, as milliseconds
     * since the epoch from getTime. With no Date and a null formula the type is "none" and no
     * payload is written.
     */
    private JSONObject transformStartOrEndDate(Object date, BaseFormula dateFM) {
        JSONObject dateJSON = JSONObject.create();
        if (date instanceof java.util.Date) {
            dateJSON.put("type", "date").put("payload",
                    JSONObject.create().put("date", ((java.util.Date) date).getTime()));
        } else if (dateFM != null) {
            dateJSON.put("type", "formula").put("payload",
                    JSONObject.create().put("formula", dateFM.getContent()));
        } else {
            dateJSON.put("type", "none");
        }
        return dateJSON;
    }

    @Override
    protected boolean needTransformIconColor() {
        return true;
    }

    /**
     * isReturnDate true gives type "date", false gives "string".
     */
    public JSONObject transformReturnType() {
        return JSONObject.create()
                .put("type", widget.isReturnDate() ? "date" : "string");
    }

    /**
     * Example: format "yyyyMMdd" is rewritten to "yyyy-MM-dd", found in YMD_DATE_ARRAY and written
     * with type "YMD"; "HH:mm" stays as it is and gets "HMS". A format found in no array keeps the
     * default "YMD" type and is written unchanged.
     */
    public JSONObject transformFormatConfig() {
        String formatText = widget.getFormatText();
        if (REPLACE_FORMAT_TEXT.containsKey(formatText)) {
            formatText = REPLACE_FORMAT_TEXT.get(formatText);
        }

        final String finalFormatText = formatText;
        String type = "YMD";
        Set<Map.Entry<String, String[]>> entries = FORMAT_MAP.entrySet();
        // The loop does not stop at a match, so if a text were in several arrays the last one
        // visited in HashMap order would decide.
        for (Map.Entry<String, String[]> entry : entries) {
            if (Arrays.asList(entry.getValue()).contains(finalFormatText)) {
                type = entry.getKey();
            }
        }
        return JSONObject.create()
                .put("type", "date")
                .put("payload",
                        JSONObject.create()
                                .put("type", type)
                                .put("value", finalFormatText));
    }
}
