/*
 * Maps a ComboCheckBox onto a "d-controller-multi-combo" controller JSON. It is built like the
 * single combo, with the data dictionary, the combo mobile transformer, icon color conversion and
 * afterinit and stopedit as supported events. It also adds a forced select-all flag and a
 * value-parsing config built from the return-as-string, symbol and delimiter settings. When tags
 * are enabled, it records an unsupported-config note but still converts the widget.
 */
package com.fr.plugin.transform.adapter.impl;

import com.fr.form.ui.ComboCheckBox;
import com.fr.json.JSONObject;
import com.fr.plugin.transform.ConvertContext;
import com.fr.plugin.transform.GeneralTransformUtils;
import com.fr.plugin.transform.adapter.AbstractControllerWidgetAdapter;
import com.fr.plugin.transform.adapter.Constants;
import com.fr.plugin.transform.adapter.extend.WidgetMobileAttrTransformer;
import com.fr.plugin.transform.adapter.extend.impl.ComboWidgetMobileAttrTransformer;
import com.fr.plugin.transform.report.TransformReportUtils;
import com.fr.plugin.wysiwyg.common.UnCoreProcessHelper;
import com.fr.plugin.wysiwyg.compatible.CompatibleHelper;

/**
 * 下拉多选框 V2 组件
 *
 * @see ComboCheckBox
 */
public class ComboCheckBoxAdapter extends AbstractControllerWidgetAdapter<ComboCheckBox> {

    public ComboCheckBoxAdapter(ComboCheckBox widget) {
        super(widget);
    }

    @Override
    protected JSONObject createExtendJSONObject(ConvertContext context) {
        // 开启了标签属性时，记录不支持的配置提示
        UnCoreProcessHelper.getDefaultInstance().doVoid(() -> {
            // The tag check only adds a report entry; it does not change the JSON built below.
            if (widget.isSupportTag()) {
                TransformReportUtils.collectAttrConfigUnsupportedRule(context, widget, "Plugin-Transform_Report_Fun_PC_050", "ComboCheckBox.supportTag");
            }
        });

        return JSONObject.create()
                .put("showSelectAll", true)
                .put("parseValueConfig", GeneralTransformUtils.transformParseValueConfig(widget.isReturnString(), widget.getStartSymbol(), widget.getEndSymbol(), widget.getDelimiter()))
                .put("dataDictionaryConfig", CompatibleHelper.generateDictionary(widget.getDictionary(), !widget.isRemoveRepeat()));
    }

    @Override
    protected WidgetMobileAttrTransformer getWidgetMobileAttrTransformer() {
        // The raw mobile style is passed as is, with no filtering by style kind and no null
        // default.
        return new ComboWidgetMobileAttrTransformer(widget.getMobileStyle());
    }

    @Override
    protected boolean needTransformIconColor() {
        return true;
    }

    @Override
    protected String[] getSupportedEvents() {
        return new String[]{"afterinit", "stopedit"};
    }

    @Override
    protected String getStandardJSONString() {
        return Constants.COMBO_CHECK_BOX;
    }

    @Override
    protected String getType() {
        return "d-controller-multi-combo";
    }

    @Override
    protected String getWidgetType() {
        return "controller";
    }
}
