/*
 * Coordinates the reuse export and import workflow. An export is first analysed into a map of
 * per-entity analyses, checked, and cached under an export id. That cached analysis then feeds
 * table listing, data preview, masked preview and AI rule choice until endExport evicts it.
 * Analysis starts from the export bean's entities and follows link items through a shared deque
 * and history set, so each entity is analysed at most once. The export runs through a
 * ReuseExporter with stage changes, metric recording and mask rule saving around it, while import
 * unpacks bytes into a ReusePack, runs the checkers and applies the template.
 */
package com.lorbenex.app.reuse.engine.service;

import com.lorbenex.app.reuse.ReuseConstants;
import com.lorbenex.app.reuse.ai.model.service.AIService;
import com.lorbenex.app.reuse.ai.model.service.processor.impl.AIDataMaskRuleChoosePara;
import com.lorbenex.app.reuse.bean.BaseExportBean;
import com.lorbenex.app.reuse.bean.BizExportBean;
import com.lorbenex.app.reuse.bean.BizExportStartBean;
import com.lorbenex.app.reuse.bean.BizImportBean;
import com.lorbenex.app.reuse.bean.BizImportResultSummaryBean;
import com.lorbenex.app.reuse.bean.ErrorItem;
import com.lorbenex.app.reuse.bean.ReuseExportCheckResultBean;
import com.lorbenex.app.reuse.bean.ReuseExportOptions;
import com.lorbenex.app.reuse.bean.ReuseExportResultSummaryBean;
import com.lorbenex.app.reuse.bean.ReuseExportStageBean;
import com.lorbenex.app.reuse.bean.ReuseImportExcelResultBean;
import com.lorbenex.app.reuse.bean.TipInfo;
import com.lorbenex.app.reuse.config.IReuseExportConfig;
import com.lorbenex.app.reuse.config.ReuseExportPluginConfig;
import com.lorbenex.app.reuse.core.analyze.AnalyzeContext;
import com.lorbenex.app.reuse.core.base.ReusePack;
import com.lorbenex.app.reuse.core.base.ReusePackHolder;
import com.lorbenex.app.reuse.core.biz.analyze.BizAnalyseWrapper;
import com.lorbenex.app.reuse.core.biz.analyze.BizExportAnalysis;
import com.lorbenex.app.reuse.core.biz.analyze.data.DataAnalysis;
import com.lorbenex.app.reuse.core.biz.analyze.link.LinkAnalysis;
import com.lorbenex.app.reuse.core.biz.analyze.link.LinkItem;
import com.lorbenex.app.reuse.core.check.ReuseCheckParam;
import com.lorbenex.app.reuse.core.check.ReuseCheckResult;
import com.lorbenex.app.reuse.core.check.ReuseCheckerManager;
import com.lorbenex.app.reuse.core.data.ReuseTable;
import com.lorbenex.app.reuse.core.data.bean.ReuseTableBean;
import com.lorbenex.app.reuse.core.data.bean.ReuseTableGroupBean;
import com.lorbenex.app.reuse.core.data.mask.bean.ReuseDataMaskRulesGroupBean;
import com.lorbenex.app.reuse.core.data.mask.impl.DefaultReuseDataMaskRulesGroup;
import com.lorbenex.app.reuse.core.data.table.DBReuseTable;
import com.lorbenex.app.reuse.core.data.utils.MaskRuleUtil;
import com.lorbenex.app.reuse.core.entity.BizEntity;
import com.lorbenex.app.reuse.core.entity.ExcelValue;
import com.lorbenex.app.reuse.core.exception.AggregationException;
import com.lorbenex.app.reuse.core.exception.BizImporterCheckException;
import com.lorbenex.app.reuse.core.exception.LackNeccesaryInfoException;
import com.lorbenex.app.reuse.core.exception.ReuseRuntimeException;
import com.lorbenex.app.reuse.core.exception.ReuseUnKnowException;
import com.lorbenex.app.reuse.core.export.ReuseExportContext;
import com.lorbenex.app.reuse.core.export.ReuseExportResult;
import com.lorbenex.app.reuse.core.export.ReuseExportStageValue;
import com.lorbenex.app.reuse.core.export.ReuseExportStatusValue;
import com.lorbenex.app.reuse.core.export.ReuseExporter;
import com.lorbenex.app.reuse.core.extension.impl.ExportAnalyzeLifeCycleChain;
import com.lorbenex.app.reuse.core.extension.impl.ExportAnalyzerChain;
import com.lorbenex.app.reuse.core.extension.impl.ExtensionManager;
import com.lorbenex.app.reuse.core.imported.BizImportContext;
import com.lorbenex.app.reuse.core.imported.BizImportResult;
import com.lorbenex.app.reuse.core.imported.ReuseImporter;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.core.service.AIDataMaskRuleChooseResult;
import com.lorbenex.app.reuse.core.service.ReuseService;
import com.lorbenex.app.reuse.core.service.TablePreviewParameterBean;
import com.lorbenex.app.reuse.core.service.TablePreviewResultBean;
import com.lorbenex.app.reuse.engine.cache.ExportAnalysisCache;
import com.lorbenex.app.reuse.engine.export.ReuseExporterImpl;
import com.lorbenex.app.reuse.engine.imported.ReuseImporterImpl;
import com.lorbenex.app.reuse.metric.ExportMetricRecorder;
import com.lorbenex.app.reuse.utils.ReuseExceptionHelper;
import com.lorbenex.app.reuse.utils.ReuseFileUtils;
import com.fr.decision.base.util.UUIDUtil;
import com.fr.json.revise.EmbedJson;
import com.fr.stable.AssistUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.collections.CollectionUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/**
 * Default ReuseService implementation. Subclasses can change its behaviour through the protected
 * hooks beforeExport, afterExport, finalExport, exportCheckAndCache and isLackNecessaryExportInfo.
 */
