/*
 * Builds conversion reports and records conversion rule findings. Results flow from a
 * TransformResult into a TransformReportDTO through buildReportDTO. That DTO is then rendered as
 * JSON or as CSV rows whose cells are escaped, while batch runs get a plain-text summary split
 * into success and failure sections. The collect methods inspect a form, its body layout, its
 * watermark or a widget's events, and append TransformDetail entries to the shared ConvertContext,
 * with their checks running inside UnCoreProcessHelper.doVoid. Localised text comes from
 * InterProviderFactory, and several builders fall back to the raw key when that lookup throws.
 */
package com.fr.plugin.transform.report;

import com.fr.base.background.GradientBackground;
import com.fr.form.event.Listener;
import com.fr.form.main.Form;
import com.fr.form.ui.Widget;
import com.fr.form.ui.container.WAbsoluteBodyLayout;
import com.fr.form.ui.container.WBodyLayoutType;
import com.fr.form.ui.container.WFitLayout;
import com.fr.form.ui.container.WLayout;
import com.fr.form.ui.widget.CRBoundsWidget;
import com.fr.io.utils.ResourceIOUtils;
import com.fr.js.Commit2DBJavaScript;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.locale.InterProviderFactory;
import com.fr.plugin.transform.ConvertContext;
import com.fr.plugin.transform.ManualFixCostLevel;
import com.fr.plugin.transform.TransformDetail;
import com.fr.plugin.transform.TransformResult;
import com.fr.plugin.transform.exception.TransformRuleAwareException;
import com.fr.plugin.transform.report.dto.TransformDetailDTO;
import com.fr.plugin.transform.report.dto.TransformReportDTO;
import com.fr.plugin.wysiwyg.common.UnCoreProcessHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 转换报告的工具类
 */
public class TransformReportUtils {

    /**
     * 需要在首字符前追加前缀以防止 CSV 公式注入的字符
     */
    private static final String CSV_FORMULA_PREFIXES = "=+-@|";

    /**
     * Localisation keys for the nine CSV header columns. Their order must match the cell order
     * built for each detail in buildDetailCsvRows, because headers and cells line up only by
     * position.
     */
    private static final List<String> DETAIL_CSV_HEADER_KEYS = Arrays.asList(
            "Plugin-Transform_Report_CSV_Header_Level",
            "Plugin-Transform_Report_CSV_Header_Widget_Name",
            "Plugin-Transform_Report_CSV_Header_Widget_Type",
            "Plugin-Transform_Report_CSV_Header_Widget_Path",
            "Plugin-Transform_Report_CSV_Header_Rule_Code",
            "Plugin-Transform_Report_CSV_Header_Display_Message",
            "Plugin-Transform_Report_CSV_Header_Advice",
            "Plugin-Transform_Report_CSV_Header_Manual_Fix_Cost",
            "Plugin-Transform_Report_CSV_Header_Transform_Message"
    );

    /**
     * 构建批量转换结果 txt（成功列表、失败列表，末尾追加既有文本）。
     */
    public static String buildBatchResultTxt(Map<String, TransformResult> resultsSnapshot, String legacyText) {
        StringBuilder sb = new StringBuilder();
        // Both sections iterate the same map, so entries appear in the map's iteration order, and
        // each key lands in exactly one section according to isSuccess.
        sb.append(buildSuccessSection(resultsSnapshot));
        sb.append("\n");
        sb.append(buildFailedSection(resultsSnapshot));
        sb.append("\n");
        sb.append(legacyText);
        return sb.toString();
    }

    /**
     * Collects the keys whose result reports success and numbers them from 1. For example, with
     * successes a.frm and b.frm, the title line is followed by "1. a.frm" and "2. b.frm".
     */
    private static String buildSuccessSection(Map<String, TransformResult> resultsSnapshot) {
        List<String> successList = new ArrayList<>();
        for (Map.Entry<String, TransformResult> entry : resultsSnapshot.entrySet()) {
            if (entry.getValue().isSuccess()) {
                successList.add(entry.getKey());
            }
        }

        StringBuilder sb = new StringBuilder();
        // The key itself is the default title and stays in place if the provider throws.
        String title = "Dec-Template_Conversion_Success";
        try {
            title = InterProviderFactory.getProvider().getLocText(
                    "Dec-Template_Conversion_Success",
                    new String[]{String.valueOf(successList.size())});
            // The count is passed as a lookup argument and is also substituted for any literal
            // {R1} left in the returned text, so the number appears in either case.
            title = title.replace("{R1}", String.valueOf(successList.size()));
        } catch (Exception e) {
            // 获取国际化文本失败时直接使用 key
        }
        sb.append(title);
        sb.append("\n");
        for (int i = 0; i < successList.size(); i++) {
            sb.append(i + 1).append(". ").append(successList.get(i)).append("\n");
        }
        return sb.toString();
    }

