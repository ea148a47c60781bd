/*
 * Builds the JSON description of a RadioGroup widget as a "d-controller-radio-group" controller.
 * It does this by filling in the hooks that AbstractControllerWidgetAdapter calls: the extended
 * style and dictionary config, a mobile-attribute transformer made from the widget's mobile style,
 * a none border, the supported event names and the type strings.
 */
package com.fr.plugin.transform.adapter.impl;

import com.fr.form.ui.RadioGroup;
import com.fr.general.act.BorderPacker;
import com.fr.json.JSONObject;
import com.fr.plugin.transform.ConvertContext;
import com.fr.plugin.transform.GeneralTransformUtils;
import com.fr.plugin.transform.adapter.AbstractControllerWidgetAdapter;
import com.fr.plugin.transform.adapter.Constants;
import com.fr.plugin.transform.adapter.extend.WidgetMobileAttrTransformer;
import com.fr.plugin.transform.adapter.extend.impl.RadioGroupMobileAttrTransformer;
import com.fr.plugin.wysiwyg.compatible.CompatibleHelper;

import org.jetbrains.annotations.NotNull;

public class RadioGroupAdapter extends AbstractControllerWidgetAdapter<RadioGroup> {

    public RadioGroupAdapter(RadioGroup widget) {
        super(widget);
    }

    @Override
    protected JSONObject createExtendJSONObject(ConvertContext context) {
        // The fit config combines the adaptive flag with the per-row column count. The dictionary
        // flag is the inverse of isRemoveRepeat, so a group that removes repeated entries passes
        // false.
        return JSONObject.create()
                // 排版为自适应或者是每行显示为自适应
                .put("styleConfig", JSONObject.create()
                        .put("fitConfig", GeneralTransformUtils.transformAdaptiveAttr(widget.isAdaptive(), widget.getColumnsInRow())))
                .put("dataDictionaryConfig", CompatibleHelper.generateDictionary(widget.getDictionary(), !widget.isRemoveRepeat()));
    }

    @Override
    protected WidgetMobileAttrTransformer getWidgetMobileAttrTransformer() {
        return new RadioGroupMobileAttrTransformer(widget.getMobileStyle());
    }

    @Override
    protected @NotNull BorderPacker getBorderStyle() {
        // The widget's own border settings are not read; every radio group gets the none border
        // style.
        return GeneralTransformUtils.createNoneBorderStyle();
    }

    @Override
    protected String[] getSupportedEvents() {
        // Only these two event names are reported as supported for a radio group.
        return new String[]{
                "afterinit",
                "statechange"
        };
    }

    @Override
    protected String getStandardJSONString() {
        return Constants.RADIO_GROUP;
    }

    @Override
    protected String getType() {
        return "d-controller-radio-group";
    }

    @Override
    protected String getWidgetType() {
        return "controller";
    }
}