public class ReuseServiceImpl implements ReuseService {

    /**
     * Collaborators shared by every call. The analyzer chain and its life cycle chain drive each
     * entity analysis in analyseAll, while the exporter and importer do the actual export and
     * template apply.
     */
    protected final ReuseExporter reuseExporter;
    protected final ExportAnalyzerChain exportAnalyzer;
    protected final ExportAnalyzeLifeCycleChain exportAnalyzerLifeCycles;
    protected final ReuseImporter reuseImporter;

    /**
     * Creates new exporter and importer instances but takes the analyzer chains from the shared
     * ExtensionManager constants.
     */
    public ReuseServiceImpl() {
        this.reuseExporter = new ReuseExporterImpl();
        this.exportAnalyzer = ExtensionManager.EXPORT_ANALYZER;
        this.exportAnalyzerLifeCycles = ExtensionManager.EXPORT_ANALYZE_LIFE_CYCLE;
        this.reuseImporter = new ReuseImporterImpl();
    }

    /**
     * Lets callers or tests supply each collaborator; the values are stored as given, without null
     * checks.
     */
    public ReuseServiceImpl(ReuseExporter reuseExporter, ExportAnalyzerChain exportAnalyzer, ExportAnalyzeLifeCycleChain exportAnalyzerLifeCycles, ReuseImporter reuseImporter) {
        this.reuseExporter = reuseExporter;
        this.exportAnalyzer = exportAnalyzer;
        this.exportAnalyzerLifeCycles = exportAnalyzerLifeCycles;
        this.reuseImporter = reuseImporter;
    }

    /**
     * Returns a freshly generated export id. For a BizExportStartBean the id is first handed to a
     * consumer that analyses, checks and caches under it, so a failed check throws before any id
     * is returned. Other bean types get an id with nothing cached.
     */
    @Override
    public String startExport(BaseExportBean exportBean) {
        String exportId = UUIDUtil.generate();
        Optional<Consumer<String>> consumer = getExportIdConsumer(exportBean);
        consumer.ifPresent(exportIdConsumer -> exportIdConsumer.accept(exportId));
        return exportId;
    }

    /**
     * Unlike startExport, this reuses the exportId attribute when present and never throws: any
     * failure from analysis or the checks becomes an error result instead.
     */
    @Override
    public ReuseExportCheckResultBean startExportAndCheck(BaseExportBean exportBean) {
        String exportId = (String) exportBean.getAttr("exportId");
        if (StringUtils.isEmpty(exportId)) {
            exportId = UUIDUtil.generate();
        }
        Set<String> templates = new HashSet<>();
        if (exportBean instanceof BizExportStartBean) {
            BizExportStartBean bizExportStartBean = (BizExportStartBean) exportBean;
            try {
                ReuseExportContext exportContext = beforeExport(exportId, bizExportStartBean);
                // The template set is filled from the analysis map keys, which are entity ids,
                // before the checks run. A result built for a failed check therefore still lists
                // the analysed entities.
                templates.addAll(exportContext.getAnalysisMap().keySet());
                exportCheckAndCache(exportContext, exportId, bizExportStartBean);
            } catch (Exception e) {
                AppReuseLogger.getLogger().error("startExport error", e);
                return new ReuseExportCheckResultBean(exportId, e).exportTemplates(templates);
            }
        }
        return new ReuseExportCheckResultBean(exportId).exportTemplates(templates);
    }

