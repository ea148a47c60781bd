/*
 * Serves the app-reuse remote calls by decoding JSON string arguments into beans, adding the
 * current workspace user name where a method needs one, and delegating to a single shared
 * ReuseServiceImpl subclass. Results go back as JSON, except startExport, which returns the
 * service's string unchanged, and startExportAndCheck, which returns serialized bytes. The
 * subclass ties the export run together through the "exportId" attribute. It clears status, stage
 * and cached result tables before and after an export, and picks which tables to expose from the
 * export type option. After the base export finishes it fills in template names and submits a
 * metric that merges front-end and back-end figures.
 */
package com.talmeria.plugin.app.reuse.core.rpc.impl;

import com.lorbenex.app.reuse.bean.AppExportBean;
import com.lorbenex.app.reuse.bean.AppExportStartBean;
import com.lorbenex.app.reuse.bean.BizEntityBean;
import com.lorbenex.app.reuse.bean.BizExportBean;
import com.lorbenex.app.reuse.bean.BizImportBean;
import com.lorbenex.app.reuse.bean.ReuseExportCheckResultBean;
import com.lorbenex.app.reuse.bean.ReuseExportResultSummaryBean;
import com.lorbenex.app.reuse.bean.ReuseExportStageBean;
import com.lorbenex.app.reuse.core.base.ExportOptionsKey;
import com.lorbenex.app.reuse.core.biz.analyze.BizExportAnalysis;
import com.lorbenex.app.reuse.core.biz.analyze.data.DataAnalysis;
import com.lorbenex.app.reuse.core.biz.analyze.data.DataSetItem;
import com.lorbenex.app.reuse.core.check.ReuseCheckResult;
import com.lorbenex.app.reuse.core.data.ReuseTable;
import com.lorbenex.app.reuse.core.entity.ExcelValue;
import com.lorbenex.app.reuse.core.exception.LackNeccesaryInfoException;
import com.lorbenex.app.reuse.core.exception.ReuseRuntimeException;
import com.lorbenex.app.reuse.core.export.ReuseExportContext;
import com.lorbenex.app.reuse.core.export.ReuseExportStageValue;
import com.lorbenex.app.reuse.core.export.ReuseExportStatusValue;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.core.service.TablePreviewParameterBean;
import com.lorbenex.app.reuse.engine.cache.ExportAnalysisCache;
import com.lorbenex.app.reuse.engine.service.ReuseServiceImpl;
import com.lorbenex.app.reuse.metric.ExportMetricBean;
import com.lorbenex.app.reuse.metric.ExportMetricRecorder;
import com.lorbenex.app.reuse.metric.ReuseMetricEnum;
import com.lorbenex.app.reuse.serialize.SerializeHelper;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;
import com.fr.json.revise.EmbedJson;
import com.fr.stable.ParameterProvider;
import com.fr.stable.StringUtils;
import com.fr.workspace.connect.WorkspaceConnection;
import com.fr.workspace.server.WorkspaceServerContext;
import com.talmeria.plugin.app.reuse.core.biz.fvs.entity.FVSEntityType;
import com.talmeria.plugin.app.reuse.core.biz.fvs.utils.FVSReuseUtils;
import com.talmeria.plugin.app.reuse.core.rpc.AppShareReuseService;
import com.talmeria.plugin.app.reuse.exception.EncryptTemplateExportException;
import com.talmeria.plugin.app.reuse.exception.LackTableDataParamsException;
import com.talmeria.plugin.app.reuse.extension.data.embedded.bean.TemplateDSParamsBean;
import com.talmeria.plugin.app.reuse.extension.data.utils.DataStorageUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * 桥接模块对外提供接口的具体实现
 * see {@link com.talmeria.plugin.app.reuse.core.rpc.AppShareReuseService}
 *
 */
public class AppReuseServiceImpl implements AppShareReuseService {

