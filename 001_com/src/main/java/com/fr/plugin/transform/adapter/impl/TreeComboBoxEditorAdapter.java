/*
 * Converts a TreeComboBoxEditor into a "d-controller-tree-combo" controller. The extended JSON
 * gathers three things: the value parsing config (return-as-string flag, start and end symbols,
 * delimiter), the dictionary config, and an extend object holding the tree options plus the
 * dictionary rendered as a string by TreeDictionaryConvertHelper. needTransformIconColor returns
 * true to switch on the base class's icon color handling for this widget.
 */
package com.fr.plugin.transform.adapter.impl;

import com.fr.form.ui.TreeComboBoxEditor;
import com.fr.json.JSONObject;
import com.fr.plugin.transform.ConvertContext;
import com.fr.plugin.transform.GeneralTransformUtils;
import com.fr.plugin.transform.adapter.AbstractControllerWidgetAdapter;
import com.fr.plugin.transform.adapter.Constants;
import com.fr.plugin.wysiwyg.compatible.CompatibleHelper;
import com.fr.plugin.wysiwyg.component.convert.TreeDictionaryConvertHelper;

public class TreeComboBoxEditorAdapter extends AbstractControllerWidgetAdapter<TreeComboBoxEditor> {

    public TreeComboBoxEditorAdapter(TreeComboBoxEditor widget) {
        super(widget);
    }

    @Override
    protected JSONObject createExtendJSONObject(ConvertContext context) {
        // The dictionary is passed twice in different forms: once as the generated dictionary
        // config, with the duplicate flag set to the inverse of isRemoveRepeat, and once as the
        // string form under extend.
        return JSONObject.create()
                .put("parseValueConfig", GeneralTransformUtils.transformParseValueConfig(widget.isReturnString(), widget.getStartSymbol(), widget.getEndSymbol(), widget.getDelimiter()))
                .put("dataDictionaryConfig", CompatibleHelper.generateDictionary(widget.getDictionary(), !widget.isRemoveRepeat()))
                .put("extend", JSONObject.create()
                        .put("customOptions", transformCustomOptions())
                        .put("dataDictionary", TreeDictionaryConvertHelper.convert2String(widget)));
    }


    /**
     * Four boolean flags are copied straight from the widget. multiSelection comes from
     * supportMultiple, and async comes from isAjax.
     */
    private JSONObject transformCustomOptions() {

        return JSONObject.create()
                .put("multiSelection", widget.supportMultiple())
                .put("async", widget.isAjax())
                .put("selectLeafOnly", widget.isSelectLeafOnly())
                .put("returnFullPath", widget.isReturnFullPath());
    }

    @Override
    protected String[] getSupportedEvents() {
        return new String[]{
                "afterinit",
                "stopedit"
        };
    }

    @Override
    protected String getStandardJSONString() {
        return Constants.TREE_COMBO_BOX_EDITOR;
    }

    @Override
    protected boolean needTransformIconColor() {
        return true;
    }

    @Override
    protected String getType() {
        return "d-controller-tree-combo";
    }

    @Override
    protected String getWidgetType() {
        return "controller";
    }
}