    /**
     * Builds the deferred work for startExport. A ReuseRuntimeException passes through unchanged,
     * while any other exception is logged and rethrown as ReuseUnKnowException carrying only its
     * message. Beans that are not a BizExportStartBean get an empty Optional.
     */
    private Optional<Consumer<String>> getExportIdConsumer(BaseExportBean bean) {
        Consumer<String> consumer = null;
        if (bean instanceof BizExportStartBean) {
            BizExportStartBean exportBean = (BizExportStartBean) bean;
            consumer = exportId -> {
                try {
                    ReuseExportContext exportContext = beforeExport(exportId, exportBean);
                    exportCheckAndCache(exportContext, exportId, exportBean);
                } catch (ReuseRuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    AppReuseLogger.getLogger().error("startExport error", e);
                    throw new ReuseUnKnowException(e.getMessage());
                }
            };
        }
        return Optional.ofNullable(consumer);
    }

    /**
     * Removes what the start methods cached under this id; the table and preview methods read from
     * that cache.
     */
    @Override
    public void endExport(String exportId) {
        ExportAnalysisCache.evict(exportId);
    }

    /**
     * Reads the tables from the cached analysis and turns each into a bean. It then appends one
     * virtual parent node per distinct parent id and attaches the mask rules for all these ids.
     * Parent ids are included in the rule lookup because getTablesMaskRulesGroupBean runs after
     * insertTableParentBean.
     */
    @Override
    public ReuseTableGroupBean getTables(String exportId) {
        ReuseTableGroupBean reuseTableGroupBean = new ReuseTableGroupBean();
        Set<ReuseTable> set = getReuseTables(exportId);
        // Without a cache entry or any table that passes its test, the group is returned with
        // neither tables nor mask rules set.
        if (CollectionUtils.isEmpty(set)) {
            return reuseTableGroupBean;
        }
        //将tables转换成tableBean
        List<ReuseTableBean> tableBeans = set.stream().map(ReuseServiceHelper::toTableBean).collect(Collectors.toList());
        insertTableParentBean(tableBeans);
        // 设置tables
        reuseTableGroupBean.setTables(tableBeans);
        // 设置表的脱敏规则
        reuseTableGroupBean.setDataMaskRuleGroup(getTablesMaskRulesGroupBean(tableBeans));
        return reuseTableGroupBean;
    }

    /**
     * 在表的列表中插入所有表的父表节点
     *
     * @param tableBeans 表
     */
    protected void insertTableParentBean(List<ReuseTableBean> tableBeans) {
        // 构造所有表的虚拟父表节点
        List<ReuseTableBean> parentBeans = tableBeans.stream()
                .map(ReuseTableBean::getPid)
                // 过滤出非空的父表id
                .filter(StringUtils::isNotEmpty)
                // 通过父表id去重
                .distinct()
                // 构造ReuseTableBean
                .map(pid -> {
                    // Example: tables with pids "a", "a", "b" and "" yield two extra beans with
                    // ids "a" and "b". Each has an empty pid of its own, a name from
                    // ReuseFileUtils.getName and an empty info list.
                    ReuseTableBean reuseTableBean = new ReuseTableBean();
                    reuseTableBean.setPid("");
                    reuseTableBean.setId(pid);
                    reuseTableBean.setName(ReuseFileUtils.getName(pid));
                    reuseTableBean.setInfos(new ArrayList<>());
                    // 父表节点设置成虚拟表
                    reuseTableBean.setType(ReuseConstants.TableType.VIRTUAL_TABLE.getType());
                    return reuseTableBean;
                })
                .collect(Collectors.toList());
        // Appends in place, so the caller's list must accept additions; parent nodes always come
        // after every real table.
        tableBeans.addAll(parentBeans);
    }

    protected Set<ReuseTable> getReuseResultTables(String exportId) {
        return new HashSet<>();
    }

    /**
     * Collapses tables that share an id, keeping the first one met in stream order. Because
     * getDBReuseTable returns a set, which duplicate survives is not fixed. Example: two tables
     * with id "t1" leave one entry.
     */
    protected Set<ReuseTable> getReuseTables(String exportId) {
        // 获取所有表(包含了数据集分析的数据表)
        Collection<DBReuseTable> dbReuseTables = getDBReuseTable(exportId);
        return new HashSet<>(dbReuseTables
                .stream()
                .collect(Collectors.toMap(
                        DBReuseTable::getId,
                        table -> table,
                        (a, b) -> a))
                .values());
    }