    /**
     * Keeps the whole entry rather than just the key, because each failure line also needs the
     * result's error message.
     */
    private static String buildFailedSection(Map<String, TransformResult> resultsSnapshot) {
        List<Map.Entry<String, TransformResult>> failedList = new ArrayList<>();
        for (Map.Entry<String, TransformResult> entry : resultsSnapshot.entrySet()) {
            if (!entry.getValue().isSuccess()) {
                failedList.add(entry);
            }
        }

        StringBuilder sb = new StringBuilder();
        String title = "Dec-Template_Conversion_Fail";
        String failureReasonLabel = "Plugin-Transform_Report_Failure_Reason";
        try {
            title = InterProviderFactory.getProvider().getLocText(
                    "Dec-Template_Conversion_Fail",
                    new String[]{String.valueOf(failedList.size())});
            title = title.replace("{R1}", String.valueOf(failedList.size()));
            // This lookup sits in the same try block as the title, so if the title lookup throws,
            // the label keeps its key as well.
            failureReasonLabel = InterProviderFactory.getProvider().getLocText("Plugin-Transform_Report_Failure_Reason");
        } catch (Exception e) {
            // 获取国际化文本失败时直接使用 key
        }
        sb.append(title);
        sb.append("\n");
        for (int i = 0; i < failedList.size(); i++) {
            Map.Entry<String, TransformResult> entry = failedList.get(i);
            String errorMsg = entry.getValue().getErrorMsg();
            sb.append(i + 1).append(". ").append(entry.getKey());
            // A produced line looks like "1. x.frm  <label>：timeout", using a full-width colon. A
            // null error message leaves nothing after the colon.
            sb.append("  ").append(failureReasonLabel).append("：");
            sb.append(errorMsg == null ? "" : errorMsg);
            sb.append("\n");
        }
        return sb.toString();
    }


    /**
     * Renders the DTO as JSON with the template name, the template path and one object per detail.
     */
    public static JSONObject buildReportJson(TransformReportDTO transformReportDTO) {
        return JSONObject.create()
                .put("templateName", transformReportDTO.getTemplateName())
                .put("templatePath", transformReportDTO.getTemplatePath())
                .put("details", buildDetailsJsonArray(transformReportDTO.getDetails()));
    }

    private static JSONArray buildDetailsJsonArray(List<TransformDetailDTO> details) {
        JSONArray jsonArray = JSONArray.create();
        // The details list must be non-null here, unlike buildDetailCsvRows, which treats a null
        // list as empty.
        for (TransformDetailDTO detail : details) {
            jsonArray.add(buildDetailJson(detail));
        }
        return jsonArray;
    }

    private static JSONObject buildDetailJson(TransformDetailDTO detail) {
        // name() is called directly on the result type and the cost level, so a detail with either
        // one null throws here. The CSV path writes an empty cell instead.
        return JSONObject.create()
                .put("widgetName", detail.getWidgetName())
                .put("widgetType", detail.getWidgetType())
                .put("widgetPath", detail.getWidgetPath())
                .put("transformResultType", detail.getTransformResultType().name())
                .put("ruleCode", detail.getRuleCode())
                .put("displayMessage", detail.getDisplayMessage())
                .put("advice", detail.getAdvice())
                .put("manualFixCostLevel", detail.getManualFixCostLevel().name())
                .put("transformMsg", detail.getTransformMsg());
    }

    /**
     * Copies each TransformDetail into a DTO in list order. The template name is derived from the
     * path by resolveTemplateName.
     */
    public static TransformReportDTO buildReportDTO(TransformResult transformResult, String templatePath) {
        return new TransformReportDTO()
                .setTemplatePath(templatePath)
                .setTemplateName(resolveTemplateName(templatePath))
                .setDetails(transformResult.getTransformTransformDetailList().stream()
                        .map(TransformReportUtils::buildDetailDTO)
                        .collect(Collectors.toList()));
    }

