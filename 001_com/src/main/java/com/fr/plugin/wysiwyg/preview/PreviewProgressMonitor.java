/*
 * Shows a progress dialog while a template preview opens and records timings in
 * EditPerformanceMeasureBean. The preview steps are: start the embedded server, start the browser
 * engine, open the browser tab and load the store. start takes the step list from initAll, then a
 * single scheduled thread ticks every 40 ms. On each tick it finishes when the last step is
 * complete, asks the user when the current step runs past its timeout, creates the dialog the
 * first time it gets that far, moves to the next step once the current one reports complete, and
 * advances a simulated progress value. Outside code sets completion flags through
 * finishLoadBrowserView and finishLoadStore, and STEP.isComplete reads them through the singleton.
 */
package com.fr.plugin.wysiwyg.preview;

import com.fr.concurrent.FineExecutors;
import com.fr.concurrent.NamedThreadFactory;
import com.fr.design.dialog.FineJOptionPane;
import com.fr.design.mainframe.DesignerContext;
import com.fr.event.Event;
import com.fr.event.EventDispatcher;
import com.fr.event.Listener;
import com.fr.event.Null;
import com.fr.plugin.wysiwyg.DesignerUtils;
import com.fr.plugin.wysiwyg.comps.progress.CloseableProgressDialog;
import com.fr.plugin.wysiwyg.env.EnvManager;
import com.fr.plugin.wysiwyg.performance.EditPerformanceMeasureBean;
import com.fr.plugin.wysiwyg.preview.jxbrowser.BrowserCreator;
import com.fr.stable.StringUtils;
import com.fr.start.server.EmbedServerEvent;
import com.fr.start.server.FineEmbedServer;
import com.fr.workspace.WorkContext;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;

public class PreviewProgressMonitor {

    // 每一步间隔时间
    private final static int STEP_TIME = 40;
    // 启动内嵌服务期望时间
    private final static int EMB_SERVER_TIME = 35 * 1000;
    // JxBrowser引擎启动期望时间
    private final static int JXB_ENGINE_TIME = 3 * 1000;
    // JxBrowser标签页打开期望时间
    private final static int JXB_TAB_TIME = 1000;
    // 正常加载Store期望时间
    private final static int LOAD_STORE_TIME = 1000;

    // 启动内嵌服务超时时间
    private final static int EMB_TIME_OUT_TIME = 300 * 1000;
    // JxBrowser引擎启动超时时间
    private final static int JXB_ENGINE_TIME_OUT_TIME = 120 * 1000;
    // JxBrowser标签页打开超时时间
    private final static int JXB_TAB_TIME_OUT_TIME = 45 * 1000;
    // 正常加载Store超时时间
    private final static int LOAD_STORE_TIME_OUT_TIME = 60 * 1000;

    // 单例对象
    private volatile static PreviewProgressMonitor THIS;

    // 进度条
    private CloseableProgressDialog progressDialog;

    // browserView是否加载完成
    private boolean browserViewFinishLoad = false;
    // store是否加载完成
    private boolean storeFinishLoad = false;

    /**
     * @return 单例对象获取
     */
    public static PreviewProgressMonitor getInstance() {
        // This is double-checked locking. THIS is volatile, so a thread that sees it as non-null
        // also sees the fully built instance.
        if (THIS == null) {
            synchronized (PreviewProgressMonitor.class) {
                if (THIS == null) {
                    THIS = new PreviewProgressMonitor();
                }
            }
        }
        return THIS;
    }

    /**
     * 构造函数
     */
    private PreviewProgressMonitor() {
    }

    /**
     * Marks the JXB_TAB step as done. The scheduler notices it on its next tick through
     * STEP.isComplete.
     */
    public void finishLoadBrowserView() {
        this.browserViewFinishLoad = true;
    }

    /**
     * Marks the STORE step as done and ends its timing watch. initAll clears both flags at the
     * start of each run.
     */
    public void finishLoadStore() {
        this.storeFinishLoad = true;
        endWatch(EditPerformanceMeasureBean.WatchType.STORE);
    }

    public void startWatch(EditPerformanceMeasureBean.WatchType watchType) {
        EditPerformanceMeasureBean.getCurrentInstance().startWatch(watchType);
    }

    public void endWatch(EditPerformanceMeasureBean.WatchType watchType) {
        EditPerformanceMeasureBean.getCurrentInstance().endWatch(watchType);
    }

    /**
     * 所有步骤都完成，则完成
     *
     * @param steps           步骤
     * @param executorService 线程池
     * @return 所有步骤是否都已完成
     */
    private boolean completeWithAllStepsSuccess(List<STEP> steps, ScheduledExecutorService executorService) {
        // Only the last step in the list is checked. Once it reports complete, the whole run ends
        // even if the current index has not reached it.
        if (allStepsComplete(steps)) {
            complete(executorService);
            // 打开成功了
            EditPerformanceMeasureBean.getCurrentInstance().setOpenSuccess(true);
            return true;
        }
        return false;
    }

