/*
 * Turns a field editor widget into a "d-iframe" container. It reads the widget's "attr", "method",
 * "overflowX" and "overflowY" fields by name through GeneralTransformUtils.getFiled, each with a
 * value to use when absent, and from attr its source and parameters. The source becomes a path
 * that is either a template path or a URL formula. The props also hold the parameters, the request
 * method and whether scrolling is on, and the border is always none.
 */
package com.fr.plugin.transform.adapter.impl;

import com.lorbenex.naming.bean.Pair;
import com.fr.form.ui.FieldEditor;
import com.fr.form.ui.mobile.MobileStyle;
import com.fr.general.ComparatorUtils;
import com.fr.general.act.BorderPacker;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.transform.ConvertContext;
import com.fr.plugin.transform.GeneralTransformUtils;
import com.fr.plugin.transform.TransformUtils;
import com.fr.plugin.transform.adapter.AbstractWidgetAdapter;
import com.fr.plugin.transform.adapter.Constants;
import com.fr.plugin.transform.adapter.extend.WidgetMobileAttrTransformer;
import com.fr.plugin.transform.adapter.extend.impl.BaseWidgetMobileAttrTransformer;
import com.fr.stable.ParameterProvider;

import org.jetbrains.annotations.NotNull;

public class RHIFrameAdapter extends AbstractWidgetAdapter<FieldEditor> {

    public RHIFrameAdapter(FieldEditor widget) {
        super(widget);
    }


    @Override
    protected WidgetMobileAttrTransformer getWidgetMobileAttrTransformer() {
        MobileStyle mobileStyle = widget.getMobileStyle();
        if (mobileStyle == null) {
            mobileStyle = GeneralTransformUtils.createDefaultMobileStyle(16, true);
        }
        return new BaseWidgetMobileAttrTransformer(mobileStyle);
    }


    @Override
    protected JSONObject createPropsJSONObject(ConvertContext context) {
        boolean isScrolling = isScrolling();
        String requestType = getRequestType();
        // Starts empty so the parameter list is still an array when attr is missing.
        ParameterProvider[] parameters = new ParameterProvider[0];
        Object attr = GeneralTransformUtils.getFiled(widget, "attr", null);
        Pair<String, String> source = getSource(attr);
        if (attr != null) {
            parameters = GeneralTransformUtils.getFiled(attr, "parameters", new ParameterProvider[0]);
        }
        return JSONObject.create()
                .put("path", transformPath(source))
                .put("parameters", TransformUtils.transformParameterProvides(parameters))
                .put("requestType", requestType)
                .put("scrolling", isScrolling);

    }


    /**
     * Classifies by a substring of the source's class name, checking TemplateSource before
     * URLSource: a template source gives ("template", its path), a URL source gives ("url", its
     * url), and a missing or other source gives ("url", "").
     */
    private static Pair<String, String> getSource(Object attr) {
        Object source = GeneralTransformUtils.getFiled(attr, "source", null);
        if (source != null) {
            if (source.getClass().getName().contains("TemplateSource")) {
                return new Pair<>("template", GeneralTransformUtils.getFiled(source, "path", ""));
            } else if (source.getClass().getName().contains("URLSource")) {
                return new Pair<>("url", GeneralTransformUtils.getFiled(source, "url", ""));
            }
        }
        return new Pair<>("url", "");
    }

    private String getRequestType() {
        // "GET" is passed as the value to use when the method field is absent.
        return GeneralTransformUtils.getFiled(widget, "method", "GET");
    }

    /**
     * Scrolling is on when either overflow flag is true.
     */
    private boolean isScrolling() {
        boolean overflowX = GeneralTransformUtils.getFiled(widget, "overflowX", false);
        boolean overflowY = GeneralTransformUtils.getFiled(widget, "overflowY", false);
        return overflowX || overflowY;
    }


    /**
     * A URL is wrapped as a one-item formula array, for example "a.html" becomes [{type formula,
     * name formula, value "a.html"}]; a template path is written as the plain string.
     */
    private JSONObject transformPath(Pair<String, String> source) {
        Object value = source.getSecond();
        if (ComparatorUtils.equals(source.getFirst(), "url")) {
            value = JSONArray.create().put(JSONObject.create().put("type", "formula").put("name", "formula").put("value", source.getSecond()));
        }
        return JSONObject.create()
                .put("pathType", source.getFirst())
                .put("value", value);
    }


    @Override
    @NotNull
    protected BorderPacker getBorderStyle() {
        return GeneralTransformUtils.createNoneBorderStyle();
    }

    @Override
    protected String getStandardJSONString() {
        return Constants.IFRAME;
    }

    @Override
    protected String getType() {
        return "d-iframe";
    }

    @Override
    protected String getWidgetType() {
        return "container";
    }

}
