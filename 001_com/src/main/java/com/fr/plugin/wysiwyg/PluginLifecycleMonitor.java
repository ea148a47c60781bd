/*
 * Plugin lifecycle hook that wires the plugin's services into the host platform on start and takes
 * them out again before it stops. afterRun runs a fixed sequence of setup steps. RPC
 * implementations go into the shared object pool, and request checkers, an exporter, parsers and
 * web-socket authorization are registered. It also adds a daily collection job and prepares
 * resource folders, either at once or, when FTP and resources are not ready, on the web
 * application's AFTER_RUN event. beforeStop removes the pool entries, checkers, scheduled job,
 * listener and other registrations by the same keys, job names and classes used at start. Nearly
 * every step goes through wrapWithTryCatch, so a failing step is logged and the next one still
 * runs.
 */
package com.fr.plugin.wysiwyg;

import com.lorbenex.app.reuse.authorization.AppAuthorizationLifeCycle;
import com.lorbenex.resource.center.ftp.ReuseResourceIO4FTP;
import com.fr.cbb.websocket.core.WebSocketServerFactory;
import com.fr.cbb.websocket.core.WebSocketServerProvider;
import com.fr.cbb.websocket.utils.WebSocketEnv;
import com.fr.decision.base.util.UUIDUtil;
import com.fr.decision.webservice.interceptor.handler.PreHandlerFactory;
import com.fr.event.Event;
import com.fr.event.EventDispatcher;
import com.fr.event.Listener;
import com.fr.event.Null;
import com.fr.file.FileCommonUtils;
import com.fr.file.exporter.factory.ExporterProviderManager;
import com.fr.general.CommonIOUtils;
import com.fr.general.IOUtils;
import com.fr.invoke.Reflect;
import com.fr.io.exporter.DesignExportScope;
import com.fr.log.FineLoggerFactory;
import com.fr.module.ModuleContext;
import com.fr.plugin.app.reuse.AppShareWebPrepare;
import com.fr.plugin.cloud.analytics.designer.workspace.BaseMetricRPCRegister;
import com.fr.plugin.context.PluginContext;
import com.fr.plugin.observer.inner.AbstractPluginLifecycleMonitor;
import com.fr.plugin.wysiwyg.auth.CompatibleLowVersionCDPChecker;
import com.fr.plugin.wysiwyg.auth.DuchampEditRequestChecker;
import com.fr.plugin.wysiwyg.auth.DuchampGeneralRequestChecker;
import com.fr.plugin.wysiwyg.auth.DuchampNoAuthRequestChecker;
import com.fr.plugin.wysiwyg.auth.DuchampSessionRequestChecker;
import com.fr.plugin.wysiwyg.auth.DuchampTemplateRequestChecker;
import com.fr.plugin.wysiwyg.auth.DuchampUniqueOpAndCmdRequestChecker;
import com.fr.plugin.wysiwyg.cross.ContextIOUtils;
import com.fr.plugin.wysiwyg.cross.CrossDesignerHelper;
import com.fr.plugin.wysiwyg.export.DesignFvsExporter;
import com.fr.plugin.wysiwyg.focuspoint.FvsDesignMetric;
import com.fr.plugin.wysiwyg.focuspoint.VisCollectExecutorJob;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.plugin.wysiwyg.io.backup.FvsIoLogDownloadRgt;
import com.fr.plugin.wysiwyg.io.exception.enhance.LogEnhanceUtils;
import com.fr.plugin.wysiwyg.io.fvs.edit.FVSFileOperateWrapper4Edit;
import com.fr.plugin.wysiwyg.io.fvs.read.FVSFileOperateWrapper4PreviewRead;
import com.fr.plugin.wysiwyg.io.operator.fromzip.remote.Zip4jOperate;
import com.fr.plugin.wysiwyg.io.operator.fromzip.remote.Zip4jOperateImp;
import com.fr.plugin.wysiwyg.io.sync.config.ZipSyncConfigManager;
import com.fr.plugin.wysiwyg.io.sync.service.ZipSyncService;
import com.fr.plugin.wysiwyg.io.sync.service.ZipSyncServiceImp;
import com.fr.plugin.wysiwyg.remote.DuchampOperate;
import com.fr.plugin.wysiwyg.remote.LicenseOperate;
import com.fr.plugin.wysiwyg.remote.LicenseOperateImp;
import com.fr.plugin.wysiwyg.remote.LocalDuchampOperate;
import com.fr.plugin.wysiwyg.remote.ServerDuchampOperate;
import com.fr.plugin.wysiwyg.reuse.ReuseResourceType;
import com.fr.plugin.wysiwyg.reuse.compatible.CompatibleImageAndWidgetFiltersHelper;
import com.fr.plugin.wysiwyg.reuse.extension.FunctionsHolder;
import com.fr.plugin.wysiwyg.reuse.internal.InternalReuseResourceHelper;
import com.fr.plugin.wysiwyg.reuse.remote.ReuseResourceRPC;
import com.fr.plugin.wysiwyg.reuse.remote.ReuseResourceRPCImp;
import com.fr.plugin.wysiwyg.scheduler.SchedulerHelper;
import com.fr.plugin.wysiwyg.web.FVSWebSocketAuthorizationChecker;
import com.fr.plugin.wysiwyg.web.cache.DuchampDataSourcePoolProcessor;
import com.fr.plugin.wysiwyg.web.monitor.MonitorVideoHelper;
import com.fr.plugin.wysiwyg.web.report.hyperlink.DuchampExtendParameterImpl;
import com.fr.plugin.wysiwyg.web.report.parser.FvsTemplateParser;
import com.fr.scheduler.ScheduleJobManager;
import com.fr.scheduler.job.FineScheduleJobShell;
import com.fr.stable.StableUtils;
import com.fr.startup.FineWebApplicationEvent;
import com.fr.third.v2.org.quartz.CronScheduleBuilder;
import com.fr.third.v2.org.quartz.JobDataMap;
import com.fr.third.v2.org.quartz.Trigger;
import com.fr.third.v2.org.quartz.TriggerBuilder;
import com.fr.web.socketio.auth.FineWebSocketAuthorization;
import com.fr.workspace.WorkContext;
import com.fr.workspace.engine.base.FineObjectPool;
import com.fr.workspace.pool.WorkRPCRegister;
import com.fr.workspace.pool.WorkRPCType;
import com.tptj.tool.hg.open.tool.proxy.WeakTypeContext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.TimeZone;