    /**
     * Collects every table of every cached analysis and keeps only DBReuseTable instances. Any
     * table whose test() returns false or throws is silently dropped. A missing cache entry gives
     * an empty list.
     */
    protected static Collection<DBReuseTable> getDBReuseTable(String exportId) {
        Map<String, BizExportAnalysis> analysisMap = ExportAnalysisCache.get(exportId);
        if (analysisMap == null) {
            return new ArrayList<>();
        }
        return analysisMap.values().stream()
                .map(BizExportAnalysis::getDataAnalysis)
                .map(DataAnalysis::getTables)
                .flatMap(Collection::stream)
                .filter(table -> table instanceof DBReuseTable)
                .map(table -> (DBReuseTable) table)
                .filter(dbReuseTable -> {
                    try {
                        return dbReuseTable.test();
                    } catch (Exception ignore) {
                        return false;
                    }
                }).collect(Collectors.toSet());
    }

    private static String getTableIdentity(DBReuseTable dbReuseTable) {
        return dbReuseTable.getFullName() + dbReuseTable.getConnection();
    }

    /**
     * Reads the mask rules for all table bean ids in one batch; duplicate ids collapse in the set
     * first.
     */
    private ReuseDataMaskRulesGroupBean getTablesMaskRulesGroupBean(List<ReuseTableBean> tables) {
        // 获取所有表的数据脱敏规则结构
        Set<String> tableNames = tables.stream().map(ReuseTableBean::getId).collect(Collectors.toSet());
        return MaskRuleUtil.readBatch(tableNames);
    }

    /**
     * Finds the table by id among the deduplicated cached tables and renders the requested page.
     * Any exception is logged and turns into an empty result bean instead of propagating.
     */
    @Override
    public TablePreviewResultBean previewTable(TablePreviewParameterBean previewParameterBean) {
        TablePreviewResultBean tablePreviewResultBean = new TablePreviewResultBean();
        try {
            // 1. 根据tableId和exportId 获取表
            String tableId = previewParameterBean.getTableId();
            String exportId = previewParameterBean.getExportId();
            Map<String, BizExportAnalysis> analysisMap = ExportAnalysisCache.get(exportId);
            // When the cached map is empty there is nothing to look up, so the empty bean is
            // returned.
            if (analysisMap.isEmpty()) {
                AppReuseLogger.getLogger().info("Failed to get analysis results from cache");
                return tablePreviewResultBean;
            }
            // Table ids are unique after getReuseTables, so at most one matches; null is passed on
            // when none does.
            ReuseTable table = getReuseTables(exportId).stream().filter(reuseTable -> AssistUtils.equals(tableId, reuseTable.getId())).findFirst().orElse(null);
            // 2. 预览表
            return ReuseServiceHelper.toPreviewBean(table, previewParameterBean.getPage(), previewParameterBean.getPageSize());
        } catch (Exception e) {
            AppReuseLogger.getLogger().error("previewTable error", e);
        }
        return tablePreviewResultBean;
    }

    /**
     * Runs the export in stages. beforeExport analyses the entities into a context, the exporter
     * produces the result, and that result is stamped with the export id and context and passed to
     * afterExport. Failures after the context exists become an error summary that still carries
     * the context. Failures in beforeExport produce a summary with only the id and skip both
     * metrics and the finish stage.
     */
    @Override
    public ReuseExportResultSummaryBean export(BizExportBean exportBean) {
        AppReuseLogger.getLogger().info("[ReuseServiceImpl] export start");
        // A caller-supplied id is reused; otherwise a random id is generated, and the caller
        // learns it only from the returned summary.
        String exportId = (String) exportBean.getAttr("exportId");
        if (StringUtils.isEmpty(exportId)) {
            exportId = UUIDUtil.generate();
        }
        try {
            // 1. 准备阶段
            ReuseExportContext context = beforeExport(exportId, exportBean);
            ReuseExportResultSummaryBean result = null;
            // 2. 导出阶段
            try {
                ReuseExportResult export = reuseExporter.export(context);
                // 2.1 结果包装
                result = export.toBean();
                result = result.exportId(exportId).context(context);
                // 2.2 导出后处理
                afterExport(context, result);
                return result;
            } catch (Exception e) {
                // result is still null here if export or toBean threw, and non-null if afterExport
                // threw.
                catchExport(context, result);
                AppReuseLogger.getLogger().error(e.getMessage(), e);
                result = new ReuseExportResultSummaryBean(e).exportId(exportId).context(context);
                return result;
            } finally {
                // 2.3 最后记录指标
                finalExport(context, result);
                // 3. 本轮完成
                context.stageChange(ReuseExportStageValue.ReuseExportStage.EXPORT_FINISH);
            }
        } catch (Exception e) {
            AppReuseLogger.getLogger().error(e.getMessage(), e);
            return new ReuseExportResultSummaryBean(e).exportId(exportId);
        }
    }

