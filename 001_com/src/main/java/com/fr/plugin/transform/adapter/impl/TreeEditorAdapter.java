/*
 * Converts a tree editor widget into the JSON for a tree-view controller. createExtendJSONObject
 * combines three parts: the value-parsing settings, the data dictionary configuration and an
 * "extend" block. That block holds the custom options from transformCustomOptions and the
 * dictionary rendered as a string. The remaining overrides return fixed values: no border,
 * enabled, the supported event names, the standard template key, the component type and the widget
 * category.
 */
package com.fr.plugin.transform.adapter.impl;

import com.fr.form.ui.TreeEditor;
import com.fr.general.act.BorderPacker;
import com.fr.json.JSONObject;
import com.fr.plugin.transform.ConvertContext;
import com.fr.plugin.transform.GeneralTransformUtils;
import com.fr.plugin.transform.adapter.AbstractControllerWidgetAdapter;
import com.fr.plugin.transform.adapter.Constants;
import com.fr.plugin.wysiwyg.compatible.CompatibleHelper;
import com.fr.plugin.wysiwyg.component.convert.TreeDictionaryConvertHelper;

import org.jetbrains.annotations.NotNull;

public class TreeEditorAdapter extends AbstractControllerWidgetAdapter<TreeEditor> {
    public TreeEditorAdapter(TreeEditor widget) {
        super(widget);
    }

    /**
     * The negation of isRemoveRepeat is passed to generateDictionary, so a widget set to remove
     * repeats passes false here. The dictionary also appears a second time, as a string, under
     * extend.dataDictionary.
     */
    @Override
    protected JSONObject createExtendJSONObject(ConvertContext context) {
        // 解析格式配置
        return JSONObject.create().put("parseValueConfig", GeneralTransformUtils.transformParseValueConfig(widget.isReturnString(), widget.getStartSymbol(),
                widget.getEndSymbol(), widget.getDelimiter()))
                // 数据字典配置
                .put("dataDictionaryConfig", CompatibleHelper.generateDictionary(widget.getDictionary(), !widget.isRemoveRepeat()))
                .put("extend", JSONObject.create().put("customOptions", transformCustomOptions())
                        .put("dataDictionary", TreeDictionaryConvertHelper.convert2String(widget)));
    }

    @NotNull
    @Override
    protected BorderPacker getBorderStyle() {
        // The border is always the none style, whatever border the widget carries.
        return GeneralTransformUtils.createNoneBorderStyle();
    }

    @Override
    protected boolean isEnable() {
        // Always reports enabled, without reading any enabled flag on the widget.
        return true;
    }


    /**
     * Copies four behaviour flags as plain booleans; async comes from isAjax.
     */
    private JSONObject transformCustomOptions() {
        return JSONObject.create().put("multiSelection", widget.supportMultiple())
                .put("async", widget.isAjax())
                // 只能选择子节点
                .put("selectLeafOnly", widget.isSelectLeafOnly())
                // 返回完整路径
                .put("returnFullPath", widget.isReturnFullPath());
    }

    @Override
    protected String[] getSupportedEvents() {
        // Only these two event names are declared as supported for this component.
        return new String[]{"afterinit", "click"};
    }

    @Override
    protected String getStandardJSONString() {
        return Constants.TREE_EDITOR;
    }

    @Override
    protected String getType() {
        // Component type name written into the output for this widget.
        return "d-controller-tree-view";
    }


    @Override
    protected String getWidgetType() {
        return "controller";
    }
}
