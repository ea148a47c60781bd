/*
 * Wires the app-reuse features into shared registries at start and takes them back out at stop.
 * start sets base handlers, removes legacy configs, loads configs and registers exporters,
 * analyzers, importers and lifecycles. It also swaps in a template-based table parser, registers
 * column-type extensions, publishes RPC services in FineObjectPool and registers checkers. stop
 * reverses most of these in a different order. Each step runs through wrapWithTryCatch, so a
 * failing step is logged and the later steps still run. lastTableParser lives on the instance, so
 * stop must run on the same object as start.
 */
package com.talmeria.plugin.app.reuse.prepare;

import com.lorbenex.app.reuse.service.ReuseServiceRPC;
import com.lorbenex.app.reuse.engine.service.ReuseServiceImpl;
import com.lorbenex.app.reuse.config.ReuseExportPluginConfig;
import com.lorbenex.app.reuse.config.ReusePluginConfig;
import com.lorbenex.app.reuse.core.check.ReuseCheckerManager;
import com.lorbenex.app.reuse.core.check.export.ConnectionChecker;
import com.lorbenex.app.reuse.core.check.export.TableColumnChecker;
import com.lorbenex.app.reuse.core.data.DataExporterLifeCycle;
import com.lorbenex.app.reuse.core.data.DataLayerExporter;
import com.lorbenex.app.reuse.core.data.extract.ExtractStrategy;
import com.lorbenex.app.reuse.core.data.extract.strategy.CosineExtractStrategy;
import com.lorbenex.app.reuse.core.extension.data.DBColumnTypeExtensionManager;
import com.lorbenex.app.reuse.core.extension.impl.ExtensionManager;
import com.lorbenex.app.reuse.engine.export.DataLayerExporterImpl;
import com.lorbenex.app.reuse.extension.GlobalExporterLifeCycle;
import com.lorbenex.app.reuse.fr.CPTReusePrepare;
import com.lorbenex.app.reuse.fr.check.export.ForkIdChecker;
import com.lorbenex.app.reuse.fr.frm.FRMReusePrepare;
import com.lorbenex.app.reuse.fr.parser.ReuseTableParser;
import com.lorbenex.app.reuse.fr.parser.ReuseTableParserHolder;
import com.lorbenex.app.reuse.utils.ReuseAppDataParseHelper;
import com.lorbenex.resource.center.ReuseResourceContextUtils;
import com.lorbenex.resource.center.io.operator.fromzip.remote.Zip4jOperateImp;
import com.lorbenex.resource.center.io.operator.fromzip.remote.Zip4jOperateRPC;
import com.fr.config.ConfigContext;
import com.fr.workspace.engine.base.FineObjectPool;
import com.fr.workspace.pool.WorkRPCType;
import com.talmeria.plugin.app.reuse.core.rpc.AppShareReuseService;
import com.talmeria.plugin.app.reuse.core.rpc.AppZip4jOperate;
import com.talmeria.plugin.app.reuse.core.rpc.AppZip4jOperateRPC;
import com.talmeria.plugin.app.reuse.core.rpc.impl.AppReuseServiceImpl;
import com.talmeria.plugin.app.reuse.core.rpc.impl.AppZip4jOperateImpl;
import com.talmeria.plugin.app.reuse.data.column.type.MysqlColumnTypeExtension;
import com.talmeria.plugin.app.reuse.data.column.type.OracleColumnTypeExtension;
import com.talmeria.plugin.app.reuse.data.column.type.PgSqlColumnTypeExtension;
import com.talmeria.plugin.app.reuse.data.column.type.SqlServerColumnTypeExtension;
import com.talmeria.plugin.app.reuse.extension.CPTInnerImportExtension;
import com.talmeria.plugin.app.reuse.extension.FRMInnerImportExtension;
import com.talmeria.plugin.app.reuse.extension.analyse.CPTExportAnalyzerExtension;
import com.talmeria.plugin.app.reuse.extension.analyse.FRMExportAnalyzerExtension;
import com.talmeria.plugin.app.reuse.extension.check.AppConnectionCheck;
import com.talmeria.plugin.app.reuse.extension.check.EncryptReusePackageCheck;
import com.talmeria.plugin.app.reuse.extension.check.TableDataParamsCheck;
import com.talmeria.plugin.app.reuse.extension.data.DataLayerExportExtension;
import com.talmeria.plugin.app.reuse.extension.data.embedded.ResultTableDataLayerExportExtension;
import com.talmeria.plugin.app.reuse.extension.data.original.OriginalDataLayerExportExtension;
import com.talmeria.plugin.app.reuse.extension.lifecycle.analyze.ReuseTableSqlParseLifeCycle;
import com.talmeria.plugin.app.reuse.extension.lifecycle.exporter.ExporterReplaceLifeCycle;
import com.talmeria.plugin.app.reuse.extension.lifecycle.exporter.UpdateBizEntityLifeCycle;
import com.talmeria.plugin.app.reuse.extension.lifecycle.importer.AppFileImporter;
import com.talmeria.plugin.app.reuse.extension.lifecycle.importer.AppImporterLifeCycle;
import com.talmeria.plugin.app.reuse.extension.lifecycle.importer.DBFileImporter;
import com.talmeria.plugin.app.reuse.extension.lifecycle.importer.DataStorageImporter;
import com.talmeria.plugin.app.reuse.guide.service.ReuseGuideService;
import com.talmeria.plugin.app.reuse.guide.service.impl.ReuseGuideServiceImpl;
import com.talmeria.plugin.app.reuse.utils.AppShareUtils;
import com.talmeria.plugin.app.reuse.utils.CompatibleHelper;
import com.talmeria.plugin.app.reuse.utils.ReuseAppDataParserImpl;