    public static List<List<Object>> buildDetailCsvRows(TransformReportDTO reportDTO) {
        List<List<Object>> rows = new ArrayList<>();
        // The header row always comes first, so a report with no details still yields exactly one
        // row.
        rows.add(buildDetailCsvHeaders());
        List<TransformDetailDTO> details = reportDTO.getDetails() == null ? new ArrayList<>() : reportDTO.getDetails();
        for (TransformDetailDTO detail : details) {
            // Cell order matches DETAIL_CSV_HEADER_KEYS. Every cell passes through
            // normalizeCsvCell, and null enum values become empty cells.
            rows.add(Arrays.asList(
                    normalizeCsvCell(detail.getTransformResultType() == null ? null : detail.getTransformResultType().name()),
                    normalizeCsvCell(detail.getWidgetName()),
                    normalizeCsvCell(detail.getWidgetType()),
                    normalizeCsvCell(detail.getWidgetPath()),
                    normalizeCsvCell(detail.getRuleCode()),
                    normalizeCsvCell(detail.getDisplayMessage()),
                    normalizeCsvCell(detail.getAdvice()),
                    normalizeCsvCell(detail.getManualFixCostLevel() == null ? null : detail.getManualFixCostLevel().name()),
                    normalizeCsvCell(detail.getTransformMsg())));
        }
        return rows;
    }

    /**
     * Each header is localised on its own, so a failed lookup leaves only that column showing its
     * key.
     */
    private static List<Object> buildDetailCsvHeaders() {
        List<Object> headers = new ArrayList<>();
        for (String key : DETAIL_CSV_HEADER_KEYS) {
            String text = key;
            try {
                text = InterProviderFactory.getProvider().getLocText(key);
            } catch (Exception ignored) {
                // 获取国际化文本失败时直接使用 key
            }
            headers.add(text);
        }
        return headers;
    }

    /**
     * A null path gives an empty name. Otherwise ResourceIOUtils.getName takes the name part of
     * the path.
     */
    public static String resolveTemplateName(String templatePath) {
        if (templatePath == null) {
            return "";
        }
        return ResourceIOUtils.getName(templatePath);
    }

    /**
     * A plain field-by-field copy with no transformation, so DTO values match the detail's values
     * exactly.
     */
    private static TransformDetailDTO buildDetailDTO(TransformDetail transformDetail) {
        return new TransformDetailDTO()
                .setWidgetName(transformDetail.getWidgetName())
                .setWidgetType(transformDetail.getWidgetType())
                .setWidgetPath(transformDetail.getWidgetPath())
                .setTransformResultType(transformDetail.getTransformResultType())
                .setRuleCode(transformDetail.getRuleCode())
                .setDisplayMessage(transformDetail.getDisplayMessage())
                .setAdvice(transformDetail.getAdvice())
                .setManualFixCostLevel(transformDetail.getManualFixCostLevel())
                .setTransformMsg(transformDetail.getTransformMsg());
    }

    /**
     * 对不可信字符串做基础转义，避免 CSV 注入和破坏 CSV 结构。
     */
    private static String normalizeCsvCell(String value) {
        if (value == null) {
            return "";
        }
        // A leading apostrophe makes spreadsheet programs read the cell as text rather than a
        // formula. For example, =SUM(A1) becomes '=SUM(A1).
        String safeValue = needsFormulaEscape(value) ? "'" + value : value;
        // Embedded quotes are doubled as CSV requires, so a"b becomes a""b.
        String escapedValue = safeValue.replace("\"", "\"\"");
        // Cells containing a comma, a quote or a line break are wrapped in quotes, and their
        // quotes were already doubled in the step before. For example, x,"y" becomes "x,""y""".
        if (escapedValue.contains(",")
                || escapedValue.contains("\"")
                || escapedValue.contains("\n")
                || escapedValue.contains("\r")) {
            return "\"" + escapedValue + "\"";
        }
        return escapedValue;
    }

    private static boolean needsFormulaEscape(String value) {
        // The check looks at the trimmed text, so " =1" still counts, but the apostrophe goes in
        // front of the original untrimmed value. Empty or all-whitespace strings are never
        // prefixed.
        String trimmedValue = value.trim();
        return !trimmedValue.isEmpty() && CSV_FORMULA_PREFIXES.indexOf(trimmedValue.charAt(0)) >= 0;
    }

