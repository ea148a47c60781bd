/*
 * Turns a form body layout into a JSON story. It first picks the real body: the fit layout itself
 * when the body type is FIT, otherwise the absolute body layout wrapped as the first child. The
 * body's background is added, and then an inner transformer chosen in the constructor converts the
 * child widgets into the story. The mobile block is built last and placed under "mobile". Its
 * widget order is read from the story's "widgets" array, and its gap and padding come from an
 * attribute mark.
 */
package com.fr.plugin.transform.adapter.impl;

import com.fr.base.iofile.attr.FormBodyPaddingAttrMark;
import com.fr.form.ui.container.WAbsoluteBodyLayout;
import com.fr.form.ui.container.WBodyLayoutType;
import com.fr.form.ui.container.WFitLayout;
import com.fr.form.ui.container.WLayout;
import com.fr.form.ui.container.WSortLayout;
import com.fr.form.ui.widget.CRBoundsWidget;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.transform.ConvertContext;
import com.fr.plugin.transform.GeneralTransformUtils;
import com.fr.plugin.transform.adapter.AbstractBaseWidgetAdapter;
import com.fr.plugin.transform.adapter.Constants;
import com.fr.plugin.transform.adapter.extend.ContainerInnerTransformer;
import com.fr.plugin.transform.adapter.extend.impl.AbsoluteBodyLayoutInnerTransformer;
import com.fr.plugin.transform.adapter.extend.impl.WFitLayoutInnerTransformer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class WFitLayoutAdapter extends AbstractBaseWidgetAdapter<WFitLayout> {



    /**
     * Fixed at construction by the same body-type test that createInnerJSONObject repeats, so the
     * transformer and the chosen body always agree.
     */
    private ContainerInnerTransformer containerInnerTransformer;

    public WFitLayoutAdapter(WFitLayout wFitLayout) {
        super(wFitLayout);
        // The non-FIT branch expects child 0 to be a CRBoundsWidget that wraps a
        // WAbsoluteBodyLayout; any other child makes the casts throw ClassCastException.
        containerInnerTransformer = this.widget.getBodyLayoutType() == WBodyLayoutType.FIT
                ? new WFitLayoutInnerTransformer(wFitLayout)
                : new AbsoluteBodyLayoutInnerTransformer<>((WAbsoluteBodyLayout) ((CRBoundsWidget) widget.getWidget(0)).getWidget());
    }

    @Override
    public JSONObject createInnerJSONObject(ConvertContext context) {
        WLayout body = this.widget.getBodyLayoutType() == WBodyLayoutType.FIT ? widget : ((WAbsoluteBodyLayout) ((CRBoundsWidget) widget.getWidget(0)).getWidget());
        // The border alpha is a fraction and is scaled to a whole percent with truncation: 0.5
        // becomes 50 and 0.999 becomes 99.
        JSONObject bodyStory = super.createInnerJSONObject(context)
                .put("background", GeneralTransformUtils.transformBackgroundConfig(body.getBackground(), context, "story", (int) (body.getBorderStyle().getAlpha() * 100)));
        // Must run before createMobileConfig, because the mobile widget order is built from the
        // story as the transformer leaves it.
        containerInnerTransformer.transformInnerWidgets(context, bodyStory);
        JSONObject mobileConfig = createMobileConfig(body, bodyStory);
        bodyStory.put("mobile", mobileConfig);
        return bodyStory;
    }

    private JSONObject createMobileConfig(WLayout body, JSONObject bodyStory) {
        // When the attribute is absent, a default mark is used, so widgetGap and padding are
        // always written.
        FormBodyPaddingAttrMark widgetAttrMark = (FormBodyPaddingAttrMark) this.widget.getWidgetAttrMark("appFormBodyPadding");
        if (widgetAttrMark == null){
            widgetAttrMark = new FormBodyPaddingAttrMark();
        }
        JSONObject jsonObject = JSONObject.create();
        jsonObject.put("widgetOrders", createMobileWidgetOrdersJA(body, bodyStory));
        return jsonObject.put("widgetGap", widgetAttrMark.getInterval())
                .put("padding", JSONObject.create().put("top", widgetAttrMark.getPaddingMargin().getTop())
                        .put("left", widgetAttrMark.getPaddingMargin().getLeft())
                        .put("bottom", widgetAttrMark.getPaddingMargin().getBottom())
                        .put("right", widgetAttrMark.getPaddingMargin().getRight()));
    }

    @NotNull
    private JSONArray createMobileWidgetOrdersJA(WLayout body, JSONObject bodyStory) {
        // Maps widget names to the ids in the converted output. If two entries share a name, the
        // later id wins.
        Map<String, String> nameIdMap = new HashMap<>();
        JSONArray widgets = bodyStory.getJSONArray("widgets");
        for (int i = 0; i < widgets.length(); i++) {
            JSONObject widget = widgets.getJSONObject(i);
            nameIdMap.put(widget.getString("name"), widget.getString("id"));
        }
        JSONArray widgetOrders = JSONArray.create();
        // Only a sort layout with a non-empty mobile list produces an order; every other body
        // gives an empty array.
        if(body instanceof WSortLayout && ((WSortLayout) body).getMobileWidgetListSize() > 0){
            Iterator<String> mobileWidgetIterator = ((WSortLayout) body).getMobileWidgetIterator();
            while (mobileWidgetIterator.hasNext()){
                String widgetName = mobileWidgetIterator.next();
                String value = nameIdMap.get(widgetName);
                // Names in the mobile list that have no converted widget are skipped, so the order
                // can be shorter than the list.
                if(value != null){
                    widgetOrders.add(value);
                }
            }
        }
        return widgetOrders;
    }

    @Override
    public String getStandardJSONString() {
        return Constants.STORIES0;
    }
}
