/*
 * Base for input-control widgets. It fills the "props" part of the JSON with a fixed text style,
 * font size, enabled flag, related parameter name, validation, value and placeholder, then merges
 * in subclass extras. It also forces a fixed thin border and supplies a mobile style, falling back
 * to a default when the widget has none. Along the way it records report details: a set label name
 * is unsupported, an icon color was adapted to the theme, and before-edit or after-edit events are
 * downgraded.
 */
package com.fr.plugin.transform.adapter;

import com.fr.form.event.Listener;
import com.fr.form.ui.DataControl;
import com.fr.form.ui.FieldEditor;
import com.fr.form.ui.LayoutBorderStyle;
import com.fr.form.ui.WaterMark;
import com.fr.form.ui.mobile.MobileStyle;
import com.fr.general.act.BorderPacker;
import com.fr.json.JSONObject;
import com.fr.plugin.transform.ConvertContext;
import com.fr.plugin.transform.GeneralTransformUtils;
import com.fr.plugin.transform.ManualFixCostLevel;
import com.fr.plugin.transform.TransformDetail;
import com.fr.plugin.transform.adapter.extend.WidgetMobileAttrTransformer;
import com.fr.plugin.transform.adapter.extend.impl.BaseWidgetMobileAttrTransformer;
import com.fr.plugin.transform.report.TransformReportUtils;
import com.fr.plugin.wysiwyg.common.UnCoreProcessHelper;
import com.fr.stable.StringUtils;

import java.awt.Color;
import java.util.List;
import java.util.stream.Collectors;

public abstract class AbstractControllerWidgetAdapter<T extends FieldEditor> extends AbstractWidgetAdapter<T> {

    /**
     * Icon colors as RGBA hex. The light color is chosen for dark themes and the dark one
     * otherwise.
     */
    private static final String ICON_COLOR_LIGHT = "#FFFFFFFF";
    private static final String ICON_COLOR_DARK = "#000000A6";

    public AbstractControllerWidgetAdapter(T widget) {
        super(widget);
    }

    @Override
    protected JSONObject createPropsJSONObject(ConvertContext context) {
        collectLabelNameAttrUnsupportedRule(context);
        // The label-name rule is recorded before the props are built, so a report entry exists
        // even if a later step fails.
        JSONObject jsonObject = JSONObject.create()
                .put("styleConfig", createStyleConfigJSONObject(context))
                .put("fontSize", context.getTransformFontSizeType().transform2fvs(widget.getFontSize()))
                .put("enable", isEnable())
                .put("relatedParams", JSONObject.create().put("valueConfig", widget.getWidgetName()))
                .put("validation", GeneralTransformUtils.transformWidgetValidation(widget));
        if (widget instanceof DataControl) {
            // When this runs from AbstractWidgetAdapter, the inherited inner JSON has already
            // assigned a fresh id. The value config therefore refers to the same id that is
            // written to "id".
            jsonObject.put("valueConfig", GeneralTransformUtils.transformWidgetValue(((DataControl) widget).getWidgetValue(), context, widget.getWidgetID()));
        }
        if (widget instanceof WaterMark) {
            // A null watermark becomes an empty placeholder, so the key is always present for
            // WaterMark widgets.
            jsonObject.put("placeholder", ((WaterMark) widget).getWaterMark() == null ? "" : ((WaterMark) widget).getWaterMark());
        }
        // Subclass extras are merged last and can replace any of the keys above.
        return jsonObject.mergeIn(createExtendJSONObject(context), true);
    }

    private void collectLabelNameAttrUnsupportedRule(ConvertContext context) {
        UnCoreProcessHelper.getDefaultInstance().doVoid(
                () -> {
                    String labelName = widget.getLabelName();
                    // Only a non-empty label name is reported, because the label is not carried
                    // into the output.
                    if (StringUtils.isNotEmpty(labelName)) {
                        TransformReportUtils.collectAttrConfigUnsupportedRule(context, widget, "Plugin-Transform_Report_Fun_PC_041",
                                "Widget.labelName");
                    }
                }
        );
    }