/**
 * 应用复用服务初始化类
 */
public class AppReusePrepare extends BasePrepare {

    public static AppReusePrepare INSTANCE = new AppReusePrepare();
    /**
     * Holds the parser that was installed before enableSqlParse. It stays null if stop runs
     * without a prior start, and disableSqlParse then puts null back into the holder.
     */
    private ReuseTableParser lastTableParser;

    @Override
    public void start() {
        // Base handlers go in first. registryExtensionPoint later adds keyed exporters to the same
        // DataLayerExporter.Holder that this step sets.
        wrapWithTryCatch(this::basicReusePrepare);
        // Legacy removal has its own wrapper, so a failed removal does not keep initConfig from
        // loading the current configs.
        wrapWithTryCatch(() -> {
            // 移除老版本配置
            CompatibleHelper.removeConfig("ReuseConfig");
            CompatibleHelper.removeConfig(ReuseExportPluginConfig.class.getSimpleName());
        });
        wrapWithTryCatch(this::initConfig);
        wrapWithTryCatch(this::registryExtensionPoint);
        // 启用替换表解析
        wrapWithTryCatch(this::enableSqlParse);
        wrapWithTryCatch(this::registerDBExtension);
        wrapWithTryCatch(this::prepareRPCService);
        wrapWithTryCatch(this::registerChecker);
    }

    @Override
    public void stop() {
        // Configs are removed first, and the Zip4j operator is reset last, after the RPC services,
        // checkers and temp directory are handled.
        wrapWithTryCatch(this::removeConfig);
        wrapWithTryCatch(this::removeExtensionPoint);
        wrapWithTryCatch(this::disableSqlParse);
        wrapWithTryCatch(this::removeDBExtension);
        wrapWithTryCatch(this::removeRPCService);
        // Undoes registerChecker by clearing the checker manager and not by unregistering each
        // checker.
        wrapWithTryCatch(this::otherRemove);
        wrapWithTryCatch(this::basicReuseStop);
    }

    /**
     * Registration is by KEY; removeDBExtension unregisters the same four keys.
     */
    private void registerDBExtension() {
        DBColumnTypeExtensionManager.register(SqlServerColumnTypeExtension.KEY);
        DBColumnTypeExtensionManager.register(OracleColumnTypeExtension.KEY);
        DBColumnTypeExtensionManager.register(MysqlColumnTypeExtension.KEY);
        DBColumnTypeExtensionManager.register(PgSqlColumnTypeExtension.KEY);
    }