    /**
     * Only sets cancellation on the status value keyed by the export id; this method does not stop
     * a running export directly.
     */
    @Override
    public void cancelExport(String exportId) {
        ReuseExportStatusValue reuseExportStatus = ReuseExportStatusValue.create(exportId);
        reuseExportStatus.cancel();
    }

    /**
     * A blank id and an id with no recorded stage both report the EXPORT_INIT index, so the two
     * cases look the same to callers.
     */
    @Override
    public ReuseExportStageBean queryStage(String exportId) {
        if (StringUtils.isEmpty(exportId)) {
            return new ReuseExportStageBean(ReuseExportStageValue.ReuseExportStage.EXPORT_INIT.getIndex());
        }
        ReuseExportStageValue stage = ReuseExportStageValue.create(exportId);
        Integer stageValue = stage.get();
        if (stageValue == null) {
            return new ReuseExportStageBean(ReuseExportStageValue.ReuseExportStage.EXPORT_INIT.getIndex());
        }
        return new ReuseExportStageBean(stageValue);
    }

    /**
     * Unpacks the uploaded bytes, runs all import checkers, then applies the template. Any failure
     * becomes a summary bean through buildApplyFailedInfo rather than an exception.
     */
    @Override
    public BizImportResultSummaryBean apply(BizImportBean importBean) {
        ReusePackHolder holder = null;
        try {
            // If create throws, holder stays null and the finally block has nothing to clean;
            // otherwise clean runs on both success and failure.
            holder = ReusePackHolder.create(importBean.getBytes());
            ReusePack reusePack = holder.getPack();
            BizImportContext bizImportContext = new BizImportContext(reusePack, importBean);
            // import check
            importCheck(bizImportContext);
            //import
            BizImportResult bizImportResult = reuseImporter.applyTemplate(bizImportContext);
            // Success is marked only after applyTemplate has returned without throwing.
            bizImportResult.setSuccess(true);
            return bizImportResult.toBean();
        } catch (Exception e) {
            AppReuseLogger.getLogger().error(e.getMessage(), e);
            return buildApplyFailedInfo(e);
        } finally {
            if (holder != null) {
                holder.clean();
            }
        }
    }

    /**
     * Checkers record problems on the context's check result rather than throwing. Any recorded
     * exception aborts the import with a BizImporterCheckException holding the whole list.
     */
    private void importCheck(BizImportContext bizImportContext) {
        ReuseCheckerManager.getInstance().check(new ReuseCheckParam(bizImportContext));
        if (!bizImportContext.getCheckResult().getExceptionList().isEmpty()) {
            throw new BizImporterCheckException(bizImportContext.getCheckResult().getExceptionList());
        }
    }

    /**
     * Check failures become a set of tips: SYSTEM_TIP items as info and every other error type as
     * error. Any other exception only fills the error message.
     */
    private BizImportResultSummaryBean buildApplyFailedInfo(Exception e) {
        BizImportResultSummaryBean bizImportResultBean = new BizImportResultSummaryBean();
        if (e instanceof BizImporterCheckException) {
            List<ErrorItem> errorItems = ReuseExceptionHelper.getAllErrorItem((AggregationException) e);
            Set<TipInfo> tipInfoSet = errorItems.stream().map(errorItem -> {
                if (errorItem.getErrorType() == ReuseRuntimeException.ErrorType.SYSTEM_TIP) {
                    return TipInfo.info(errorItem.getErrorMessage());
                } else {
                    return TipInfo.error(errorItem.getErrorMessage());
                }
            }).collect(
                    Collectors.toSet());
            bizImportResultBean.setTipInfos(tipInfoSet);
        } else {
            bizImportResultBean.setErrorMsg(e.getMessage());
        }
        return bizImportResultBean;
    }

    /**
     * Returns the user's scene mask rules from the plugin configuration, encoded as a JSON string.
     */
    @Override
    public String getSceneMaskRules(String userName) {
        IReuseExportConfig config = ReuseExportPluginConfig.getInstance().get();
        return EmbedJson.encode(config.getSceneMaskRules(userName));
    }

