/*
 * Maps a CheckBoxGroup onto a "d-controller-checkbox-group" controller JSON. Its extension object
 * carries four things. A fit config comes from the adaptive flag and the columns per row. The
 * select-all flag is copied as is. A value-parsing config is built from return-as-string, the
 * start and end symbols and the delimiter. A data dictionary is built that keeps duplicates unless
 * removeRepeat is on. United and image mobile styles are dropped before the radio-group mobile
 * transformer sees them. The border is always none, and only afterinit and statechange are
 * declared as supported events.
 */
package com.fr.plugin.transform.adapter.impl;

import com.fr.form.ui.CheckBoxGroup;
import com.fr.form.ui.mobile.MobileStyle;
import com.fr.form.ui.mobile.radiogroup.ImageMobileStyle;
import com.fr.form.ui.mobile.radiogroup.UnitedMobileStyle;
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

/**
 * 多选框组，V2控件迁移适配器
 *
 * @see CheckBoxGroup
 */
public class CheckBoxGroupAdapter extends AbstractControllerWidgetAdapter<CheckBoxGroup> {

    public CheckBoxGroupAdapter(CheckBoxGroup widget) {
        super(widget);
    }

    @Override
    protected JSONObject createExtendJSONObject(ConvertContext context) {
        return JSONObject.create()
                .put("styleConfig", JSONObject.create()
                        .put("fitConfig", GeneralTransformUtils.transformAdaptiveAttr(widget.isAdaptive(), widget.getColumnsInRow()))
                )
                .put("showSelectAll", widget.isChooseAll())
                .put("parseValueConfig", GeneralTransformUtils.transformParseValueConfig(widget.isReturnString(), widget.getStartSymbol(), widget.getEndSymbol(), widget.getDelimiter()))
                .put("dataDictionaryConfig", CompatibleHelper.generateDictionary(widget.getDictionary(), !widget.isRemoveRepeat()));
    }

    @Override
    protected WidgetMobileAttrTransformer getWidgetMobileAttrTransformer() {
        MobileStyle mobileStyle = widget.getMobileStyle();
        // 统一样式与图片样式不转换，置空后交给转换器处理
        if (mobileStyle instanceof UnitedMobileStyle || mobileStyle instanceof ImageMobileStyle) {
            mobileStyle = null;
        }
        // The checkbox group reuses the radio-group mobile transformer, receiving either the
        // original style or null.
        return new RadioGroupMobileAttrTransformer(mobileStyle);
    }


    @Override
    protected @NotNull BorderPacker getBorderStyle() {
        // A fresh none-border is returned whatever border the widget has configured.
        return GeneralTransformUtils.createNoneBorderStyle();
    }

    @Override
    protected String[] getSupportedEvents() {
        // Only these two event names are listed; any others are left to the inherited adapter's
        // handling of unsupported events.
        return new String[]{"afterinit", "statechange"};
    }

    @Override
    protected String getStandardJSONString() {
        return Constants.CHECK_BOX_GROUP;
    }

    @Override
    protected String getType() {
        return "d-controller-checkbox-group";
    }

    @Override
    protected String getWidgetType() {
        return "controller";
    }
}