    /**
     * 解析异常信息构造报告信息
     */
    public static TransformDetail.Builder parseTransformRule(TransformDetail.Builder builder, Exception e) {
        // Rule-aware exceptions carry their own rule code plus message and advice keys. Any other
        // exception is reported under a generic adapter-execution error code.
        if (e instanceof TransformRuleAwareException) {
            TransformRuleAwareException ruleAwareException = (TransformRuleAwareException) e;
            builder.ruleCode(ruleAwareException.getRuleCode())
                    .displayMessage(ruleAwareException.getDisplayMessageKey())
                    .advice(ruleAwareException.getAdviceKey());
        } else {
            builder.ruleCode("ADAPTER_EXECUTE_ERROR")
                    .displayMessage("Plugin-Transform_Report_DM_ADAPTER_EXECUTE_ERROR")
                    .advice("Plugin-Transform_Report_AD_ADAPTER_EXECUTE_ERROR");
        }
        // Both branches keep the raw exception message as transformMsg, and that message may be
        // null.
        return builder.transformMsg(e.getMessage());
    }

    /**
     * Checks a form for two independent conditions. It adds a fail entry when the mobile setting
     * to prompt on leaving without submitting is on. It adds a warn entry when an
     * OpenVideoSettings attribute mark is present. Both entries can be added in a single call.
     */
    public static void collectFrmTransformRuleDetails(Form frm, ConvertContext context) {
        UnCoreProcessHelper.getDefaultInstance().doVoid(() -> {
            if (frm.getFormMobileAttr().isPromptWhenLeaveWithoutSubmit()) {
                context.addTransformDetail(TransformDetail.failBuilder()
                        .ruleCode("WRITE_SCENE_NOT_SUPPORTED")
                        .displayMessage("Plugin-Transform_Report_DM_WRITE_SCENE_NOT_SUPPORTED")
                        .advice("Plugin-Transform_Report_AD_WRITE_SCENE_NOT_SUPPORTED")
                        .transformMsg(InterProviderFactory.getProvider().getLocText("Plugin-Transform_Report_Fun_M_001"))
                        .build());
            }
            if (frm.getAttrMark("OpenVideoSettings") != null) {
                context.addTransformDetail(TransformDetail.warnBuilder()
                        .ruleCode("OPENING_EFFECT_NEED_MANUAL_SET")
                        .displayMessage("Plugin-Transform_Report_DM_OPENING_EFFECT_NEED_MANUAL_SET")
                        .advice("Plugin-Transform_Report_AD_OPENING_EFFECT_NEED_MANUAL_SET")
                        .build());
            }
        });
    }

    public static void collectBodyTransformRuleDetails(WFitLayout body, ConvertContext context) {
        UnCoreProcessHelper.getDefaultInstance().doVoid(() -> {
            // A fit body layout is reported as a failure unless the conversion targets mobile.
            if (WBodyLayoutType.FIT.equals(body.getBodyLayoutType()) && !context.isTransformByMobile()) {
                context.addTransformDetail(TransformDetail.failBuilder()
                        .widgetName(body.getWidgetName())
                        .widgetType(body.getXType())
                        .ruleCode("ADAPTIVE_LAYOUT_UNSUPPORTED")
                        .displayMessage("Plugin-Transform_Report_DM_ADAPTIVE_LAYOUT_UNSUPPORTED")
                        .advice("Plugin-Transform_Report_AD_ADAPTIVE_LAYOUT_UNSUPPORTED")
                        .build());
            }
            // For a fit body the background is read from the body itself. Otherwise the casts
            // require the first child to be a CRBoundsWidget wrapping a WAbsoluteBodyLayout, and
            // that inner layout supplies the background.
            WLayout body0 = body.getBodyLayoutType() == WBodyLayoutType.FIT ? body :
                    (WAbsoluteBodyLayout) ((CRBoundsWidget) body.getWidget(0)).getWidget();
            if (body0.getBackground() instanceof GradientBackground) {
                // A gradient background produces an attribute warning, which is reported against
                // the outer body widget rather than body0.
                TransformReportUtils.collectAttrConfigUnsupportedRule(context, body, "Plugin-Transform_Report_Fun_PC_016", "WLayout.background");
            }
        });
    }

    /**
     * Takes no condition, so every call adds one watermark-downgrade warning with medium fix cost,
     * and deciding when it applies is up to the caller.
     */
    public static void collectWatermarkTransformRule(ConvertContext convertContext) {
        UnCoreProcessHelper.getDefaultInstance().doVoid(() -> {
            convertContext.addTransformDetail(TransformDetail.warnBuilder()
                    .ruleCode("TEMPLATE_WATERMARK_DOWNGRADE")
                    .displayMessage("Plugin-Transform_Report_DM_TEMPLATE_WATERMARK_DOWNGRADE")
                    .advice("Plugin-Transform_Report_AD_TEMPLATE_WATERMARK_DOWNGRADE")
                    .manualFixCostLevel(ManualFixCostLevel.MEDIUM)
                    .build());
        });
    }