    /**
     * Same lookup as previewTable, but the page is masked with the rules stored for this table,
     * this export and the request's username attribute.
     */
    @Override
    public TablePreviewResultBean previewAllDataAfterMask(TablePreviewParameterBean previewParameterBean) {
        TablePreviewResultBean tablePreviewResultBean = new TablePreviewResultBean();
        try {
            // 1. 根据tableId和exportId 获取表
            String tableId = previewParameterBean.getTableId();
            String exportId = previewParameterBean.getExportId();
            Map<String, BizExportAnalysis> analysisMap = ExportAnalysisCache.get(exportId);
            if (analysisMap.isEmpty()) {
                AppReuseLogger.getLogger().info("Failed to get analysis results from cache");
                return tablePreviewResultBean;
            }
            ReuseTable table = getReuseTables(exportId).stream().filter(reuseTable -> AssistUtils.equals(tableId, reuseTable.getId())).findFirst().orElse(null);
            String username = (String) previewParameterBean.getAttr("username");
            // 2. 预览表
            return ReuseServiceHelper.toPreviewBeanWithMask(
                    exportId,
                    table,
                    previewParameterBean.getPage(),
                    previewParameterBean.getPageSize(),
                    MaskRuleUtil.read(tableId, exportId, username)
            );
        } catch (Exception e) {
            AppReuseLogger.getLogger().error("previewAllDataAfterMask error", e);
        }
        return tablePreviewResultBean;
    }

    /**
     * Masks the preview with rules sent in the request's rule attribute instead of rules read
     * through MaskRuleUtil. The JSON is decoded into a rule group, converted for this export and
     * user, then matched to the table id. Any exception along the way ends in the empty bean.
     */
    @Override
    public TablePreviewResultBean previewDataAfterMask(TablePreviewParameterBean tablePreviewParameterBean) {
        TablePreviewResultBean tablePreviewResultBean = new TablePreviewResultBean();
        try {
            // 1. 根据tableId和exportId 获取表
            String tableId = tablePreviewParameterBean.getTableId();
            String exportId = tablePreviewParameterBean.getExportId();
            Map<String, BizExportAnalysis> analysisMap = ExportAnalysisCache.get(exportId);
            if (analysisMap.isEmpty()) {
                AppReuseLogger.getLogger().info("Failed to get analysis results from cache");
                return tablePreviewResultBean;
            }
            ReuseTable table = getReuseTables(exportId).stream().filter(reuseTable -> AssistUtils.equals(tableId, reuseTable.getId())).findFirst().orElse(null);
            String username = (String) tablePreviewParameterBean.getAttr("username");
            String rule = (String) tablePreviewParameterBean.getAttr("rule");
            ReuseDataMaskRulesGroupBean groupBean = EmbedJson.decodeValue(rule, ReuseDataMaskRulesGroupBean.class);
            // 2. 预览表
            return ReuseServiceHelper.toPreviewBeanWithMask(
                    exportId,
                    table,
                    tablePreviewParameterBean.getPage(),
                    tablePreviewParameterBean.getPageSize(),
                    groupBean.convert(exportId, username).match(tableId)
            );
        } catch (Exception e) {
            AppReuseLogger.getLogger().error("previewDataAfterMask error", e);
        }
        return tablePreviewResultBean;
    }

    /**
     * Adds the rules under the user and scene in the plugin config. Any exception becomes a failed
     * result whose message comes from createErrorMessage.
     */
    @Override
    public ReuseImportExcelResultBean importSceneMaskRule(String userName, String sceneName, ExcelValue<String> value) throws CloneNotSupportedException {
        try {
            IReuseExportConfig config = ReuseExportPluginConfig.getInstance().get();
            config.addSceneRules(userName, sceneName, value);
        } catch (Exception e) {
            AppReuseLogger.getLogger().error("importSceneMaskRule error", e);
            return new ReuseImportExcelResultBean(false, createErrorMessage(e));
        }
        return new ReuseImportExcelResultBean(true);
    }

    /**
     * Removes the named scene for the user; failures are reported in the result the same way as on
     * import.
     */
    @Override
    public ReuseImportExcelResultBean deleteSceneMaskRule(String userName, String sceneName) {
        try {
            IReuseExportConfig config = ReuseExportPluginConfig.getInstance().get();
            config.removeSceneRule(userName, sceneName);
        } catch (Exception e) {
            AppReuseLogger.getLogger().error("deleteSceneMaskRule error", e);
            return new ReuseImportExcelResultBean(false, createErrorMessage(e));
        }
        return new ReuseImportExcelResultBean(true);
    }

