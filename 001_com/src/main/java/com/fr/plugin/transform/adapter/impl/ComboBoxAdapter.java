/*
 * Maps a ComboBox onto a "d-controller-combo" controller JSON. The extension object holds only the
 * data dictionary, which keeps duplicates unless removeRepeat is on. The widget's raw mobile style
 * goes to the combo mobile transformer. Icon color conversion is switched on, and only afterinit
 * and stopedit are declared as supported events.
 */
package com.fr.plugin.transform.adapter.impl;

import com.fr.form.ui.ComboBox;
import com.fr.json.JSONObject;
import com.fr.plugin.transform.ConvertContext;
import com.fr.plugin.transform.adapter.AbstractControllerWidgetAdapter;
import com.fr.plugin.transform.adapter.Constants;
import com.fr.plugin.transform.adapter.extend.WidgetMobileAttrTransformer;
import com.fr.plugin.transform.adapter.extend.impl.ComboWidgetMobileAttrTransformer;
import com.fr.plugin.wysiwyg.compatible.CompatibleHelper;

/**
 * v2 组件迁移
 * 专用于处理 {@link ComboBox} 实例
 */

public class ComboBoxAdapter extends AbstractControllerWidgetAdapter<ComboBox> {


    public ComboBoxAdapter(ComboBox widget) {
        super(widget);
    }

    @Override
    protected JSONObject createExtendJSONObject(ConvertContext context) {
        return JSONObject.create()
                .put("dataDictionaryConfig", CompatibleHelper.generateDictionary(widget.getDictionary(), !widget.isRemoveRepeat()));
    }

    @Override
    protected WidgetMobileAttrTransformer getWidgetMobileAttrTransformer() {
        return new ComboWidgetMobileAttrTransformer(widget.getMobileStyle());
    }

    /**
     * 支持 afterinit 和 stopedit 事件
     */
    @Override
    protected String[] getSupportedEvents() {
        return new String[]{"afterinit", "stopedit"};
    }

    @Override
    protected String getStandardJSONString() {
        return Constants.COMBO_BOX;
    }

    @Override
    protected boolean needTransformIconColor() {
        // Returning true switches on the inherited icon color conversion for this combo box.
        return true;
    }

    @Override
    protected String getType() {
        return "d-controller-combo";
    }


    @Override
    protected String getWidgetType() {
        return "controller";
    }
}