    private JSONObject createStyleConfigJSONObject(ConvertContext context) {

        JSONObject jsonObject = JSONObject.create()
                .put("color", "#000000FF")
                .put("fontFamily", "sans-serif");

        // Only subclasses that override needTransformIconColor get an iconColor key.
        if (needTransformIconColor()) {
            jsonObject.put("iconColor", context.isThemeDark() ? ICON_COLOR_LIGHT : ICON_COLOR_DARK);
            // The theme-adaptation warning is recorded only when widget display enhancement is on,
            // even though the color is set either way.
            if (context.isWidgetDisplayEnhanceEnabled()) {
                collectIconColorThemeAdaptedRule(context);
            }
        }
        return jsonObject;
    }


    private void collectIconColorThemeAdaptedRule(ConvertContext context) {
        UnCoreProcessHelper.getDefaultInstance().doVoid(
                () ->
                        context.addTransformDetail(
                                TransformDetail.warnBuilder()
                                        .widgetName(widget.getWidgetName())
                                        .widgetType(widget.getXType())
                                        .ruleCode("ICON_COLOR_THEME_ADAPTED")
                                        .displayMessage("Plugin-Transform_Report_DM_ICON_COLOR_THEME_ADAPTED")
                                        .advice("Plugin-Transform_Report_AD_ICON_COLOR_THEME_ADAPTED")
                                        .build()
                        )
        );
    }

    protected boolean needTransformIconColor() {
        return false;
    }

    @Override
    protected BorderPacker getBorderStyle() {
        // The widget's own border is ignored in favor of a fixed style. The color is RGBA(9, 30,
        // 64, 38), the width 1 and the radius 0. Alpha 1.0 makes the inherited borderOpacity come
        // out as 100.
        BorderPacker borderPacker = new LayoutBorderStyle();
        borderPacker.setColor(new Color(9, 30, 64, 38));
        borderPacker.setBorder(1);
        borderPacker.setAlpha(1.0f);
        borderPacker.setBorderRadius(0);
        return borderPacker;
    }

    protected MobileStyle getMobileStyle() {
        // A missing mobile style is replaced by a default built with 14, so
        // getWidgetMobileAttrTransformer never receives null.
        MobileStyle mobileStyle = widget.getMobileStyle();
        if (mobileStyle == null) {
            mobileStyle = GeneralTransformUtils.createDefaultMobileStyle(14);
        }
        return mobileStyle;
    }

    @Override
    protected WidgetMobileAttrTransformer getWidgetMobileAttrTransformer() {
        return new BaseWidgetMobileAttrTransformer(getMobileStyle());
    }

    /**
     * Hook for subclass-specific props. The default is empty, so the merge adds nothing.
     */
    protected JSONObject createExtendJSONObject(ConvertContext context) {
        return JSONObject.create();
    }

    protected boolean isEnable() {
        return widget.isEnabled();
    }

    @Override
    protected void collectSelfDowngradeEvents(ConvertContext context, List<Listener> unSupportedEvents) {
        // From the events already judged unsupported, only those named "beforeedit" or "afteredit"
        // count as downgraded.
        List<Listener> downgradeEventsFiltered = unSupportedEvents.stream().filter(
                listener -> "beforeedit".equals(listener.getEventName())
                        || "afteredit".equals(listener.getEventName()))
                .collect(Collectors.toList());
        // One warning is recorded however many edit events matched. It is attributed to
        // getActionsTransformWidget(), which can differ from the adapted widget.
        if (!downgradeEventsFiltered.isEmpty()) {
            context.addTransformDetail(
                    TransformDetail.warnBuilder()
                            .widgetName(getActionsTransformWidget().getWidgetName())
                            .widgetType(getActionsTransformWidget().getXType())
                            .ruleCode("EDIT_EVENT_DOWNGRADE")
                            .displayMessage("Plugin-Transform_Report_DM_EDIT_EVENT_DOWNGRADE")
                            .advice("Plugin-Transform_Report_AD_EDIT_EVENT_DOWNGRADE")
                            .manualFixCostLevel(ManualFixCostLevel.MEDIUM)
                            .build()
            );
        }
    }

}
