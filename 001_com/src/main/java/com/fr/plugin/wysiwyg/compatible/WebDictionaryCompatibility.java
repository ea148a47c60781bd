/*
 * Adds a data dictionary config to widgets of templates older than the web-dictionary version.
 * After the version mark check, compatibleDictionary walks every story's widgets array and visits
 * entries that CompatibleHelper.isWidget accepts. For each visited widget with props.dataConfig,
 * the value string is converted to a Dictionary and combined with the repeatable flag by
 * CompatibleHelper.generateDictionary, and the result is stored as props.dataDictionaryConfig. The
 * calculator is created once per template with the template set as its table data source.
 */
package com.fr.plugin.wysiwyg.compatible;

import com.fr.data.Dictionary;
import com.fr.data.TableDataSource;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.component.convert.DictionaryConvertHelper;
import com.fr.plugin.wysiwyg.io.exception.DuchampLoggerFactory;
import com.fr.plugin.wysiwyg.version.FVSVersionManager;
import com.fr.plugin.wysiwyg.version.TemplateVersionAttrMark;
import com.fr.script.Calculator;

public class WebDictionaryCompatibility {

    private static final CompatibleVersion VERSION = CompatibleVersion.WEB_DICTIONARY;

    public static void compatible(DuchampTemplate template) {
        TemplateVersionAttrMark templateVersionAttrMark =
                (TemplateVersionAttrMark) template.getAttrMark("TemplateVersionAttrMark");

        if (FVSVersionManager.getInstance().needProcessDataCompatible(templateVersionAttrMark,
                FVSVersionManager.getInstance().getDefaultVersion(VERSION.getMinorVersion()))) {

            // compatible for web dictionary
            DuchampLoggerFactory.getCompatibleLogger().info("compatible for web dictionary start: {}", template.getTplPath());
            compatibleDictionary(template);
            DuchampLoggerFactory.getCompatibleLogger().info("compatible for calculate attribute(widgets) success: {}", template.getTplPath());
        }
    }

    /**
     * Changes the template's store in place and returns that same object; templates without a
     * stories key are returned unchanged.
     */
    private static JSONObject compatibleDictionary(DuchampTemplate template) {
        JSONObject store = template.getStoreJO();
        if (store.has("stories")) {
            // 创建计算器,赋值tabledatasource
            final Calculator calculator = Calculator.createCalculator();
            calculator.setAttribute(TableDataSource.KEY, template);
            JSONArray stories = store.optJSONArray("stories");
            // 遍历所有story
            int len = stories.size();
            for (int i = 0; i < len; i++) {
                JSONObject story = stories.optJSONObject(i);
                if (story.has("widgets")) {
                    // 遍历所有widget
                    JSONArray widgets = story.optJSONArray("widgets");
                    int size = widgets.size();
                    for (int j = 0; j < size; j++) {
                        JSONObject widget = widgets.optJSONObject(j);
                        if (CompatibleHelper.isWidget(widget)) {
                            compute4Widget(widget, calculator);
                        }
                    }
                }
            }
        }
        return store;
    }


    private static void compute4Widget(JSONObject widget, Calculator calculator) {
        JSONObject props = widget.optJSONObject("props");
        if (props != null) {
            JSONObject dataConfig = props.optJSONObject("dataConfig");
            if (dataConfig != null) {
                JSONObject newDataConfig = generateNewDataConfig(dataConfig, calculator);
                // The original dataConfig stays in props; the generated config is added beside it
                // and replaces any existing dataDictionaryConfig.
                props.put("dataDictionaryConfig", newDataConfig);
            }
        }
    }

    private static JSONObject generateNewDataConfig(JSONObject dataConfig, Calculator calculator) {
        String value = dataConfig.optString("value", "");

        Dictionary dictionary = DictionaryConvertHelper.convert(value);
        // A missing repeatable flag counts as true, so entries without the key are treated as
        // allowing repeats.
        boolean repeatable = dataConfig.optBoolean("repeatable", true);
        return CompatibleHelper.generateDictionary(dictionary, repeatable);
    }
}