public class PluginLifecycleMonitor extends AbstractPluginLifecycleMonitor {

    /**
     * Computed once at class load from the user.home property; for example, a home of /home/app on
     * Unix gives /home/app/jxbrowser_tmp. It is public, static and not final, so any reassignment
     * before resetJxbrowserDumpDirectory runs changes the dump directory it sets.
     */
    public static String JX_TMP = System.getProperty("user.home") + File.separator + "jxbrowser_tmp";

    /**
     * Held in a static field so that beforeStop can pass this same instance to stopListen; a fresh
     * listener object there would not match the one registered in afterRun.
     */
    private static final Listener<Null> LISTENER_AFTER_RUN = new Listener<Null>() {
        @Override
        public void on(Event event, Null param) {
            // Deferred path: runs the resource steps once the web application has finished
            // starting, for the case where afterRun found FTP and resources not yet ready.
            dealResources();
        }
    };

    @Override
    public void afterRun(PluginContext context) {

        //设置插件变量
        wrapWithTryCatch(() -> ContextUtils.setPluginId(context.getID()));
        // Order matters: the JX_TMP system properties and the object-pool RPC entries are set
        // before later steps that may look them up.
        wrapWithTryCatch(this::resetJxbrowserDumpDirectory);
        wrapWithTryCatch(this::dealRemote);
        wrapWithTryCatch(() -> AppShareWebPrepare.getInstance().start());
        // dealResources runs exactly once along either branch: immediately when everything is
        // ready, otherwise from the AFTER_RUN event. dealResources itself is not wrapped, but each
        // of its inner steps is.
        if (ContextUtils.ftpAndResourceNotReady()) {
            EventDispatcher.listen(FineWebApplicationEvent.AFTER_RUN, LISTENER_AFTER_RUN);
        } else {
            dealResources();
        }
        wrapWithTryCatch(this::dealFocusPoint);
        wrapWithTryCatch(PluginLifecycleMonitor::registerRequestChecker);
        wrapWithTryCatch(SchedulerHelper::startCheckSth);
        // Registers completeEnvVersion4ShopFVS as the function that maps an FVS resource stream to
        // its template version string.
        wrapWithTryCatch(() -> FunctionsHolder.INSTANCE.registerEnvVersionFunctions(ReuseResourceType.FVS, PluginLifecycleMonitor::completeEnvVersion4ShopFVS));
        wrapWithTryCatch(FVSResourceManager.getInstance()::addPluginEventListener);
        wrapWithTryCatch(() -> FineWebSocketAuthorization.getInstance().register(FVSWebSocketAuthorizationChecker.KEY));
        wrapWithTryCatch(this::registerESDStrategyConfig);
        try {
            // Uses its own try/catch rather than wrapWithTryCatch, so a failure here is logged at
            // info level instead of error; later steps still run either way.
            WeakTypeContext.getInstance().install(new Class[]{MonitorVideoHelper.class});
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().info(e.getMessage(), e);
        }
        wrapWithTryCatch(AppAuthorizationLifeCycle::start);
        wrapWithTryCatch(() -> ExporterProviderManager.register(DesignExportScope.FINE_FVS, DesignFvsExporter.getInstance()));
        wrapWithTryCatch(()->DuchampExtendParameterImpl.register());
        wrapWithTryCatch(()-> FvsTemplateParser.register());
        // Runs last so that the designer-only hook sees every shared registration above already in
        // place.
        wrapWithTryCatch(this::afterRun4Designer);


    }

