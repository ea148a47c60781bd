/*
 * Builds the common inner JSON for a widget on top of the base name and id. It adds border,
 * background, fill, opacity, shadow, padding, radius, type, visibility, events, props and a mobile
 * section. Subclasses change the output by overriding the protected hooks: background, border
 * style, padding, fill type, opacity, props, mobile transformer, the widget that supplies events,
 * and the supported event names. After building the object, it reports every listener that could
 * not be converted.
 */
package com.fr.plugin.transform.adapter;

import com.fr.base.background.ColorBackground;
import com.fr.form.event.Listener;
import com.fr.form.ui.LayoutBorderStyle;
import com.fr.form.ui.PaddingMargin;
import com.fr.form.ui.Widget;
import com.fr.general.Background;
import com.fr.general.act.BorderPacker;
import com.fr.js.JavaScriptImpl;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.transform.ConvertContext;
import com.fr.plugin.transform.GeneralTransformUtils;
import com.fr.plugin.transform.TransformUtils;
import com.fr.plugin.transform.adapter.extend.WidgetMobileAttrTransformer;
import com.fr.plugin.transform.report.TransformReportUtils;
import com.fr.plugin.wysiwyg.common.UnCoreProcessHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractWidgetAdapter<T extends Widget> extends AbstractBaseWidgetAdapter<T> {

    public AbstractWidgetAdapter(T widget) {
        super(widget);
    }

    @Override
    public JSONObject createInnerJSONObject(ConvertContext context) {
        // The alpha fraction becomes a whole percentage by truncation, for example 0.75 gives 75.
        // Subclasses may replace it through getBorderOpacity.
        int borderOpacity = (int) (getBorderStyle().getAlpha() * 100);
        // The inherited name and id are created first, so hooks called afterwards, such as
        // createPropsJSONObject, can read the new widget id.
        JSONObject result = super.createInnerJSONObject(context)
                .put("border", createBackgroundConfig(context))
                .put("borderLine", GeneralTransformUtils.transformBorderLine(getBorderStyle()))
                .put("backgroundFillType", GeneralTransformUtils.transformBackgroundFillType(getWidgetBackground()))
                .put("fillType", getFillType())
                .put("borderOpacity", getBorderOpacity(borderOpacity))
                .put("boxShadowEffect", GeneralTransformUtils.transformBoxShadow(getBorderStyle()))
                .put("padding", GeneralTransformUtils.transformPadding(getPaddingMargin()))
                .put("borderRadius", GeneralTransformUtils.transformBorderRadius(getBorderStyle().getBorderRadius()))
                .put("type", getType())
                .put("hide", !widget.isVisible())
                .put("widgetType", getWidgetType())
                .put("actions", context.isTransformBody() ? transformEvents(context) : JSONArray.create())
                .put("props", createPropsJSONObject(context));
        // This must follow the put of "props", because the mobile section is derived from the
        // props just written.
        result.put("mobile", createMobileJSONObject(result.getJSONObject("props"), context));
        collectWidgetEventTransformRuleDetails(context);
        return result;
    }

    private void collectWidgetEventTransformRuleDetails(ConvertContext context) {
        UnCoreProcessHelper.getDefaultInstance().doVoid(
                () -> {
                    // When the body is not transformed, no event counts as supported, so every
                    // listener is reported.
                    List<String> supportedEvents = context.isTransformBody() ?
                            Arrays.asList(getSupportedEvents()) : Collections.emptyList();
                    List<Listener> unSupportedEvents = new ArrayList<>();
                    int listenerSize = getActionsTransformWidget().getListenerSize();
                    if (listenerSize > 0) {
                        for (int i = 0; i < listenerSize; i++) {
                            Listener listener = getActionsTransformWidget().getListener(i);
                            // A listener counts as supported only when its event name is in
                            // getSupportedEvents() and its action is a JavaScriptImpl. A supported
                            // name with any other action type is still reported.
                            boolean supported = supportedEvents.contains(listener.getEventName())
                                    && listener.getAction() instanceof JavaScriptImpl;
                            if (!supported) {
                                unSupportedEvents.add(listener);
                            }
                        }
                    }
                    collectWidgetEventRuleDetails(context, unSupportedEvents);
                }
        );
    }

    /**
     * General event rules are recorded first, then the subclass's own downgrade rules, over the
     * same list of unsupported listeners.
     */
    protected void collectWidgetEventRuleDetails(ConvertContext context, List<Listener> unSupportedEvents) {
        TransformReportUtils.collectWidgetEventsRuleDetails(context, getActionsTransformWidget(), unSupportedEvents);
        collectSelfDowngradeEvents(context, unSupportedEvents);
    }

    /**
     * No-op by default. Subclasses override it to add warnings for particular events.
     */
    protected void collectSelfDowngradeEvents(ConvertContext context, List<Listener> unSupportedEvents) {
    }

    protected String getFillType() {
        return "background";
    }

    protected int getBorderOpacity(int borderOpacity) {
        return borderOpacity;
    }

    protected JSONObject createBackgroundConfig(ConvertContext context) {
        return GeneralTransformUtils.transformImageBackground(getWidgetBackground(), context);
    }

    /**
     * A null transformer, which is the default, gives an empty mobile object rather than leaving
     * the key out.
     */
    private JSONObject createMobileJSONObject(JSONObject publicProps, ConvertContext context) {
        if (getWidgetMobileAttrTransformer() == null) {
            return JSONObject.create();
        }
        return getWidgetMobileAttrTransformer().transformControllerMobileStyle(publicProps, context);
    }

    /**
     * Defaults used by widgets that lack their own styling: a shared color background, a fresh
     * default border and a fresh default padding.
     */
    protected Background getWidgetBackground() {
        return ColorBackground.getInstance();
    }

    protected BorderPacker getBorderStyle() {
        return new LayoutBorderStyle();
    }

    protected PaddingMargin getPaddingMargin() {
        return new PaddingMargin();
    }

    protected JSONArray transformEvents(ConvertContext context) {
        return TransformUtils.transformListeners(getActionsTransformWidget(), getSupportedEvents(), context);
    }

    protected JSONObject createPropsJSONObject(ConvertContext context) {
        return JSONObject.create();
    }

    protected abstract String getType();

    protected abstract String getWidgetType();

    @Nullable
    protected WidgetMobileAttrTransformer getWidgetMobileAttrTransformer() {
        return null;
    }

    /**
     * Events and their report entries are taken from this widget. Subclasses can point it at a
     * different widget than the one being adapted.
     */
    protected Widget getActionsTransformWidget() {
        return widget;
    }

    /**
     * With no supported events, transformEvents converts none and every listener is reported as
     * unsupported.
     */
    protected String[] getSupportedEvents() {
        return new String[0];
    }
}
