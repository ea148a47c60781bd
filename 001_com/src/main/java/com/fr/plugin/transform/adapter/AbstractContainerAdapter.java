/*
 * Base for layout containers. Conversion is wrapped in a per-type nesting count kept in the shared
 * ConvertContext, and nested widgets are added to the container's inner JSON. Before converting,
 * the context is asked whether this type is already past getNestLimit(); if so,
 * BeyondNestLimitException is thrown. Otherwise the count is raised for the whole conversion,
 * including child widgets, and lowered again afterwards.
 */
package com.fr.plugin.transform.adapter;

import com.fr.form.ui.container.WLayout;
import com.fr.json.JSONObject;
import com.fr.plugin.transform.ConvertContext;
import com.fr.plugin.transform.adapter.extend.ContainerInnerTransformer;
import com.fr.plugin.transform.exception.BeyondNestLimitException;

public abstract class AbstractContainerAdapter<T extends WLayout> extends AbstractBorderStyleWidgetAdapter<T> {

    public AbstractContainerAdapter(T widget) {
        super(widget);
    }

    @Override
    public JSONObject createJSONObject(ConvertContext context) {

        // The check runs before the count is raised, so the container is tested against the depth
        // of its enclosing containers.
        if (context.beyondLimit(getType(), getNestLimit())) {
            throw new BeyondNestLimitException();
        }

        JSONObject jsonObject;
        try {
            context.addLimit(getType());
            jsonObject = super.createJSONObject(context);
        } finally {
            context.subLimit(getType());
        }
        return jsonObject;
    }

    @Override
    public JSONObject createInnerJSONObject(ConvertContext context) {
        JSONObject result = super.createInnerJSONObject(context);
        // Inner widgets are written into the object after the base fields such as name, id and
        // type, so the transformer sees them.
        getContainerInnerTransformer().transformInnerWidgets(context, result);
        return result;
    }

    protected abstract ContainerInnerTransformer getContainerInnerTransformer();

    protected int getNestLimit() {
        return -1;
    }
}