    /**
     * Runs the two event checks in order. A listener whose action is a Commit2DBJavaScript appears
     * in both entries: once in the warning and once in the failure.
     */
    public static void collectWidgetEventsRuleDetails(ConvertContext context, Widget actionsTransformWidget, List<Listener> unSupportedEvents) {
        // 收集不支持事件的转换信息
        collectUnsupportedEventRuleDetails(context, actionsTransformWidget, unSupportedEvents);
        // 收集写操作不支持转换的信息
        collectWriteSceneRuleDetails(context, actionsTransformWidget, unSupportedEvents);
    }

    /**
     * 收集不支持的配置属性
     */
    public static void collectAttrConfigUnsupportedRule(ConvertContext context, Widget widget, String attrI18nKey, String rawAttrName) {
        UnCoreProcessHelper.getDefaultInstance().doVoid(() -> {
            // The localised attribute name fills the display message's argument, while rawAttrName
            // is stored unchanged as transformMsg.
            String attrText = InterProviderFactory.getProvider().getLocText(attrI18nKey);
            context.addTransformDetail(TransformDetail.warnBuilder().widgetName(widget.getWidgetName()).widgetType(widget.getXType())
                    .ruleCode("ATTR_CONFIG_UNSUPPORTED")
                    .displayMessage("Plugin-Transform_Report_DM_ATTR_CONFIG_UNSUPPORTED", attrText)
                    .advice("Plugin-Transform_Report_AD_ATTR_CONFIG_UNSUPPORTED")
                    .transformMsg(rawAttrName)
                    .build());
        });
    }

    /**
     * 收集不支持事件的转换信息
     */
    public static void collectUnsupportedEventRuleDetails(ConvertContext context, Widget actionsTransformWidget, List<Listener> unSupportedEvents) {
        UnCoreProcessHelper.getDefaultInstance().doVoid(() -> {
            // An empty list adds nothing. Otherwise a single warning lists every listener,
            // formatted one by one and joined with "; ".
            if (!unSupportedEvents.isEmpty()) {
                context.addTransformDetail(TransformDetail.warnBuilder().widgetName(actionsTransformWidget.getWidgetName()).widgetType(actionsTransformWidget.getXType())
                        .ruleCode("UNSUPPORTED_EVENT_IGNORED")
                        .displayMessage("Plugin-Transform_Report_DM_UNSUPPORTED_EVENT_IGNORED")
                        .advice("Plugin-Transform_Report_AD_UNSUPPORTED_EVENT_IGNORED")
                        .transformMsg(unSupportedEvents.stream().map(TransformReportUtils::formatUnsupportedEventMessage).collect(Collectors.joining("; ")))
                        .manualFixCostLevel(ManualFixCostLevel.MEDIUM)
                        .build());
            }
        });
    }

    /**
     * 收集写操作不支持转换的信息
     */
    public static void collectWriteSceneRuleDetails(ConvertContext context, Widget actionsTransformWidget, List<Listener> unSupportedEvents) {
        UnCoreProcessHelper.getDefaultInstance().doVoid(() -> {
            // Only listeners whose action is a Commit2DBJavaScript are kept. These are reported as
            // a write-scene failure rather than a warning.
            List<Listener> unSupportedCommit2DBEvents = unSupportedEvents.stream().filter(listener -> listener.getAction() instanceof Commit2DBJavaScript).collect(Collectors.toList());
            if (!unSupportedCommit2DBEvents.isEmpty()) {
                context.addTransformDetail(TransformDetail.failBuilder().widgetName(actionsTransformWidget.getWidgetName()).widgetType(actionsTransformWidget.getXType())
                        .ruleCode("WRITE_SCENE_NOT_SUPPORTED")
                        .displayMessage("Plugin-Transform_Report_DM_WRITE_SCENE_NOT_SUPPORTED")
                        .advice("Plugin-Transform_Report_AD_WRITE_SCENE_NOT_SUPPORTED")
                        .transformMsg(unSupportedCommit2DBEvents.stream().map(TransformReportUtils::formatUnsupportedEventMessage).collect(Collectors.joining("; ")))
                        .build());
            }
        });
    }

    public static String formatUnsupportedEventMessage(Listener listener) {
        // A null action prints as "null". An example output is "name=n1, event=click,
        // action=Commit2DBJavaScript".
        String actionName = listener.getAction() == null ? "null" : listener.getAction().getClass().getSimpleName();
        return "name=" + listener.getName() + ", event=" + listener.getEventName() + ", action=" + actionName;
    }
}
