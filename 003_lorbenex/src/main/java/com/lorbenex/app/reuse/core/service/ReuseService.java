package com.lorbenex.app.reuse.core.service;

import com.lorbenex.app.reuse.bean.BaseExportBean;
import com.lorbenex.app.reuse.bean.BizExportBean;
import com.lorbenex.app.reuse.bean.BizImportBean;
import com.lorbenex.app.reuse.bean.BizImportResultSummaryBean;
import com.lorbenex.app.reuse.bean.ReuseExportCheckResultBean;
import com.lorbenex.app.reuse.bean.ReuseExportResultSummaryBean;
import com.lorbenex.app.reuse.bean.ReuseExportStageBean;
import com.lorbenex.app.reuse.bean.ReuseImportExcelResultBean;
import com.lorbenex.app.reuse.core.data.bean.ReuseTableGroupBean;
import com.lorbenex.app.reuse.core.entity.ExcelValue;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;
import com.fr.json.revise.EmbedJson;

import java.util.Map;

public interface ReuseService {

    /**
     * 导出
     *
     * @param exportBean export
     * @return result
     */
    ReuseExportResultSummaryBean export(BizExportBean exportBean);

    /**
     * 导入应用
     *
     * @param importBean import
     * @return result
     */
    BizImportResultSummaryBean apply(BizImportBean importBean);

    /**
     * 开始导出
     *
     * @param exportBean 导出视图对象
     * @return 用以记录当前导出的id
     */
    @Deprecated
    String startExport(BaseExportBean exportBean);

    /**
     * 开始校验
     *
     * @param exportBean 导出视图对象
     * @return 校验结果（带导出标识id）
     */
    default ReuseExportCheckResultBean startExportAndCheck(BaseExportBean exportBean) {
        // Returning null means the service does not support combined start and check; callers must
        // handle null.
        return null;
    }

    /**
     * 结束整个导出
     */
    void endExport(String uuid);

    /**
     * 取消导出
     */
    default void cancelExport(String exportId) {
    }

    /**
     * 数据准备
     *
     * @param uuid 数据导出事件id
     * @return 数据导出视图对象
     */
    ReuseTableGroupBean getTables(String uuid);


    /**
     * 表预览
     *
     * @param previewParameterBean 表预览参数
     * @return 处理后的预览数据集
     */
    TablePreviewResultBean previewTable(TablePreviewParameterBean previewParameterBean);


    /**
     * Null by default, so callers must treat a missing stage as not supported.
     */
    default ReuseExportStageBean queryStage(String exportId) {
        return null;
    }

    /**
     * 埋点
     *
     * @param id         埋点id
     * @param metricInfo 埋点内容
     */
    default void submitMetric(String id, String metricInfo) {
        // The metric JSON is decoded into a map as the point body; malformed JSON makes the decode
        // fail before anything is submitted.
        FocusPoint focusPoint = FocusPoint.newBuilder()
                .id(id)
                .body(EmbedJson.decodeValue(metricInfo, Map.class))
                .source(Original.EMBED)
                .build();
        MetricRegistry.getMetric().submit(focusPoint);
    }

    /**
     * 获取当前已保存的脱敏规则
     *
     * @param userName 用户名
     * @return 脱敏规则
     */
    default String getSceneMaskRules(String userName) {
        // An empty string by default stands for no saved masking rules.
        return "";
    }

    /**
     * Without masking support, previewing all data simply returns the unmasked table preview.
     */
    default TablePreviewResultBean previewAllDataAfterMask(TablePreviewParameterBean previewParameterBean) {
        return previewTable(previewParameterBean);
    }


    default TablePreviewResultBean previewDataAfterMask(TablePreviewParameterBean tablePreviewParameterBean) {
        // Null by default; only implementations with masking give a masked preview.
        return null;
    }


    /**
     * 导入当前已保存的脱敏规则
     *
     * @param userName  用户名
     * @param sceneName 场景名
     * @param value     规则内容
     * @return 导入结果
     */
    default ReuseImportExcelResultBean importSceneMaskRule(String userName, String sceneName, ExcelValue<String> value) throws CloneNotSupportedException {
        return null;
    }

    /**
     * 删除当前已保存的脱敏规则
     *
     * @param userName  用户名
     * @param sceneName 场景名
     * @return 删除结果
     */
    default ReuseImportExcelResultBean deleteSceneMaskRule(String userName, String sceneName) {
        return null;
    }

    /**
     * 获取AI匹配的表推荐规则
     */
    default AIDataMaskRuleChooseResult getTableRuleWithAI(String userName, String exportId, String tableId) {
        // Null by default when no AI rule recommendation is available.
        return null;
    }
}