    /**
     * One instance serves every call, so any per-export state it touches is kept apart only by
     * exportId.
     */
    private final ReuseServiceImpl service = new ReuseServiceImpl() {

        @Override
        public ReuseExportResultSummaryBean export(BizExportBean exportBean) {
            //导出前清理缓存
            clearCache((String) exportBean.getAttr("exportId"));
            // Clearing first removes status, stage and result tables left by an earlier run with
            // the same id; a null or empty exportId skips clearing but the export still runs.
            return super.export(exportBean);
        }

        @Override
        protected Set<ReuseTable> getReuseTables(String exportId) {
            // Only an EXPORT_TYPE option equal to "2" uses the base table lookup; a missing bean,
            // missing options, an absent option (defaulting to empty) or any other value such as
            // "1" falls through to the result tables.
            BizExportBean exportBean = ExportAnalysisCache.getExport(exportId);
            if (null != exportBean && null != exportBean.getOptions()) {
                String dataExportType = (String) exportBean.getOptions().optOption(ExportOptionsKey.DefaultExportOptions.EXPORT_TYPE, StringUtils.EMPTY);
                if ("2".equals(dataExportType)) {
                    return super.getReuseTables(exportId);
                }
            }
            return getReuseResultTables(exportId);
        }

        @Override
        protected void finalExport(ReuseExportContext context, ReuseExportResultSummaryBean result) {
            // The order matters: the base work runs first, then the templates are added to the
            // result, then the metric is built from the same context, and the caches are cleared
            // last.
            super.finalExport(context, result);
            injectResult(context, result);
            submitMetric(context);
            //导出后清理缓存
            clearCache(context.getExportId());
        }

        /**
         * 获取cpt中的结果集表
         *
         * @param exportId
         */
        protected Set<ReuseTable> getReuseResultTables(String exportId) {
            try {
                // Builds the analysis map through the normal pre-export step, then adds the
                // result-table parameters for this exportId before the tables are collected. Any
                // exception is logged and yields an empty set, so the caller gets no tables
                // instead of a failure.
                ReuseExportContext exportContext = this.beforeExport(exportId, ExportAnalysisCache.getExport(exportId));
                Map<String, BizExportAnalysis> analysisMap = exportContext.getAnalysisMap();
                DataStorageUtils.addResultTableParamToAnalysisMap(analysisMap, exportId);
                return new HashSet<>(DataStorageUtils.getReuseResultTables(analysisMap));
            } catch (Exception e) {
                AppReuseLogger.getLogger().error(e, e.getMessage());
                return new HashSet<>();
            }
        }

        protected void isLackNecessaryExportInfo(ReuseCheckResult checkResult) throws LackNeccesaryInfoException {
            Map<String, Object> extraInfo = checkResult.getExtraInfo();
            // Only the presence of the "datasetParams" key matters; its value becomes the payload
            // of the thrown exception, and without the key the method returns normally.
            if (extraInfo.containsKey("datasetParams")) {
                throw new LackTableDataParamsException(extraInfo.get("datasetParams"));
            }
        }

        private void clearCache(String exportId) {
            // Guards against null or empty ids so no cache entry is cleared under an empty key.
            if (StringUtils.isNotEmpty(exportId)) {
                ReuseExportStatusValue.create(exportId).clear();
                ReuseExportStageValue.create(exportId).clear();
                //清理缓存的结果集表
                DataStorageUtils.clearCacheResultTable(exportId);
            }
        }

        /**
         * 提交指标
         * 1. 前端记录的指标，例如前端导出的选择
         * 2. 后端记录的指标，例如解密耗时
         *
         * @param context
         */
        private void submitMetric(ReuseExportContext context) {
            //后端指标
            ExportMetricBean metricBean = fullMetric(context);
            //提交
            String encode = EmbedJson.encode(metricBean);
            // Encoding the bean and decoding it as a Map turns its fields into the plain map used
            // as the focus-point body, tagged with the embed source.
            FocusPoint focusPoint = FocusPoint.newBuilder().id(ReuseMetricEnum.REUSE_EXPORT_INFO.getId())
                    .body(EmbedJson.decodeValue(encode, Map.class)).source(Original.EMBED).build();
            MetricRegistry.getMetric().submit(focusPoint);
        }


        private ExportMetricBean fullMetric(ReuseExportContext context) {
            //模板数量
            Set<String> templates = new HashSet<>(context.getAnalysisMap().keySet());
            //dataset数量
            Set<String> datasetNames = getDataSetNames(context);
            //结果集表数量
            Set<String> tablesNames = getTablesNames(context);
            // The back-end recorder's bean is the base, so its timeExport survives, while the
            // counts below come from sets and are distinct across templates: two templates both
            // using dataset "ds1" give a dataset count of 1.
            ExportMetricBean metricBean = getMetricBean(context);
            //实体数量
            metricBean.setEntitiesNum(templates.size());
            //数据集数量
            metricBean.setDatasetsNum(datasetNames.size());
            //数据集表数量
            metricBean.setTablesNum(tablesNames.size());
            //前端指标
            String metricInfoStr = (String) context.getExportBean().getAttr("metricInfo");
            // Front-end figures come from the "metricInfo" attribute and overwrite four timings
            // plus action and source. The total then adds the back-end timeExport, e.g. initial
            // 100 + content 200 + config 50 + desensitize 30 + export 400 = 780.
            ExportMetricBean frontMetricBean = (ExportMetricBean) EmbedJson.decodeValue(metricInfoStr, ExportMetricBean.class);
            //前后端合并指标结果
            metricBean.setTimeInitial(frontMetricBean.getTimeInitial());
            metricBean.setTimeConfig(frontMetricBean.getTimeConfig());
            metricBean.setTimeContent(frontMetricBean.getTimeContent());
            metricBean.setTimeDesensitize(frontMetricBean.getTimeDesensitize());
            metricBean.setExportId(context.getExportId());
            metricBean.setExportAction(frontMetricBean.getExportAction());
            metricBean.setDmSource(frontMetricBean.getDmSource());
            //总耗时
            metricBean.setTimeConsumed(metricBean.getTimeInitial() + metricBean.getTimeContent() + metricBean.getTimeConfig() + metricBean.getTimeDesensitize() + metricBean.getTimeExport());
            return metricBean;
        }

        private ExportMetricBean getMetricBean(ReuseExportContext context) {
            ExportMetricRecorder metricRecorder = context.getMetricRecorder();
            return metricRecorder.gen();
        }

        @NotNull
        private Set<String> getTablesNames(ReuseExportContext context) {
            // Flattens the tables of every template's data analysis into one set of names, so a
            // table name shared by several templates counts once.
            Set<String> tablesNames = context.getAnalysisMap().values()
                    .stream()
                    .map(BizExportAnalysis::getDataAnalysis)
                    .map(DataAnalysis::getTables)
                    .flatMap(Collection::stream)
                    .map(ReuseTable::getName)
                    .collect(Collectors.toSet());
            return tablesNames;
        }

        @NotNull
        private Set<String> getDataSetNames(ReuseExportContext context) {
            // Same flattening for the data sets, keyed by dataset name.
            Set<String> datasetNames = context.getAnalysisMap().values()
                    .stream()
                    .map(BizExportAnalysis::getDataAnalysis)
                    .map(DataAnalysis::getDataSets)
                    .flatMap(Collection::stream)
                    .map(DataSetItem::getDsName)
                    .collect(Collectors.toSet());
            return datasetNames;
        }

        private void injectResult(ReuseExportContext context, ReuseExportResultSummaryBean result) {
            // Copies the key set so the result holds its own set rather than a view of the
            // context's map.
            Set<String> templates = new HashSet<>(context.getAnalysisMap().keySet());
            result.setTemplates(templates);
        }
    };


