/*
 * Wraps the AppShareReuseService of the current WorkContext for export, import, table preview,
 * masking rules and metrics. Bean arguments are encoded to JSON strings with EmbedJson before the
 * call, and JSON replies are decoded back into a result bean of the expected class. Some methods
 * instead pass the raw reply string through, and one reads a serialized object. The service is
 * looked up again in each method, so the class keeps no state between calls.
 */
package com.talmeria.plugin.app.reuse.core.service.bridge;

import com.lorbenex.app.reuse.bean.BizExportBean;
import com.lorbenex.app.reuse.bean.BizExportStartBean;
import com.lorbenex.app.reuse.bean.BizImportResultSummaryBean;
import com.lorbenex.app.reuse.bean.ReuseExportCheckResultBean;
import com.lorbenex.app.reuse.bean.ReuseExportResultSummaryBean;
import com.lorbenex.app.reuse.bean.ReuseExportStageBean;
import com.lorbenex.app.reuse.core.data.bean.ReuseTableGroupBean;
import com.lorbenex.app.reuse.core.entity.ExcelValue;
import com.lorbenex.app.reuse.core.service.TablePreviewParameterBean;
import com.lorbenex.app.reuse.core.service.TablePreviewResultBean;
import com.lorbenex.app.reuse.serialize.SerializeHelper;
import com.fr.json.revise.EmbedJson;
import com.fr.workspace.WorkContext;
import com.talmeria.plugin.app.reuse.core.rpc.AppShareReuseService;
import com.talmeria.plugin.app.reuse.core.rpc.impl.AppImportBean;
import com.talmeria.plugin.app.reuse.extension.data.embedded.bean.TemplateDSParamsBean;

import java.util.List;

public class ReuseServiceBridge {

    public static ReuseServiceBridge getInstance() {
        return ReuseActionHolder.INSTANCE;
    }

    /**
     * The instance is created on the first getInstance call, through the lazy holder idiom.
     */
    private static class ReuseActionHolder {
        private static final ReuseServiceBridge INSTANCE = new ReuseServiceBridge();
    }

    /**
     * Round trip: exportBean goes out as JSON and the service's JSON reply is decoded into a
     * ReuseExportResultSummaryBean. Any exception from the service or from decoding reaches the
     * caller.
     */
    public ReuseExportResultSummaryBean export(BizExportBean exportBean) throws Exception {
        AppShareReuseService reuseOperator = (AppShareReuseService) WorkContext.getCurrent().get(AppShareReuseService.class);
        String bean = reuseOperator.export(EmbedJson.encode(exportBean));
        return EmbedJson.decodeValue(bean, ReuseExportResultSummaryBean.class);
    }

    /**
     * Uses the same encode and decode round trip as export, with the reply read as a
     * BizImportResultSummaryBean.
     */
    public BizImportResultSummaryBean apply(AppImportBean importBean) throws Exception {
        AppShareReuseService reuseOperator = (AppShareReuseService) WorkContext.getCurrent().get(AppShareReuseService.class);
        String bean = reuseOperator.apply(EmbedJson.encode(importBean));
        return EmbedJson.decodeValue(bean, BizImportResultSummaryBean.class);
    }

    /**
     * The service's reply string is returned as it is, with no decoding.
     */
    public String startExport(BizExportStartBean exportBean) throws Exception {
        AppShareReuseService reuseOperator = (AppShareReuseService) WorkContext.getCurrent().get(AppShareReuseService.class);
        return reuseOperator.startExport(EmbedJson.encode(exportBean));
    }

    /**
     * Unlike the other replies, this one is not JSON: it goes through SerializeHelper.readObject
     * and is then cast, so a reply of any other type fails with ClassCastException.
     */
    public ReuseExportCheckResultBean startExportAndCheck(BizExportBean exportBean) throws Exception {
        AppShareReuseService reuseOperator = (AppShareReuseService) WorkContext.getCurrent().get(AppShareReuseService.class);
        return (ReuseExportCheckResultBean) SerializeHelper.readObject(reuseOperator.startExportAndCheck(EmbedJson.encode(exportBean)));
    }

    /**
     * The id is passed as a plain string and nothing comes back.
     */
    public void endExport(String exportId) throws Exception {
        AppShareReuseService reuseOperator = (AppShareReuseService) WorkContext.getCurrent().get(AppShareReuseService.class);
        reuseOperator.endExport(exportId);
    }

