/*
 * Moves chart definitions that older templates kept inline as a "stringChartCollection" string on
 * widget props into separate chart objects registered on the template. In edit mode each chart is
 * also written to its own ".chart" file. compatible is gated by needCompatible, which compares the
 * template's TemplateVersionAttrMark with the default version for the CHART_FILE minor version.
 * compatibleWhenExport2Embedded copies the ".chart" files from the edit cache to a target path
 * when exporting.
 */
package com.fr.plugin.wysiwyg.compatible;

import com.fr.chart.chartattr.ChartCollection;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.TemplateVisitModeUtils;
import com.fr.plugin.wysiwyg.chart.ChartConvertHelper;
import com.fr.plugin.wysiwyg.component.helper.JSONWidgetHelper;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.plugin.wysiwyg.io.exception.DuchampLoggerFactory;
import com.fr.plugin.wysiwyg.io.operator.fromzip.remote.ZipTplHelper;
import com.fr.plugin.wysiwyg.report.DuchampChartCollection;
import com.fr.plugin.wysiwyg.version.FVSVersionManager;
import com.fr.plugin.wysiwyg.version.TemplateVersionAttrMark;
import com.fr.stable.StringUtils;

/**
 * 兼容chart文件存储为独立文件
 */
public class Chart2FileCompatibility {
    private static final CompatibleVersion VERSION = CompatibleVersion.CHART_FILE;

    /**
     * 低版本的模板中没有chart文件，需要进行转换
     */
    public static void compatible(DuchampTemplate template) {
        if (needCompatible(template)) {
            DuchampLoggerFactory.getCompatibleLogger().info("compatible for chart file start: {}", template.getTplPath());
            JSONObject store = template.getStoreJO();
            // Only the "stories" list is scanned here; widgets in other store lists are not
            // converted.
            if (store.has("stories")) {
                JSONArray stories = store.optJSONArray("stories");
                int len = stories.size();
                for (int i = 0; i < len; i++) {
                    JSONObject storyJO = stories.optJSONObject(i);
                    if (storyJO.has("widgets")) {
                        JSONArray widgets = storyJO.optJSONArray("widgets");
                        int size = widgets.size();
                        for(int j = 0; j < size; j++) {
                            JSONObject widget = widgets.optJSONObject(j);
                            if (widget.has("props")) {
                                JSONObject props = widget.optJSONObject("props");
                                if (props.has("stringChartCollection")) {
                                    String string = props.optString("stringChartCollection");
                                    // An empty string is left in props as it is and produces no
                                    // chart.
                                    if (StringUtils.isNotEmpty(string)) {
                                        // The chart type is the widget type with its "d-chart-"
                                        // prefix removed, for example "d-chart-pie" becomes "pie".
                                        String type = widget.optString("type").replace("d-chart-", "");
                                        // chart file 存储
                                        ChartCollection cc = ChartConvertHelper.convert(string, type);
                                        String widgetID = widget.optString("id");
                                        DuchampChartCollection duchampChartCollection = new DuchampChartCollection(cc);
                                        // 在兼容时还需要注意下抓取对应的图表字体
                                        duchampChartCollection.getSerializeFontDependency();
                                        template.addChartWidget(widgetID, duchampChartCollection);
                                        // In preview mode the chart is only registered in memory,
                                        // with no file written.
                                        if (TemplateVisitModeUtils.isEditMode()) {
                                            duchampChartCollection.saveAndWrite2File(JSONWidgetHelper.getChartFileNameFromID(widgetID), template.getTplPath());
                                        }
                                        // Removing the inline string after conversion means a
                                        // second pass finds nothing to convert.
                                        props.remove("stringChartCollection");
                                    }
                                }
                            }
                        }
                    }

                }
            }
            DuchampLoggerFactory.getCompatibleLogger().info("compatible for chart file success: {}", template.getTplPath());
        }
    }

    /**
     * Looks up the version mark by the literal name "TemplateVersionAttrMark" and lets
     * FVSVersionManager decide whether the template predates the CHART_FILE version.
     */
    public static boolean needCompatible(DuchampTemplate template) {
        return FVSVersionManager.getInstance().needProcessDataCompatible((TemplateVersionAttrMark) template.getAttrMark("TemplateVersionAttrMark"),
                FVSVersionManager.getInstance().getDefaultVersion(VERSION.getMinorVersion()));
    }

    /**
     * Copies every edit-cache file whose name ends in ".chart" into targetTempFvsPath under the
     * same name; other cached files are skipped.
     */
    public static void compatibleWhenExport2Embedded(DuchampTemplate template, String targetTempFvsPath) {
        String[] files = DuchampIO.EDIT_CACHE.list(template.getTplPath());
        for (String file: files) {
            if (file.endsWith(".chart")) {
                ZipTplHelper.localSave(DuchampIO.EDIT_CACHE.openStream(template.getTplPath(), file),
                        targetTempFvsPath, file);
            }
        }
    }
}