    @Override
    public String export(String exportBean) {
        // The JSON is decoded as AppExportBean; the username attribute is set only when a
        // connection exists with a non-empty name, otherwise it is left absent.
        BizExportBean bean = EmbedJson.decodeValue(exportBean, AppExportBean.class);
        WorkspaceConnection connection = WorkspaceServerContext.currentConnection();
        if (connection != null && StringUtils.isNotEmpty(connection.getUserName())) {
            bean.putAttr("username", connection.getUserName());
        }
        ReuseExportResultSummaryBean result = service.export(bean);
        return EmbedJson.encode(result);
    }

    @Override
    public String apply(String importBean) {
        // Decodes the import request, converts it to the business bean and returns the service's
        // apply result as JSON.
        AppImportBean appImportRpcBean = (AppImportBean) EmbedJson.decodeValue(importBean, AppImportBean.class);
        BizImportBean biz = appImportRpcBean.toBiz();
        return EmbedJson.encode(service.apply(biz));
    }

    @Override
    public String startExport(String exportBean) {
        AppExportStartBean bean = (AppExportStartBean) EmbedJson.decodeValue(exportBean, AppExportStartBean.class);
        WorkspaceConnection connection = WorkspaceServerContext.currentConnection();
        if (connection != null && StringUtils.isNotEmpty(connection.getUserName())) {
            bean.putAttr("username", connection.getUserName());
        }
        return service.startExport(bean);
    }

    /**
     * 开始导出并检查，加密模板检查不通过时直接返回检查结果
     */
    @Override
    public byte[] startExportAndCheck(String exportBean) {
        // The encryption check runs before any user name is added. If it fails, a check result
        // carrying the exportId and the exception is returned at once, and the service is never
        // called.
        AppExportStartBean bean = (AppExportStartBean) EmbedJson.decodeValue(exportBean, AppExportStartBean.class);
        try {
            //加密模板检查
            checkBeforeAnalysis(bean);
        } catch (ReuseRuntimeException e) {
            return SerializeHelper.writeObject(new ReuseExportCheckResultBean((String) bean.getAttr("exportId"), e));
        }
        WorkspaceConnection connection = WorkspaceServerContext.currentConnection();
        if (connection != null && StringUtils.isNotEmpty(connection.getUserName())) {
            bean.putAttr("username", connection.getUserName());
        }
        ReuseExportCheckResultBean reuseExportCheckResultBean = service.startExportAndCheck(bean);
        return SerializeHelper.writeObject(reuseExportCheckResultBean);
    }

    @Override
    public void endExport(String exportId) {
        service.endExport(exportId);
    }

    @Override
    public String getTables(String exportId) {
        // Pass-through methods from here on decode or encode JSON around the service call where
        // the signature uses strings.
        return EmbedJson.encode(service.getTables(exportId));
    }