    /**
     * Only the reply is JSON here, while the id goes out as a plain string.
     */
    public ReuseTableGroupBean getTables(String exportId) throws Exception {
        AppShareReuseService reuseOperator = (AppShareReuseService) WorkContext.getCurrent().get(AppShareReuseService.class);
        return EmbedJson.decodeValue(reuseOperator.getTables(exportId), ReuseTableGroupBean.class);
    }

    /**
     * The parameters go out as JSON and come back decoded as a TablePreviewResultBean, and no
     * checked exception is declared.
     */
    public TablePreviewResultBean previewTable(TablePreviewParameterBean previewParameterBean) {
        AppShareReuseService reuseOperator = (AppShareReuseService) WorkContext.getCurrent().get(AppShareReuseService.class);
        String bean = reuseOperator.previewTable(EmbedJson.encode(previewParameterBean));
        return EmbedJson.decodeValue(bean, TablePreviewResultBean.class);
    }

    public void submitMetric(String target, String metricInfo) {
        AppShareReuseService reuseOperator = (AppShareReuseService) WorkContext.getCurrent().get(AppShareReuseService.class);
        reuseOperator.submitMetric(target, metricInfo);
    }

    public void cancelExport(String exportId) {
        AppShareReuseService reuseOperator = (AppShareReuseService) WorkContext.getCurrent().get(AppShareReuseService.class);
        reuseOperator.cancelExport(exportId);
    }

    /**
     * The stage reply is decoded from JSON into a ReuseExportStageBean.
     */
    public ReuseExportStageBean queryExportStage(String exportId) {
        AppShareReuseService reuseOperator = (AppShareReuseService) WorkContext.getCurrent().get(AppShareReuseService.class);
        return EmbedJson.decodeValue(reuseOperator.queryExportStage(exportId), ReuseExportStageBean.class);
    }

    /**
     * The masking rules come back as the service's raw string.
     */
    public String getSceneMaskRules() {
        AppShareReuseService reuseOperator = (AppShareReuseService) WorkContext.getCurrent().get(AppShareReuseService.class);
        return reuseOperator.getSceneMaskRules();
    }

    /**
     * Both mask preview methods encode the parameters to JSON but return the service's reply
     * undecoded.
     */
    public String previewAllDataAfterMask(TablePreviewParameterBean previewParameterBean) {
        AppShareReuseService reuseOperator = (AppShareReuseService) WorkContext.getCurrent().get(AppShareReuseService.class);
        return reuseOperator.previewAllDataAfterMask(EmbedJson.encode(previewParameterBean));
    }

    public String previewDataAfterMask(TablePreviewParameterBean previewParameterBean) {
        AppShareReuseService reuseOperator = (AppShareReuseService) WorkContext.getCurrent().get(AppShareReuseService.class);
        return reuseOperator.previewDataAfterMask(EmbedJson.encode(previewParameterBean));
    }

    /**
     * The ExcelValue is handed over as an object, not encoded to JSON like the other bean
     * arguments here.
     */
    public String importSceneMaskRule(String sceneName, ExcelValue<String> value) throws CloneNotSupportedException {
        AppShareReuseService reuseOperator = (AppShareReuseService) WorkContext.getCurrent().get(AppShareReuseService.class);
        return reuseOperator.importSceneMaskRule(sceneName, value);
    }

    public String deleteSceneMaskRule(String sceneName) {
        AppShareReuseService reuseOperator = (AppShareReuseService) WorkContext.getCurrent().get(AppShareReuseService.class);
        return reuseOperator.deleteSceneMaskRule(sceneName);
    }

    /**
     * Returns the service's reply string without decoding it.
     */
    public String getTableRuleWithAI(String exportId, String tableId) {
        AppShareReuseService reuseOperator = (AppShareReuseService) WorkContext.getCurrent().get(AppShareReuseService.class);
        return reuseOperator.getTableRuleWithAI(exportId, tableId);
    }

    /**
     * The service is looked up and called only when the list has entries, so an empty list does
     * nothing. A null list throws NullPointerException at isEmpty, and the list is passed on
     * without JSON encoding.
     */
    public void cacheExportParams(String exportId, List<TemplateDSParamsBean> templateDSParamsList) {
        if (!templateDSParamsList.isEmpty()) {
            AppShareReuseService reuseOperator = (AppShareReuseService) WorkContext.getCurrent().get(AppShareReuseService.class);
            reuseOperator.cacheResultTableParams(exportId, templateDSParamsList);
        }
    }
}