    /**
     * Four independent steps, each wrapped, so a failure in one (for example deleting the initial
     * temp folder) does not stop reuse resources, temp cleanup or log config registration.
     */
    private static void dealResources() {
        wrapWithTryCatch(PluginLifecycleMonitor::deleteInitialTempFolder);
        wrapWithTryCatch(PluginLifecycleMonitor::dealReuseResource);
        wrapWithTryCatch(ContextIOUtils::clearDuchampTempDir);
        wrapWithTryCatch(FvsIoLogDownloadRgt::registerLogConfig);
    }

    /**
     * The strategy-config service is located by class name at run time, so no static reference to
     * it exists here. Catching Throwable covers both a missing class and a failing register call;
     * either is logged as a warning.
     */
    private void registerESDStrategyConfig() {
        try {
            {
                Reflect.on(Class.forName("com.fr.esd.impl.strategy.config.service.DefaultStrategyConfigServiceProvider"))
                        .call("register", ESDStrategyConfigParseImp.KEY);
            }

        } catch (Throwable e) {
            FineLoggerFactory.getLogger().warn(e.getMessage(), e);
        }
    }

    /**
     * Catches Throwable, including Errors, and logs it at error level. Callers use it to make each
     * startup or shutdown step independent of the ones before it.
     */
    private static void wrapWithTryCatch(Runnable runnable) {
        try {
            runnable.run();
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    /**
     * The designer-side class is resolved by name and only when the designer is starting. A
     * missing class is logged as a warning; any other exception propagates to the caller's
     * wrapWithTryCatch and is logged as an error there.
     */
    private void afterRun4Designer() {
        try {
            if (ModuleContext.isDesignerStartup()) {
                Reflect.on(Class.forName("com.fr.plugin.wysiwyg.PluginLifecycleMonitor4Designer")).call("afterRun");
            }
        } catch (ClassNotFoundException e) {
            FineLoggerFactory.getLogger().warn(e.getMessage(), e);
        }
    }


    /**
     * Mirror of afterRun4Designer with the same designer check and the same handling of a missing
     * class, calling the static beforeStop instead of afterRun.
     */
    private void beforeStop4designer() {
        try {
            if (ModuleContext.isDesignerStartup()) {
                Reflect.on(Class.forName("com.fr.plugin.wysiwyg.PluginLifecycleMonitor4Designer")).call("beforeStop");
            }
        } catch (ClassNotFoundException e) {
            FineLoggerFactory.getLogger().warn(e.getMessage(), e);
        }
    }

    /**
     * Reads an FVS template from a stream and returns its version, or an empty string when the
     * template reads as null or an IOException occurs. The stream is written into the directory
     * that holds the temp file, under the same UUID name, and then read as a normal zip template.
     * The finally block deletes the temp file on every path, success or failure.
     */
    private static String completeEnvVersion4ShopFVS(InputStream inputStream) {
        String fvsTmpFileName = UUIDUtil.generate();
        File file = ContextIOUtils.createTempFile(fvsTmpFileName);
        try {
            IOUtils.copy(inputStream, fvsTmpFileName, new File(file.getParent()));
            DuchampTemplate duchampTemplate = DuchampIO.NORMAL_ZIP.readTpl(FileCommonUtils.getAbsolutePath(file));
            if (duchampTemplate == null) {
                return "";
            }
            return DuchampTemplateHelper.getVersion(duchampTemplate);
        } catch (IOException e) {
            FineLoggerFactory.getLogger().warn("completeEnvVersion4ShopFVS error");
            return "";
        } finally {
            CommonIOUtils.deleteFile(file);
        }
    }

    private static void deleteInitialTempFolder() {
        // The initial temp folder is cleared only when no initial editing template exists, so an
        // existing one survives a restart. The directory is then created in both cases, so later
        // code can rely on it being present.
        if (!CrossDesignerHelper.getCrossDesignerOperate().hasInitialEditingTpl()) {
            ContextIOUtils.ResourceIOUtils.delete(FVSFileOperateWrapper4Edit.INITIAL_TEMP_PATH);
        }
        ContextIOUtils.WorkResource.createDirectory(FVSFileOperateWrapper4Edit.INITIAL_TEMP_PATH);
    }

    private void resetJxbrowserDumpDirectory() {
        // jxbrowser进程关闭时异常数据文件的输出目录
        System.setProperty("jxbrowser.crash.dump.dir", JX_TMP);
        // A second property name is set to the same directory, so the dump location holds
        // whichever of the two names is read.
        System.setProperty("jxbrowser.dmp.dir", JX_TMP);
        FineLoggerFactory.getLogger().info("jxbrowser temp dump dir:" + JX_TMP);
    }

    /**
     * Each interface is registered under a WorkRPCType. DuchampOperate gets both a Local and a
     * Server implementation, and several entries are wrapped by remoteLogEnhance. Metric
     * registrations supplied by BaseMetricRPCRegister are added the same way. All adds share one
     * try block, so an exception at one add skips every add after it.
     */
    private void dealRemote() {
        try {
            FineObjectPool.getInstance().add(DuchampOperate.class, WorkRPCType.Local, LocalDuchampOperate.KEY);
            FineObjectPool.getInstance().add(DuchampOperate.class, WorkRPCType.Server, LogEnhanceUtils.remoteLogEnhance(new ServerDuchampOperate()));
            FineObjectPool.getInstance().add(ZipSyncService.class, WorkRPCType.Simple, LogEnhanceUtils.remoteLogEnhance(ZipSyncServiceImp.KEY));
            FineObjectPool.getInstance().add(Zip4jOperate.class, WorkRPCType.Simple, LogEnhanceUtils.remoteLogEnhance(Zip4jOperateImp.KEY));
            FineObjectPool.getInstance().add(LicenseOperate.class, WorkRPCType.Simple, LicenseOperateImp.KEY);
            FineObjectPool.getInstance().add(ReuseResourceRPC.class, WorkRPCType.Simple, ReuseResourceRPCImp.KEY);

            List<WorkRPCRegister<?>> args = BaseMetricRPCRegister.getInstance().getArgs();
            for (WorkRPCRegister<?> arg : args) {
                FineObjectPool.getInstance().add(arg.getClazz(), arg.getType(), arg.getObject());
            }

        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }

    }

    private static void dealReuseResource() {
        // Only a local workspace rebuilds reuse resources; in any other workspace this step does
        // nothing.
        if (!WorkContext.getCurrent().isLocal()) {
            return;
        }
        // The existing assets/vis tree is removed before the jar copy and the compatibility pass
        // run.
        ContextIOUtils.WorkResource.delete(StableUtils.pathJoin(new String[]{"assets", "vis"}));
        InternalReuseResourceHelper.copyInternalReuseResourceFromJar(InternalReuseResourceHelper.propsWithCreator());
        CompatibleImageAndWidgetFiltersHelper.compatible();
    }


    private void dealFocusPoint() {
        try {
            // cleanExist(true) is passed for the VIS_COLLECT job in VIS_COLLECT_GROUP. beforeStop
            // removes the job by this same name and group, so the two must be changed together.
            ScheduleJobManager.getInstance().addJobWithoutException(FineScheduleJobShell.newBuilder()
                    .name("VIS_COLLECT")
                    .group("VIS_COLLECT_GROUP")
                    .jobDescription("")
                    .clazz(VisCollectExecutorJob.class)
                    .trigger(createTrigger())
                    .jobDataMap(new JobDataMap())
                    .cleanExist(true)
                    .build());
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    /**
     * Registers seven checker keys. removeRequestChecker removes the same seven keys, so any key
     * added here must also be added there.
     */
    public static void registerRequestChecker() {
        PreHandlerFactory.getInstance().registerRequestCheckers(DuchampNoAuthRequestChecker.KEY);
        PreHandlerFactory.getInstance().registerRequestCheckers(DuchampEditRequestChecker.KEY);
        PreHandlerFactory.getInstance().registerRequestCheckers(CompatibleLowVersionCDPChecker.KEY);
        PreHandlerFactory.getInstance().registerRequestCheckers(DuchampTemplateRequestChecker.KEY);
        PreHandlerFactory.getInstance().registerRequestCheckers(DuchampSessionRequestChecker.KEY);
        PreHandlerFactory.getInstance().registerRequestCheckers(DuchampGeneralRequestChecker.KEY);
        PreHandlerFactory.getInstance().registerRequestCheckers(DuchampUniqueOpAndCmdRequestChecker.KEY);
    }

    public static void removeRequestChecker() {
        PreHandlerFactory.getInstance().removeRequestCheckers(DuchampNoAuthRequestChecker.KEY);
        PreHandlerFactory.getInstance().removeRequestCheckers(DuchampEditRequestChecker.KEY);
        PreHandlerFactory.getInstance().removeRequestCheckers(CompatibleLowVersionCDPChecker.KEY);
        PreHandlerFactory.getInstance().removeRequestCheckers(DuchampTemplateRequestChecker.KEY);
        PreHandlerFactory.getInstance().removeRequestCheckers(DuchampSessionRequestChecker.KEY);
        PreHandlerFactory.getInstance().removeRequestCheckers(DuchampGeneralRequestChecker.KEY);
        PreHandlerFactory.getInstance().removeRequestCheckers(DuchampUniqueOpAndCmdRequestChecker.KEY);
    }


    private static Trigger createTrigger() {
        TriggerBuilder<Trigger> builder = TriggerBuilder.newTrigger();
        // trigger的名字和组
        builder.withIdentity("visInfo" + System.currentTimeMillis(),
                "visInfoGroup");
        // The Quartz cron fields are seconds 0, minute 30 and hour 3, with any day of month, every
        // month and any weekday, so the job fires daily at 03:30 in the JVM's default time zone.
        // With the do-nothing misfire rule, a missed firing is skipped and the job waits for the
        // next 03:30.
        builder.withSchedule(CronScheduleBuilder.cronSchedule("0 30 3 ? * *")
                .withMisfireHandlingInstructionDoNothing()
                .inTimeZone(TimeZone.getTimeZone(TimeZone.getDefault().getID())));
        return builder.build();
    }

    /**
     * Removes entries by interface only, so both the Local and Server registrations of
     * DuchampOperate go through a single remove call. The metric classes are taken from the same
     * BaseMetricRPCRegister list used when adding. As in dealRemote, one exception skips the
     * remaining removals.
     */
    private void removeRemote() {
        try {
            FineObjectPool.getInstance().remove(DuchampOperate.class);
            FineObjectPool.getInstance().remove(ZipSyncService.class);
            FineObjectPool.getInstance().remove(Zip4jOperate.class);
            FineObjectPool.getInstance().remove(LicenseOperate.class);
            FineObjectPool.getInstance().remove(ReuseResourceRPC.class);

            List<WorkRPCRegister<?>> args = BaseMetricRPCRegister.getInstance().getArgs();
            for (WorkRPCRegister<?> arg : args) {
                FineObjectPool.getInstance().remove(arg.getClazz());
            }

        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }

    }


    @Override
    public void beforeStop(PluginContext context) {
        // The designer hook runs first, before the shared registrations it may use are removed
        // further down.
        wrapWithTryCatch(this::beforeStop4designer);
        wrapWithTryCatch(FvsDesignMetric.INSTANCE::release);
        wrapWithTryCatch(PluginLifecycleMonitor::removeRequestChecker);
        wrapWithTryCatch(this::removeRemote);
        // A builder carrying only the name and group is enough to identify the job added in
        // dealFocusPoint.
        wrapWithTryCatch(() -> ScheduleJobManager.getInstance().removeJobWithoutException(FineScheduleJobShell.newBuilder()
                .name("VIS_COLLECT")
                .group("VIS_COLLECT_GROUP")
                .build()));
        wrapWithTryCatch(SchedulerHelper::endCheckSth);
        wrapWithTryCatch(FVSFileOperateWrapper4PreviewRead::clearFiles4FTPPreview);
        wrapWithTryCatch(ZipSyncConfigManager::endCheckInvalidCache);
        // Stops the AFTER_RUN listener whether or not afterRun actually registered it.
        EventDispatcher.stopListen(LISTENER_AFTER_RUN);
        wrapWithTryCatch(ReuseResourceIO4FTP::shutdown);
        wrapWithTryCatch(FVSResourceManager.getInstance()::removeJavascript);
        wrapWithTryCatch(() -> FineWebSocketAuthorization.getInstance().remove(FVSWebSocketAuthorizationChecker.KEY));
        wrapWithTryCatch(this::removeWSNamespace);
        wrapWithTryCatch(() -> AppShareWebPrepare.getInstance().stop());
        wrapWithTryCatch(AppAuthorizationLifeCycle::stop);
        wrapWithTryCatch(FvsIoLogDownloadRgt::unregisterLogConfig);
        // Catches Throwable, like the install step, so a failure here is logged at info and the
        // remaining steps still run.
        try {
            WeakTypeContext.getInstance().uninstall(new Class[]{MonitorVideoHelper.class});
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().info(e.getMessage(), e);
        }
        wrapWithTryCatch(()->DuchampExtendParameterImpl.reset());
        wrapWithTryCatch(()-> FvsTemplateParser.reset());
        // Runs last, after every other service has been taken down.
        wrapWithTryCatch(DuchampDataSourcePoolProcessor::shutdown);
    }

    /**
     * Looks up the web-socket server by the running port and removes the /fvs-data-push namespace
     * from it.
     */
    private void removeWSNamespace() {
        WebSocketServerProvider webSocketServer = WebSocketServerFactory.getWebSocketServer(WebSocketEnv.getRunningPort());
        webSocketServer.removeNamespace("/fvs-data-push");
    }
}