    /**
     * Gives the AI chooser a sample of the table: the previewTable result for page 1 at page size
     * 5, JSON-encoded. Because previewTable catches its errors, a failed preview still sends the
     * encoded empty bean.
     */
    @Override
    public AIDataMaskRuleChooseResult getTableRuleWithAI(String userName, String exportId, String tableId) {
        return AIService.DATA_MASKING_CHOOSE.execute(new AIDataMaskRuleChoosePara(
                        userName,
                        tableId,
                        EmbedJson.encode(previewTable(
                                new TablePreviewParameterBean(
                                        exportId,
                                        tableId,
                                        1,
                                        5)))));
    }

    /**
     * Checkers record failures on the context, and any recorded failure throws
     * AggregationException before anything is cached. On success, both the analysis map and the
     * start bean are cached under the id. Only then is isLackNecessaryExportInfo called, so a
     * subclass that throws there leaves the cache filled.
     */
    protected void exportCheckAndCache(ReuseExportContext exportContext, String exportId, BizExportStartBean exportBean) throws Exception {
        ReuseCheckerManager.getInstance().check(new ReuseCheckParam(exportContext));
        if (!exportContext.getCheckResult().getExceptionList().isEmpty()) {
            throw new AggregationException(exportContext.getCheckResult().getExceptionList());
        }
        ExportAnalysisCache.cache(exportId, exportContext.getAnalysisMap());
        ExportAnalysisCache.cache(exportId, exportBean);
        AppReuseLogger.getLogger().info("{} analysis cache success.", exportId);
        isLackNecessaryExportInfo(exportContext.getCheckResult());
    }

    /**
     * Does nothing in this class; a subclass may override it to throw LackNeccesaryInfoException
     * based on the check result.
     */
    protected void isLackNecessaryExportInfo(ReuseCheckResult checkResult) throws LackNeccesaryInfoException {
    }

    /**
     * Builds the export context. Entities come from the bean, and the stage moves to
     * GET_EXPORT_INFORMATION before analysis starts. The analyses and an id-to-entity map are both
     * stored on the context, and convertBizEntities runs after analysis, on the set that was
     * handed to the AnalyzeContext.
     */
    protected ReuseExportContext beforeExport(String exportId, BizExportBean exportBean) throws Exception {
        // 1. 准备导出上下文
        ReuseExportContext context = new ReuseExportContext(exportId, exportBean);
        // 2. 收集业务实体
        Set<BizEntity> bizEntities = exportBean.beanToBizEntities();
        // 3. 分析业务实体
        context.stageChange(ReuseExportStageValue.ReuseExportStage.GET_EXPORT_INFORMATION);
        Map<String, BizExportAnalysis> analyses = analyseAll(new AnalyzeContext(exportBean, bizEntities));
        context.setAnalysisMap(analyses);
        // 4. 转换业务实体
        Map<String, BizEntity> bizEntityMap = convertBizEntities(bizEntities);
        context.setBizEntityMap(bizEntityMap);
        return context;
    }

    /**
     * Entities with the same id overwrite one another, so the last one iterated wins; with a hash
     * set that order is unspecified.
     */
    protected Map<String, BizEntity> convertBizEntities(Set<BizEntity> bizEntities) {
        Map<String, BizEntity> bizEntityMap = new HashMap<>();
        for (BizEntity bizEntity : bizEntities) {
            bizEntityMap.put(bizEntity.getId(), bizEntity);
        }
        return bizEntityMap;
    }