    /**
     * 有一步超时，处理一下
     *
     * @param steps                步骤
     * @param executorService      线程池
     * @param currentStepSpendTime 当前步骤所花费的时间
     * @param currentStepIndex     当前步骤的index
     * @return 一步步骤超时了
     */
    private boolean completeWithOneStepTimeout(List<STEP> steps, ScheduledExecutorService executorService, int[] currentStepSpendTime, int[] currentStepIndex) {
        // The timeout is measured per step, because the elapsed counter is reset whenever the step
        // changes. For example, JXB_TAB's 45000 ms timeout at 40 ms per tick brings up the
        // question after about 1125 ticks.
        STEP currentStep = currentStep(steps, currentStepIndex);
        // 超时时间
        if (currentStepSpendTime[0] > currentStep.timeoutTime) {
            // options[0], the close button, returns index 0, which equals YES_OPTION. The modal
            // confirm dialog holds the single scheduler thread, so no ticks run while it is open.
            if (showErrorDialog(currentStep) == JOptionPane.YES_OPTION) {
                complete(executorService);
                return true;
            } else {
                //这里点击“等待”具体有两种情况，需要用户确认
                // 1、步骤已经完成，则关闭进度条，结束流程
                // 2、步骤未完成，继续等待进度条，并设置步骤已经花费的时间为0
                if (currentStep.isComplete()) {
                    complete(executorService);
                    return true;
                } else {
                    // Resetting to zero gives the step a full new timeout period before the user
                    // is asked again.
                    currentStepSpendTime[0] = 0;
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 完成所有步骤
     *
     * @param executorService 线程池
     */
    private void complete(ScheduledExecutorService executorService) {
        // complete can be reached from a tick and from the dialog's close button. The state checks
        // keep a second call from repeating the shutdown or the disposal.
        if (!executorService.isShutdown()) {
            executorService.shutdown();
        }
        // The LOAD_PAGE and ALL watches end only when a dialog was created. A run that finishes on
        // the very first tick leaves them unended here.
        if (progressDialog != null) {
            progressDialog.dispose();
            progressDialog = null;
            // LOAD_PAGE时间结束
            endWatch(EditPerformanceMeasureBean.WatchType.LOAD_PAGE);
            // ALL统计完成
            endWatch(EditPerformanceMeasureBean.WatchType.ALL);
        }
    }

    /**
     * The callback is handed to initAll. It runs either at once or after the embedded server
     * reports it has started.
     */
    public void start(final Runnable callback) {
        // 拿到需要做的事情
        final List<STEP> steps = initAll(callback);
        // 当前步骤所花费的时间
        final int[] currentStepSpendTime = {0};
        // One-element arrays let the anonymous Runnable change these counters. They are touched
        // only on the scheduler's single thread.
        final int[] currentStepIndex = {0};
        // 线程池
        final ScheduledExecutorService executorService = FineExecutors.newScheduledThreadPool(1, new NamedThreadFactory("PreviewProgressMonitor"));

        // Ticks start with no delay and repeat every STEP_TIME ms. If a tick runs long, for
        // example while the modal question is open, later ticks wait.
        executorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // 步骤全部完成，则完成
                if (completeWithAllStepsSuccess(steps, executorService)) {
                    return;
                }
                // 一步步骤超时了
                if (completeWithOneStepTimeout(steps, executorService, currentStepSpendTime, currentStepIndex)) {
                    return;
                }
                // The dialog is created lazily, so a run that completes on the first tick never
                // shows it. The first step's text and maximum are set before it becomes visible.
                if (progressDialog == null) {
                    // 初始化进度条
                    progressDialog = initProgressDialog(executorService);
                    updateCurrentStepProgress(currentStep(steps, currentStepIndex), currentStepSpendTime);
                    progressDialog.setVisible(true);
                }
                // 检查当前步骤任务完成，完成则开始下一步
                if (currentStep(steps, currentStepIndex).isComplete()) {
                    currentStepIndex[0]++;
                    updateCurrentStepProgress(currentStep(steps, currentStepIndex), currentStepSpendTime);
                }

                // 时间递增，假装真正做了事地模拟进度条效果
                currentStepSpendTime[0] = currentStepSpendTime[0] + STEP_TIME;
                // 设置进度条
                progressDialog.setProgressValue(Math.min(currentStep(steps, currentStepIndex).expectedTime, currentStepSpendTime[0]));
            }
        }, 0, STEP_TIME, TimeUnit.MILLISECONDS);

    }

    /**
     * @param executorService 线程池
     * @return 初始化进度条
     */
    private CloseableProgressDialog initProgressDialog(final ScheduledExecutorService executorService) {
        // The close button records a manual close and stops monitoring. It also closes the current
        // template unless EnvManager says not to.
        return new CloseableProgressDialog(DesignerContext.getDesignerFrame()) {
            @Override
            protected void doClose() {
                EditPerformanceMeasureBean.getCurrentInstance().setCloseManual(true);
                complete(executorService);
                if (!EnvManager.notCloseTplWhenClickCloseButton()) {
                    DesignerUtils.closeCurrentJTemplate();
                }
            }
        };
    }

    /**
     * 当前步骤
     *
     * @param steps            所有步骤
     * @param currentStepIndex 当前步骤index
     * @return 当前步骤
     */
    private STEP currentStep(List<STEP> steps, int[] currentStepIndex) {
        // The list is read through the shared index array, so every caller sees the step the tick
        // loop is on.
        return steps.get(currentStepIndex[0]);
    }

    /**
     * @param steps 所有步骤
     * @return 所有步骤至否都已完成
     */
    private boolean allStepsComplete(List<STEP> steps) {
        // The list is never empty, because initAll always adds JXB_TAB.
        return steps.get(steps.size() - 1).isComplete();
    }

    /**
     * 显示错误dialog
     *
     * @param currentStep 显示步骤
     * @return 是|否
     */
    private int showErrorDialog(STEP currentStep) {
        // The button order matters, because showConfirmDialog returns the index of the chosen
        // option.
        String[] options = new String[2];
        options[0] = com.fr.design.i18n.Toolkit.i18nText("FR-Plugin_Duchamp_Close_Progress_Bar");
        options[1] = com.fr.design.i18n.Toolkit.i18nText("Fine-Design_Error_Remote_No_Response_Wait");
        // Focus goes to the progress dialog's center dialog, which is also the parent of the
        // confirm dialog.
        progressDialog.getCenterDialog().requestFocus();
        return FineJOptionPane.showConfirmDialog(
                progressDialog.getCenterDialog(),
                currentStep.failPrompt + com.fr.design.i18n.Toolkit.i18nText("FR-Plugin_Duchamp_Open_Tpl_Failed"),
                com.fr.design.i18n.Toolkit.i18nText("Fine-Design_Report_Warning"),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE,
                null,
                options,
                options[0]);
    }

    /**
     * 初始化进度条中各步骤
     *
     * @param callback 回调
     * @return 进度条中各步骤
     */
    private List<STEP> initAll(Runnable callback) {

        // 初始化view加载状态
        browserViewFinishLoad = false;
        // 初始化store加载状态
        storeFinishLoad = false;

        // 开始计时，整个cpt打开
        startWatch(EditPerformanceMeasureBean.WatchType.ALL);
        // The order of the adds is the order in which the steps are shown and checked.
        List<STEP> steps = new ArrayList<STEP>();
        // EMBED_SERVER is added only when this call actually started the server. Otherwise the
        // callback has already run.
        if (checkAndStartEmbedServer(callback)) {
            steps.add(STEP.EMBED_SERVER);
        }
        if (BrowserCreator.needStartEngine()) {
            // 启动jxb耗时，逻辑上放在这儿了
            steps.add(STEP.JXB_ENGINE);
        }

        // 正常添加
        steps.add(STEP.JXB_TAB);

        // The STORE step is waited for only when the current template has no temp file name.
        if (StringUtils.isEmpty(DesignerUtils.getCurrentJDuchamp().getTempFileName())) {
            steps.add(STEP.STORE);
        }
        return steps;
    }

    /**
     * 更新当前步骤进度条的时间信息
     *
     * @param currentStep     当前步骤
     * @param currentStepTime 当前步骤所花费的时间
     */
    private void updateCurrentStepProgress(STEP currentStep, int[] currentStepTime) {
        // Each new step starts at zero elapsed time. The bar maximum is set to that step's
        // expected time, so the progress value is relative to the step.
        currentStepTime[0] = 0;
        progressDialog.updateLoadingText(currentStep.loadingText);
        progressDialog.setProgressMaximum(currentStep.expectedTime);
    }


    /**
     * 当前 FineEmbedServer 如果没有开启，则需要开启，什么时候关闭，后续需要考虑
     *
     * @return 是否启动嵌入式服务器
     */
    private static boolean needStartEmbedServer() {
        // The server is needed only in a local workspace where it is not already running.
        return WorkContext.getCurrent().isLocal() && !FineEmbedServer.isRunning();
    }

    /**
     * 若没开启，则检测需要内嵌的server是否开启
     *
     * @param callback 回调函数
     * @return 有没有检测及启动操作
     */
    private static boolean checkAndStartEmbedServer(final Runnable callback) {
        if (needStartEmbedServer()) {
            EditPerformanceMeasureBean.getCurrentInstance().setNeedStartEmbedServer(true);
            EditPerformanceMeasureBean.getCurrentInstance().startWatch(EditPerformanceMeasureBean.WatchType.EMBED_SERVER);
            // 内嵌服务器实际启动完毕后再做下一步操作
            EventDispatcher.listen(EmbedServerEvent.AfterStart, new Listener<Null>() {
                @Override
                public void on(Event event, Null param) {
                    // 内嵌服务器启动完成
                    EditPerformanceMeasureBean.getCurrentInstance().endWatch(EditPerformanceMeasureBean.WatchType.EMBED_SERVER);
                    EventDispatcher.stopListen(this);
                    callback.run();
                }
            });
            // The server starts on its own thread, so the caller is not blocked while it boots.
            ExecutorService service = Executors.newSingleThreadExecutor(new NamedThreadFactory("ServerStarter"));
            service.submit(new Runnable() {
                @Override
                public void run() {
                    FineEmbedServer.start();
                }
            });
            // Calling shutdown after submit still lets the submitted start task run; the thread
            // ends once it finishes.
            if (!service.isShutdown()) {
                service.shutdown();
            }
            return true;
        } else {
            // No start is needed, so the callback runs at once on the caller's thread.
            callback.run();
            return false;
        }
    }

    /**
     * Each constant carries its expected time, which scales the bar, its timeout for the user
     * prompt, its loading text and its failure prompt.
     */
    private enum STEP {

        // 启动内嵌服务
        EMBED_SERVER(EMB_SERVER_TIME, EMB_TIME_OUT_TIME,
                com.fr.design.i18n.Toolkit.i18nText("Fine-Design_Basic_Loading_Embed_Server"),
                com.fr.design.i18n.Toolkit.i18nText("FR-Plugin_Duchamp_Embed_Server_Load_Failed")),
        // 启动 JxBrowser 引擎
        JXB_ENGINE(JXB_ENGINE_TIME, JXB_ENGINE_TIME_OUT_TIME,
                com.fr.design.i18n.Toolkit.i18nText("FR-Plugin_Duchamp_Loading_Jxbrowser_Engine"),
                com.fr.design.i18n.Toolkit.i18nText("FR-Plugin_Duchamp_Jxbrowser_Engine_Load_Failed")),
        // 打开JxBrowser标签页
        JXB_TAB(JXB_TAB_TIME, JXB_TAB_TIME_OUT_TIME,
                com.fr.design.i18n.Toolkit.i18nText("FR-Plugin_Duchamp_Opening_Jxbrowser_Browser"),
                com.fr.design.i18n.Toolkit.i18nText("FR-Plugin_Duchamp_Jxbrowser_Browser_Open_Failed")),
        // 加载store
        STORE(LOAD_STORE_TIME, LOAD_STORE_TIME_OUT_TIME,
                com.fr.design.i18n.Toolkit.i18nText("FR-Plugin_Duchamp_Loading_Store"),
                com.fr.design.i18n.Toolkit.i18nText("FR-Plugin_Duchamp_Load_Store_Failed"));

        // 期望花费多长时间完成
        final int expectedTime;
        // 超时时间
        final int timeoutTime;
        // 进度条上显示的文案
        final String loadingText;
        // 加载失败的提示
        final String failPrompt;

        /**
         * 构造函数
         *
         * @param expectedTime 期望花费多长时间完成
         * @param timeoutTime  超时时间
         * @param loadingText  进度文案
         * @param failPrompt   失败提示
         */
        STEP(int expectedTime, int timeoutTime, String loadingText, String failPrompt) {
            this.expectedTime = expectedTime;
            this.timeoutTime = timeoutTime;
            this.loadingText = loadingText;
            this.failPrompt = failPrompt;
        }

        /**
         * This is polled on every tick against live state. EMBED_SERVER and JXB_ENGINE ask the
         * server and the browser creator, while JXB_TAB and STORE read the singleton's flags.
         */
        boolean isComplete() {
            switch (this) {
                case EMBED_SERVER:
                    //分布式场景不开启server
                    return !WorkContext.getCurrent().isLocal() || FineEmbedServer.isRunning();
                case JXB_ENGINE:
                    //browser引擎启动完成
                    return !BrowserCreator.needStartEngine();
                case JXB_TAB:
                    //browser标签页打开完成
                    return PreviewProgressMonitor.getInstance().browserViewFinishLoad;
                case STORE:
                    //browser标签页加载store完成
                    return PreviewProgressMonitor.getInstance().storeFinishLoad;
                default:
                    return true;
            }
        }
    }
}
