/*
 * Finds the sub-templates an fvs template refers to. parseSubTemplatePath loads the template under
 * the reportlets folder and gathers paths from two sources into one set. The first is the
 * widget-to-templates map saved in the store's consanguinity section. The second is the drill-down
 * settings of each chart and report-block widget, found by serialising the widget to XML and
 * scanning it. Every path passes through addSubTemplatePath, which normalises it and drops empty
 * results, and the set removes duplicates. register and reset add this parser to and remove it
 * from the global template parser registry.
 */
package com.fr.plugin.wysiwyg.web.report.parser;

import com.lorbenex.consanguinity.fr.duplicate.util.TemplateParser;
import com.lorbenex.consanguinity.fvs.util.SubTemplateFinder;
import com.lorbenex.consanguinity.fvs.util.TemplatePathFormatUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.DuchampTemplateHelper;
import com.fr.plugin.wysiwyg.common.WidgetType;
import com.fr.plugin.wysiwyg.component.helper.JSONWidgetHelper;
import com.fr.plugin.wysiwyg.constants.Constants;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.plugin.wysiwyg.report.DuchampChartCollection;
import com.fr.plugin.wysiwyg.report.DuchampElementCaseWidget;
import com.fr.report.fun.impl.AbstractTemplateParser;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLWriter;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * 处理模板文件
 */
public class FvsTemplateParser extends AbstractTemplateParser {

    @Override
    public boolean accept(String filePath) {
        // Null or empty paths are rejected before the suffix test.
        return StringUtils.isNotEmpty(filePath) && filePath.endsWith(Constants.FILE_SUFFIX);
    }

    @Override
    public Set<String> parseSubTemplatePath(String filePath) {
        Set<String> subTemplatePaths = new HashSet<>();
        DuchampTemplate duchampTemplate = loadTemplate(filePath);
        // A template that cannot be loaded yields an empty set rather than null, so callers can
        // iterate the result directly.
        if (duchampTemplate == null) {
            return subTemplatePaths;
        }

        // The two collectors are independent: if the store lacks consanguinity data, the widget
        // scan below still runs and can still find paths.
        collectConsanguinitySubTemplates(filePath, duchampTemplate, subTemplatePaths);
        collectWidgetSubTemplates(duchampTemplate, subTemplatePaths);
        return subTemplatePaths;
    }

    private DuchampTemplate loadTemplate(String filePath) {
        return DuchampIO.NORMAL_ZIP.readTpl(StableUtils.pathJoin(new String[]{"reportlets", filePath}));
    }

    private void collectConsanguinitySubTemplates(String filePath, DuchampTemplate duchampTemplate, Set<String> subTemplatePaths) {
        JSONObject store = duchampTemplate.getStoreJO();
        if (store == null) {
            return;
        }
        // Only a missing key is logged. A key whose value is not an object, or that lacks
        // widgetTemplatesMap, returns quietly below.
        if (!store.has("consanguinity")) {
            logOldTemplateWarn(filePath);
            return;
        }

        JSONObject consanguinity = store.optJSONObject("consanguinity");
        if (consanguinity == null) {
            return;
        }

        JSONObject widgetTemplatesJo = consanguinity.optJSONObject("widgetTemplatesMap");
        if (widgetTemplatesJo == null) {
            return;
        }

        // Each key is a widget ID mapped to an array of template paths. Non-array values are
        // skipped, and every array element goes through addSubTemplatePath, which drops empty
        // ones.
        widgetTemplatesJo.keys().forEachRemaining(widgetID -> {
            JSONArray widgetTemplates = widgetTemplatesJo.optJSONArray(widgetID);
            if (widgetTemplates == null) {
                // This return ends only the lambda for the current widget ID; iteration continues
                // with the next key.
                return;
            }
            for (int i = 0; i < widgetTemplates.length(); i++) {
                addSubTemplatePath(subTemplatePaths, widgetTemplates.optString(i));
            }
        });
    }

    private void collectWidgetSubTemplates(DuchampTemplate duchampTemplate, Set<String> subTemplatePaths) {
        DuchampTemplateHelper.traversalTemplateJSONWidget(duchampTemplate, jsonWidget -> {
            JSONObject options = jsonWidget.getOptions();

            // Charts are checked first, so a widget classed as a chart is never also treated as a
            // report block.
            if (JSONWidgetHelper.isChart(options)) {
                String type = options.optString("type");
                DuchampChartCollection duchampChartCollection =
                        duchampTemplate.getDuchampChartCollectionByID(jsonWidget.getWidgetID(), type, null, false);
                if (duchampChartCollection != null) {
                    extractChildTemplates4ChartOrEc(duchampChartCollection, subTemplatePaths);
                }
            } else if (WidgetType.isCpt(jsonWidget.getXType())) {
                DuchampElementCaseWidget ecWidget = duchampTemplate.getECWidget(jsonWidget.getWidgetID());
                if (ecWidget != null) {
                    extractChildTemplates4ChartOrEc(ecWidget, subTemplatePaths);
                }
            }
        });
    }

    /**
     * 解析 图表或者插报块，获取下钻配置的子模板
     */
    private static void extractChildTemplates4ChartOrEc(XMLWriter chartOrEc, Set<String> subTemplates) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The writer is closed by try-with-resources before the bytes are read below, and closing
        // it flushes the buffered XML into the byte stream; reading inside the block could see a
        // truncated document.
        try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(byteArrayOutputStream, StandardCharsets.UTF_8))) {
            chartOrEc.writeXML(XMLPrintWriter.create(writer));
        } catch (IOException e) {
            FineLoggerFactory.getLogger().warn("Failed to extract child templates from chart or report block.", e);
            // On a write failure nothing from this widget is added, but the traversal still goes
            // on to the other widgets.
            return;
        }

        // The finder gets a supplier that builds a new stream over a fresh copy of the bytes on
        // each call, so every read starts at the beginning.
        for (String subTemplate : new SubTemplateFinder(() -> new ByteArrayInputStream(byteArrayOutputStream.toByteArray())).getSubTemplates()) {
            addSubTemplatePath(subTemplates, subTemplate);
        }
    }

    private static void addSubTemplatePath(Set<String> subTemplatePaths, String subPath) {
        if (StringUtils.isEmpty(subPath)) {
            return;
        }
        // The two normalisation steps run in this order. The result is checked again afterwards
        // because normalising may leave an empty path.
        subPath = TemplateParser.dealWithBookPath(subPath);
        subPath = TemplatePathFormatUtils.standardizeTemplateName(subPath);
        if (StringUtils.isNotEmpty(subPath)) {
            subTemplatePaths.add(subPath);
        }
    }

    private static void logOldTemplateWarn(String filePath) {
        FineLoggerFactory.getLogger().warn(filePath + " cannot export subtemplates because store.consanguinity is missing. Please resave the template.");
    }

    public static void register() {
        com.fr.util.TemplateParser.registerTemplateParser(new FvsTemplateParser());
    }

    public static void reset() {
        com.fr.util.TemplateParser.unregisterTemplateParser(new FvsTemplateParser());
    }

}