    @Override
    public String previewTable(String previewParameterBean) {
        TablePreviewParameterBean bean = EmbedJson.decodeValue(previewParameterBean, TablePreviewParameterBean.class);
        return EmbedJson.encode(service.previewTable(bean));
    }

    @Override
    public void submitMetric(String target, String metricInfo) {
        service.submitMetric(target, metricInfo);
    }

    @Override
    public void cancelExport(String exportId) {
        service.cancelExport(exportId);
    }

    @Override
    public String queryExportStage(String exportId) {
        ReuseExportStageBean exportStageBean = service.queryStage(exportId);
        return EmbedJson.encode(exportStageBean);
    }

    @Override
    public String getSceneMaskRules() {
        // Falls back to "default" both when there is no connection and when its user name is
        // empty.
        String userName = "default";
        WorkspaceConnection connection = WorkspaceServerContext.currentConnection();
        if (null != connection && StringUtils.isNotEmpty(connection.getUserName())) {
            userName = connection.getUserName();
        }
        return service.getSceneMaskRules(userName);
    }

    @Override
    public String previewAllDataAfterMask(String previewParameterBean) {
        TablePreviewParameterBean bean = EmbedJson.decodeValue(previewParameterBean, TablePreviewParameterBean.class);
        WorkspaceConnection connection = WorkspaceServerContext.currentConnection();
        // Unlike export, the preview always sets a username attribute, using "default" when none
        // is available.
        if (connection != null && StringUtils.isNotEmpty(connection.getUserName())) {
            bean.putAttr("username", connection.getUserName());
        } else {
            bean.putAttr("username", "default");
        }
        return EmbedJson.encode(service.previewAllDataAfterMask(bean));
    }

    @Override
    public String previewDataAfterMask(String previewParameterBean) {
        TablePreviewParameterBean bean = EmbedJson.decodeValue(previewParameterBean, TablePreviewParameterBean.class);
        WorkspaceConnection connection = WorkspaceServerContext.currentConnection();
        if (connection != null && StringUtils.isNotEmpty(connection.getUserName())) {
            bean.putAttr("username", connection.getUserName());
        } else {
            bean.putAttr("username", "default");
        }
        return EmbedJson.encode(service.previewDataAfterMask(bean));
    }

    @Override
    public String importSceneMaskRule(String sceneName, ExcelValue<String> value) throws CloneNotSupportedException {
        WorkspaceConnection connection = WorkspaceServerContext.currentConnection();
        // Here "default" is used only when the connection is null; a connection with an empty user
        // name passes that empty name through.
        return EmbedJson.encode(service.importSceneMaskRule(connection == null ? "default" : connection.getUserName(), sceneName, value));
    }

    @Override
    public String deleteSceneMaskRule(String sceneName) {
        WorkspaceConnection connection = WorkspaceServerContext.currentConnection();
        return EmbedJson.encode(service.deleteSceneMaskRule(connection == null ? "default" : connection.getUserName(), sceneName));
    }

    @Override
    public String getTableRuleWithAI(String exportId, String tableId) {
        WorkspaceConnection connection = WorkspaceServerContext.currentConnection();
        return EmbedJson.encode(service.getTableRuleWithAI(connection == null ? "default" : connection.getUserName(), exportId, tableId));
    }

    @Override
    public void cacheResultTableParams(String exportId, List<TemplateDSParamsBean> templateDSParamsList) {
        // Maps each template path to its parameters, and a repeated path keeps the last entry. Any
        // failure, including a null list, is logged and swallowed, so the caller gets no error and
        // nothing is cached.
        try {
            HashMap<String, ParameterProvider[]> paramsMap = new HashMap<>();
            for (TemplateDSParamsBean bean : templateDSParamsList) {
                paramsMap.put(bean.getTemplatePath(), bean.getParameters());
            }
            ExportAnalysisCache.cache(exportId, paramsMap);
        } catch (Exception e) {
            AppReuseLogger.getLogger().error(e, "cache result table params failed.");
        }
    }

    /**
     * 检查模板(解密之前进行)
     */
    private void checkBeforeAnalysis(AppExportStartBean bean) throws ReuseRuntimeException {
        //密文检查
        Set<String> encryptTemplates = bean.getBizEntityBeans()
                .stream()
                .filter(bizEntityBean -> bizEntityBean.getType() == FVSEntityType.INSTANCE.type())
                .map(BizEntityBean::getId)
                .filter(FVSReuseUtils::isEncryptTemplate)
                .collect(Collectors.toSet());
        // Only entities of the FVS type are checked. All encrypted ids are collected first, so one
        // exception reports every encrypted template at once, and startExportAndCheck catches it.
        if (!encryptTemplates.isEmpty()) {
            throw new EncryptTemplateExportException(encryptTemplates);
        }
    }
}