    private void initConfig() {
        // Calls get() on both plugin config singletons during start. removeConfig later removes
        // their nested default config classes.
        ReusePluginConfig.getInstance().get();
        ReuseExportPluginConfig.getInstance().get();
    }

    private void registryExtensionPoint() {
        // These are keyed entries in the holder that basicReusePrepare filled.
        // removeExtensionPoint clears the holder and sets a fresh default exporter, and does not
        // remove each key.
        DataLayerExporter.Holder.put("2", new DataLayerExportExtension());
        DataLayerExporter.Holder.put("1", new ResultTableDataLayerExportExtension());
        DataLayerExporter.Holder.put("3", new OriginalDataLayerExportExtension());
        ExtensionManager.EXPORT_ANALYZER.register(new CPTExportAnalyzerExtension());
        ExtensionManager.EXPORT_ANALYZER.register(new FRMExportAnalyzerExtension());
        ExtensionManager.IMPORTER.register(new CPTInnerImportExtension());
        ExtensionManager.IMPORTER.register(new FRMInnerImportExtension());
        // AppImporterLifeCycle is registered as a new object, while the other three importer
        // lifecycles use their shared INSTANCE.
        ExtensionManager.IMPORTER_LIFE_CYCLE.register(new AppImporterLifeCycle());
        ExtensionManager.IMPORTER_LIFE_CYCLE.register(DBFileImporter.INSTANCE);
        ExtensionManager.IMPORTER_LIFE_CYCLE.register(AppFileImporter.INSTANCE);
        ExtensionManager.IMPORTER_LIFE_CYCLE.register(DataStorageImporter.INSTANCE);
        ExtensionManager.EXPORT_ANALYZE_LIFE_CYCLE.register(new ReuseTableSqlParseLifeCycle());
        ExtensionManager.EXPORTER_LIFE_CYCLE.register(new DataExporterLifeCycle());
        ExtensionManager.EXPORTER_LIFE_CYCLE.register(new GlobalExporterLifeCycle());
        ExtensionManager.EXPORTER_LIFE_CYCLE.register(UpdateBizEntityLifeCycle.INSTANCE);
        ExtensionManager.EXPORTER_LIFE_CYCLE.register(ExporterReplaceLifeCycle.INSTANCE);
    }

    private void registerChecker() {
        // Each checker is added to the singleton manager in this order. otherRemove clears them
        // all at stop.
        ReuseCheckerManager.getInstance().registerChecker(ForkIdChecker.INSTANCE);
        ReuseCheckerManager.getInstance().registerChecker(ConnectionChecker.INSTANCE);
        ReuseCheckerManager.getInstance().registerChecker(AppConnectionCheck.INSTANCE);
        // 表字段检查
        ReuseCheckerManager.getInstance().registerChecker(TableColumnChecker.INSTANCE);
        // 表数据参数检查
        ReuseCheckerManager.getInstance().registerChecker(TableDataParamsCheck.INSTANCE);
        // 加密复用包检查
        ReuseCheckerManager.getInstance().registerChecker(EncryptReusePackageCheck.INSTANCE);
    }

    private void prepareRPCService() {
        // Each service is published under its interface class with WorkRPCType.Simple.
        // removeRPCService removes the same three interface classes.
        FineObjectPool.getInstance().add(AppShareReuseService.class, WorkRPCType.Simple, new AppReuseServiceImpl());
        FineObjectPool.getInstance().add(AppZip4jOperate.class, WorkRPCType.Simple, new AppZip4jOperateImpl());
        FineObjectPool.getInstance().add(ReuseGuideService.class, WorkRPCType.Simple, new ReuseGuideServiceImpl());
    }