    /**
     * Analyses each root entity once, skipping nulls and entities already in the history set. Each
     * result is stored under the entity id, and its non-null link items are pushed onto the deque
     * for analyseLinks. A failing root analysis propagates, unlike a link failure. The life cycle
     * before and after hooks wrap the whole run, but after is skipped when analysis throws.
     */
    protected Map<String, BizExportAnalysis> analyseAll(AnalyzeContext analyzeContext) throws Exception {
        exportAnalyzerLifeCycles.before(analyzeContext);
        // 分析历史
        Set<BizEntity> analyzeHistory = new HashSet<>();
        // 实体分析队列
        Deque<LinkItem> linkItemDeque = new ArrayDeque<>();
        Map<String, BizExportAnalysis> bizAnalysisMap = new HashMap<>();
        for (BizEntity entity : analyzeContext.getEntities()) {
            if (entity == null) {
                continue;
            }
            // Set.add returns false for an entity equal to one already seen, so duplicate roots
            // are analysed only once.
            if (!analyzeHistory.add(entity)) {
                continue;
            }
            ReuseExportOptions options = analyzeContext.getExportBean().getOptions();
            BizAnalyseWrapper analyseWrapper = new BizAnalyseWrapper(entity, options);
            BizExportAnalysis analysis = exportAnalyzer.analyse(analyseWrapper);
            // 历史
            bizAnalysisMap.put(entity.getId(), analysis);
            // 链的预下钻
            LinkAnalysis linkAnalysis = analysis.getLinkAnalysis();
            List<LinkItem> linkItems = linkAnalysis.getItems();
            // 下钻分析
            for (LinkItem linkItem : linkItems) {
                if (linkItem == null) {
                    AppReuseLogger.getLogger().warn("entity {} 's link has null", entity.getId());
                    continue;
                }
                // push adds at the head and poll takes from the head, so links are followed
                // last-in first-out, which is depth-first.
                linkItemDeque.push(linkItem);
            }
        }
        // 遍历 linkItemDeque
        analyseLinks(analyzeContext.getExportBean(), analyzeContext.getEntities(), linkItemDeque, analyzeHistory, bizAnalysisMap);
        analyzeContext.setBizAnalysisMap(bizAnalysisMap);
        exportAnalyzerLifeCycles.after(analyzeContext);
        return bizAnalysisMap;
    }

    /**
     * Drains the deque. Each target not yet seen is analysed, added to the entity set, and has its
     * own links pushed, so chains of any depth are followed while the shared history stops cycles.
     * Example: if root A links to B and B links back to A, B is analysed and the pushed A is
     * skipped because it is already in history. A failed analysis is logged; its target stays in
     * history, so it is not retried, and it is absent from the map.
     */
    private void analyseLinks(BaseExportBean exportBean, Set<BizEntity> entities, Deque<LinkItem> linkItemDeque, Set<BizEntity> analyzeHistory, Map<String, BizExportAnalysis> bizAnalysisMap) {
        while (!linkItemDeque.isEmpty()) {
            LinkItem poll = linkItemDeque.poll();
            BizEntity bizEntity = poll.getTarget();
            try {
                if (bizEntity == null) {
                    continue;
                }
                if (!analyzeHistory.add(bizEntity)) {
                    continue;
                }
                BizAnalyseWrapper wrapper = new BizAnalyseWrapper(bizEntity, exportBean.getOptions());
                BizExportAnalysis analysis = exportAnalyzer.analyse(wrapper);
                entities.add(bizEntity);
                LinkAnalysis linkAnalysis = analysis.getLinkAnalysis();
                for (LinkItem linkItem : linkAnalysis.getItems()) {
                    if (linkItem == null) {
                        AppReuseLogger.getLogger().warn("entity {} 's link has null", bizEntity.getId());
                        continue;
                    }
                    linkItemDeque.push(linkItem);
                }
                bizAnalysisMap.put(bizEntity.getId(), analysis);
            } catch (Exception e) {
                AppReuseLogger.getLogger().warn(String.format("link %s analyze failed", bizEntity.getId()), e);
            }
        }
    }


    private void catchExport(ReuseExportContext context, ReuseExportResultSummaryBean result) {
    }

    /**
     * Records on the context's metric recorder the mask group in effect and the summary, which may
     * be an error summary.
     */
    protected void finalExport(ReuseExportContext context, ReuseExportResultSummaryBean result) {
        // 指标打印
        ExportMetricRecorder metricRecorder = context.getMetricRecorder();
        metricRecorder.mask(context.getMaskGroup());
        metricRecorder.result(result);
    }

    /**
     * Called only after a successful export and before the summary is returned; an exception here
     * sends export to its error path.
     */
    protected void afterExport(ReuseExportContext context, ReuseExportResultSummaryBean result) {
        saveObfuscation(context);
    }

    /**
     * Writes the export bean's mask group through MaskRuleUtil only when the context's mask group
     * is a DefaultReuseDataMaskRulesGroup; a null group fails the instanceof test.
     */
    protected void saveObfuscation(ReuseExportContext context) {
        if (context.getMaskGroup() != null & context.getMaskGroup() instanceof DefaultReuseDataMaskRulesGroup) {
            BaseExportBean exportBean = context.getExportBean();
            MaskRuleUtil.write(exportBean.getMaskGroup());
        }
    }

    /**
     * Example: an exception with a null message whose cause says "x" gives "x"; one with a null
     * message and no cause gives "".
     */
    private String createErrorMessage(Exception e) {
        return e.getMessage() != null ? e.getMessage() : e.getCause() != null ? e.getCause().getMessage() : "";
    }

}
