/*
 * Backs the data-masking dialog page: it keeps the export id and the export config JSON passed at
 * construction, and serves the page's calls. Table listing, previews before and after masking,
 * scene rule import or delete, and AI rule lookup are passed on to ReuseServiceBridge, with
 * results returned as JSON strings. Several of these methods log a failure and return null. The
 * flow ends with endExport, which stores the export id and chosen mask rule in the config's props
 * and hands the re-encoded config to the inherited exportTemplate.
 */
package com.fr.plugin.app.reuse.export.bridge;

import com.lorbenex.app.reuse.core.data.bean.ReuseTableBean;
import com.lorbenex.app.reuse.core.data.bean.ReuseTableGroupBean;
import com.lorbenex.app.reuse.core.data.mask.bean.ReuseDataMaskRulesGroupBean;
import com.lorbenex.app.reuse.core.data.mask.bean.ReuseDataMaskTableRuleBean;
import com.lorbenex.app.reuse.core.entity.ExcelValue;
import com.lorbenex.app.reuse.core.resource.ReuseInfo;
import com.lorbenex.app.reuse.core.service.TablePreviewParameterBean;
import com.lorbenex.app.reuse.core.service.TablePreviewResultBean;
import com.lorbenex.app.reuse.utils.ReuseExcelUtils;
import com.fr.concurrent.FineExecutors;
import com.fr.design.jxbrowser.BrowserExecutor;
import com.fr.json.revise.EmbedJson;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.app.reuse.export.ReuseDataMaskDialog;
import com.fr.plugin.app.reuse.export.ReuseDesignerContext;
import com.fr.plugin.app.reuse.export.bean.TemplateExportConfigBean;
import com.fr.stable.collections.CollectionUtils;
import com.fr.utils.Base64;
import com.talmeria.plugin.app.reuse.core.service.bridge.ReuseServiceBridge;
import com.talmeria.plugin.app.reuse.focuspoint.AppSceneRuleFocusPointHelper;
import com.teamdev.jxbrowser.js.JsAccessible;
import com.teamdev.jxbrowser.js.JsFunction;
import com.teamdev.jxbrowser.js.JsObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class ReuseDataMaskBridge extends ReuseDesignerExportBridge {

    /**
     * Page 1 with 100 rows is what the two-argument previewTable asks for.
     */
    private static final int DEFAULT_PAGE = 1;

    private static final int DEFAULT_PAGE_SIZE = 100;

    private final String exportId;

    /**
     * JSON of a TemplateExportConfigBean; each use decodes it again, so edits made in endExport
     * never change this field.
     */
    private final String data;

    public ReuseDataMaskBridge(JsObject jsObject, String exportId, String data) {
        super(jsObject);
        this.exportId = exportId;
        this.data = data;
    }

    @JsAccessible
    public void closeDataMaskWindow() {
        // Hides the dialog without disposing it; nothing happens when no dialog is registered in
        // the context.
        ReuseDataMaskDialog exportShowDialog = ReuseDesignerContext.getDataMaskDialog();
        Optional.ofNullable(exportShowDialog).ifPresent(e -> e.setVisible(Boolean.FALSE));
    }

    @JsAccessible
    public String getExportId() {
        return exportId;
    }

    @JsAccessible
    public String getTables(String exportId) {
        try {
            ReuseTableGroupBean tables = ReuseServiceBridge.getInstance().getTables(exportId);
            // A missing rule group becomes an empty map, and then nothing is pruned.
            Map<String, ReuseDataMaskTableRuleBean> ruleMap = Optional.ofNullable(tables.getDataMaskRuleGroup())
                    .map(ReuseDataMaskRulesGroupBean::getTableMap)
                    .orElse(new HashMap<>());
            if (!CollectionUtils.isEmpty(ruleMap)) {
                Set<String> reuseTableBeans = tables.getTables()
                        .stream()
                        .map(ReuseTableBean::getId)
                        .collect(Collectors.toSet());
                // Keeps only rules for tables still present: tables {t1, t2} with rules {t1, t3}
                // leave rules {t1}.
                ruleMap.entrySet().removeIf(entry -> !reuseTableBeans.contains(entry.getKey()));
            }
            return EmbedJson.encode(tables);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "error in getTables where exportId is {}", exportId);
            return null;
        }
    }

    @JsAccessible
    public void selectExportPath(JsFunction okFunction, JsFunction cancelFunction) {
        TemplateExportConfigBean reuseExportBean = EmbedJson.decodeValue(data, TemplateExportConfigBean.class);
        // The app name is read from props under the NAME key and offered as the suggested file
        // name.
        String appName = reuseExportBean.getProps().get(ReuseInfo.PropertyKeyV2.NAME.getNameInXML());
        super.selectExportPath(appName, okFunction, cancelFunction);
    }

    @JsAccessible
    public String previewTable(String exportId, String tableId) {
        return previewTable(exportId, tableId, DEFAULT_PAGE, DEFAULT_PAGE_SIZE);
    }

    @JsAccessible
    public String previewTable(String exportId, String tableId, int page, int pageSize) {
        TablePreviewParameterBean previewParameterBean = new TablePreviewParameterBean(exportId, tableId, page, pageSize);
        TablePreviewResultBean tablePreviewResultBean = ReuseServiceBridge.getInstance().previewTable(previewParameterBean);
        return EmbedJson.encode(tablePreviewResultBean);
    }

    @JsAccessible
    public void endExport(String exportId, String exportFile, String maskRule, String metrics, JsFunction callback) {
        try {
            TemplateExportConfigBean reuseExportBean = EmbedJson.decodeValue(data, TemplateExportConfigBean.class);
            reuseExportBean.setExportFile(exportFile);
            Map<String, String> props = reuseExportBean.getProps();
            // The mask settings travel to exportTemplate inside props, under "exportId" and
            // "maskRule".
            props.put("exportId", exportId);
            props.put("maskRule", maskRule);
            String newData = EmbedJson.encode(reuseExportBean);
            exportTemplate(newData, metrics, callback);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "endExport error, param is {}", data);
        }
    }

    @JsAccessible
    public String previewDataAfterMask(String exportId, int page, int pageSize, String ruleGroups) {
        Map<String, TablePreviewResultBean> ans = new HashMap<>();
        ReuseDataMaskRulesGroupBean groupBean = EmbedJson.decodeValue(ruleGroups, ReuseDataMaskRulesGroupBean.class);
        for (Map.Entry<String, ReuseDataMaskTableRuleBean> entry : groupBean.getTableMap().entrySet()) {
            String tableId = entry.getKey();
            TablePreviewParameterBean previewParameterBean = new TablePreviewParameterBean(exportId, tableId, page, pageSize);
            previewParameterBean.putAttr("rule", ruleGroups);
            ans.put(tableId, EmbedJson.decodeValue(ReuseServiceBridge.getInstance()
                    .previewDataAfterMask(previewParameterBean), TablePreviewResultBean.class));
        }
        return EmbedJson.encode(ans);
    }

    @JsAccessible
    public String previewAllDataAfterMask(String exportId, String tableId, int page, int pageSize) {
        TablePreviewParameterBean previewParameterBean = new TablePreviewParameterBean(exportId, tableId, page, pageSize);
        // The service's string is returned to the page unchanged.
        return ReuseServiceBridge.getInstance().previewAllDataAfterMask(previewParameterBean);
    }

    @JsAccessible
    public String getSceneMaskRules() {
        return ReuseServiceBridge.getInstance().getSceneMaskRules();
    }

    @JsAccessible
    public String importSceneMaskRule(String sceneName, String base64Data) throws IOException, CloneNotSupportedException {
        try {
            byte[] data = Base64.getDecoder().decode(base64Data);
            InputStream inputStream = new ByteArrayInputStream(data);
            ExcelValue<String> excelValue = ReuseExcelUtils.read(inputStream);
            String ans = ReuseServiceBridge.getInstance().importSceneMaskRule(sceneName, excelValue);
            // Recorded only once the import call has returned without an exception.
            AppSceneRuleFocusPointHelper.recordAdd(sceneName, excelValue);
            return ans;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "error in importSceneMaskRule where sceneName is {}", sceneName);
            return null;
        }
    }

    @JsAccessible
    public String deleteSceneMaskRule(String sceneName) throws IOException, CloneNotSupportedException {
        try {
            String ans = ReuseServiceBridge.getInstance().deleteSceneMaskRule(sceneName);
            // As with import, the delete is recorded only after the service call succeeds.
            AppSceneRuleFocusPointHelper.recordDelete(sceneName);
            return ans;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "error in deleteSceneMaskRule where sceneName is {}", sceneName);
            return null;
        }
    }

    @JsAccessible
    public void getTableRuleWithAI(String exportId, String tableId, JsFunction callback) {
        // Runs on a new thread so the call returns at once; the callback receives the service
        // string, and on failure it is never called and the error is only logged.
        FineExecutors.newThread(() -> {
            try {
                String str = ReuseServiceBridge.getInstance().getTableRuleWithAI(exportId, tableId);
                BrowserExecutor.create(jsObject, callback).executor(str);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e, "error in getTableRuleWithAI where tableId is {}", tableId);
            }
        }).start();
    }
}