    /**
     * The CPT and FRM preparers run first. Then the global holders receive this plugin's
     * implementations: the extract strategy factory, exporter, Zip4j RPC operator, app data parser
     * and reuse service.
     */
    private void basicReusePrepare() {
        CPTReusePrepare.prepare();
        FRMReusePrepare.prepare();
        // Installs the factory method CosineExtractStrategy::create and not one strategy object.
        ExtractStrategy.ExtractFactoryHolder.set(CosineExtractStrategy::create);
        DataLayerExporter.Holder.set(new DataLayerExporterImpl());
        Zip4jOperateRPC.getInstance().set(new AppZip4jOperateRPC());
        ReuseAppDataParseHelper.set(new ReuseAppDataParserImpl());
        ReuseServiceRPC.getInstance().set(new ReuseServiceImpl());
    }

    private void enableSqlParse() {
        // 使用模板解析替代sql解析
        lastTableParser = ReuseTableParserHolder.get();
        // The method reference acts as the ReuseTableParser, so table parsing goes through
        // AppShareUtils.getParsePrepareTablesFromTableData.
        ReuseTableParserHolder.set(AppShareUtils::getParsePrepareTablesFromTableData);
    }

    private void removeExtensionPoint() {
        // Clears the holder, then sets a fresh DataLayerExporterImpl, the same type
        // basicReusePrepare installed.
        DataLayerExporter.Holder.clear();
        DataLayerExporter.Holder.set(new DataLayerExporterImpl());
        ExtensionManager.EXPORT_ANALYZER.unregister(new CPTExportAnalyzerExtension());
        ExtensionManager.EXPORT_ANALYZER.unregister(new FRMExportAnalyzerExtension());
        ExtensionManager.IMPORTER.unregister(new CPTInnerImportExtension());
        ExtensionManager.IMPORTER.unregister(new FRMInnerImportExtension());
        ExtensionManager.IMPORTER_LIFE_CYCLE.unregister(DBFileImporter.INSTANCE);
        ExtensionManager.IMPORTER_LIFE_CYCLE.unregister(AppFileImporter.INSTANCE);
        ExtensionManager.IMPORTER_LIFE_CYCLE.unregister(DataStorageImporter.INSTANCE);
        ExtensionManager.EXPORT_ANALYZE_LIFE_CYCLE.unregister(new ReuseTableSqlParseLifeCycle());
        ExtensionManager.EXPORTER_LIFE_CYCLE.unregister(UpdateBizEntityLifeCycle.INSTANCE);
        ExtensionManager.EXPORTER_LIFE_CYCLE.unregister(ExporterReplaceLifeCycle.INSTANCE);
    }

    private void disableSqlParse() {
        // Restores the parser saved in enableSqlParse, or null if no start saved one.
        ReuseTableParserHolder.set(lastTableParser);
    }

    private void removeRPCService() {
        // Removes by interface class the three services that prepareRPCService added.
        FineObjectPool.getInstance().remove(AppShareReuseService.class);
        FineObjectPool.getInstance().remove(AppZip4jOperate.class);
        FineObjectPool.getInstance().remove(ReuseGuideService.class);
    }

    private void removeConfig() {
        // Removes the nested default config classes of the two configs touched in initConfig.
        ConfigContext.removeConfig(ReusePluginConfig.DefaultReuseConfig.class);
        ConfigContext.removeConfig(ReuseExportPluginConfig.DefaultIReuseExportConfig.class);
    }

    private void basicReuseStop() {
        // Sets the operator back by Zip4jOperateImp.KEY, replacing the AppZip4jOperateRPC object
        // set at start.
        Zip4jOperateRPC.getInstance().set(Zip4jOperateImp.KEY);
    }

    private void otherRemove() {
        ReuseCheckerManager.getInstance().clear();
        // Runs after the checkers are cleared, in the same wrapper, so a failure in clear() skips
        // the temp directory cleanup.
        ReuseResourceContextUtils.clearReuseTempDir();
    }

    private void removeDBExtension() {
        // These are the same four keys registered in registerDBExtension.
        DBColumnTypeExtensionManager.unRegister(SqlServerColumnTypeExtension.KEY);
        DBColumnTypeExtensionManager.unRegister(OracleColumnTypeExtension.KEY);
        DBColumnTypeExtensionManager.unRegister(MysqlColumnTypeExtension.KEY);
        DBColumnTypeExtensionManager.unRegister(PgSqlColumnTypeExtension.KEY);
    }
}
