/*
 * Creates and shares one Chromium engine and builds the browsers that show the editing page.
 * createBrowser builds a browser, binds a new JWT to it as a cookie, and injects a JS bridge and
 * request hooks before page scripts run. It then wires crash, console and load listeners and loads
 * the URL once the embedded server is up. A static map links each browser to a server-side state
 * ID. A scheduled task re-issues every token every 14 days, and closing or crashing a browser
 * drops its entry and removes the state a minute later. The class also supplies file-chooser
 * callbacks for page file inputs and helpers that run JavaScript in the main frame.
 */
package com.fr.plugin.wysiwyg.preview.jxbrowser;

import com.fr.concurrent.FineExecutors;
import com.fr.concurrent.NamedThreadFactory;
import com.fr.design.DesignerEnvManager;
import com.fr.design.dialog.FineJOptionPane;
import com.fr.design.gui.ifilechooser.FileChooserArgs;
import com.fr.design.gui.ifilechooser.FileChooserFactory;
import com.fr.design.gui.ifilechooser.FileChooserProvider;
import com.fr.design.gui.ifilechooser.FileSelectionMode;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.DesignerContext;
import com.fr.event.EventDispatcher;
import com.fr.event.Listener;
import com.fr.event.Null;
import com.fr.general.GeneralContext;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.DesignerUtils;
import com.fr.plugin.wysiwyg.performance.EditPerformanceMeasureBean;
import com.fr.plugin.wysiwyg.preview.PreviewProgressMonitor;
import com.fr.plugin.wysiwyg.remote.DuchampOperate;
import com.fr.plugin.wysiwyg.remote.LocalDuchampOperate;
import com.fr.plugin.wysiwyg.report.JDuchamp;
import com.fr.plugin.wysiwyg.web.controller.DuchampResourceRequestHelper;
import com.fr.security.JwtUtils;
import com.fr.stable.CommonUtils;
import com.fr.stable.StringUtils;
import com.fr.start.server.EmbedServerEvent;
import com.fr.start.server.FineEmbedServer;
import com.fr.workspace.WorkContext;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.InjectJsCallback;
import com.teamdev.jxbrowser.browser.callback.OpenFileCallback;
import com.teamdev.jxbrowser.browser.callback.OpenFilesCallback;
import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.browser.event.ConsoleMessageReceived;
import com.teamdev.jxbrowser.browser.event.RenderProcessTerminated;
import com.teamdev.jxbrowser.browser.event.TerminationStatus;
import com.teamdev.jxbrowser.cookie.Cookie;
import com.teamdev.jxbrowser.cookie.CookieStore;
import com.teamdev.jxbrowser.engine.ChromiumBinariesExtractionException;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.engine.event.EngineCrashed;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.js.ConsoleMessage;
import com.teamdev.jxbrowser.js.ConsoleMessageLevel;
import com.teamdev.jxbrowser.js.JsObject;
import com.teamdev.jxbrowser.navigation.TimeoutException;
import com.teamdev.jxbrowser.navigation.event.FrameLoadFailed;
import com.teamdev.jxbrowser.navigation.event.FrameLoadFinished;
import com.teamdev.jxbrowser.permission.PermissionType;
import com.teamdev.jxbrowser.permission.callback.RequestPermissionCallback;
import com.teamdev.jxbrowser.profile.Profile;
import com.teamdev.jxbrowser.view.swing.BrowserView;

import java.awt.Desktop;
import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * All state is static, so every browser created here shares one engine, one refresh thread and one
 * state-ID map.
 */
public class BrowserCreator {
    /**
     * One named thread runs the token refresh task scheduled by startScheduleRefreshToken.
     */
    private static final ScheduledExecutorService scheduler = FineExecutors.newSingleThreadScheduledExecutor(new NamedThreadFactory("Duchamp.BrowserCreator.refreshToken"));
    /**
     * Maps each live browser to its current state ID. createToken adds or replaces the entry, and
     * removeToken deletes it.
     */
    private static final Map<Browser, String> browserAndStateIDMap = new HashMap<>();
    private static final String OPTIONS_SPLIT = ";";
    /**
     * -1 means no newBrowser timeout has been seen since the engine was last created.
     * createBrowserWithPatch stores the time of the first timeout, and getEngineInstance resets it
     * to -1.
     */
    private static long lastTimeoutTime = -1;
    /**
     * Created lazily by getEngineInstance. It is set back to null by closeEngine or by the crash
     * listener, so the next use builds a new engine.
     */
    private static Engine engine;

    // 定时刷新 token，保持长时间连接
    public static void startScheduleRefreshToken() {
        // 每 14 天刷新一次
        scheduler.scheduleAtFixedRate(() -> {
                    try {
                        // The initial delay of 0 makes the first refresh run at once. Catching
                        // Throwable matters because an exception escaping a fixed-rate task
                        // cancels all of its later runs.
                        browserAndStateIDMap.forEach((browser, stateID) -> refreshToken(browser));
                    } catch (Throwable e) {
                        FineLoggerFactory.getLogger().error(e.getMessage(), e);
                    }
                },
                0,
                14,
                TimeUnit.DAYS);
    }

    public static void endScheduleRefreshToken() {
        // Stops later refresh runs; tokens issued up to now stay in place.
        scheduler.shutdown();
    }

    /**
     * 只启动一个 jxbrowser 的 engine，首次使用时创建
     */
    private static Engine getEngineInstance() {
        if (engine == null) {
            // Obtains the AWT Desktop before the engine starts; the returned object is not used.
            Desktop.getDesktop();
            // Marks the measurement as a first open, because this branch only runs when a new
            // engine is about to be made.
            EditPerformanceMeasureBean.getCurrentInstance().setFirstOpen(true);
            engine = createEngineWithPatch();

            // 授予页面获取剪切板权限
            grantClipboardPermission();

            // 监听 Chromium 浏览器引擎的崩溃
            engine.on(EngineCrashed.class, event -> {
                // On a crash the engine is closed and the field cleared, so the next
                // getEngineInstance or createBrowser starts a fresh engine. Until then,
                // needStartEngine reports true.
                FineLoggerFactory.getLogger().error("jxBrowser engine crashed with exitCode: {}", event.exitCode());
                event.engine().close();
                engine = null;
            });

            // A fresh engine starts with no recorded timeout, so its first newBrowser timeout is
            // thrown rather than retried.
            lastTimeoutTime = -1;
        }
        return engine;
    }

    /**
     * 为页面授予剪切板读取与编辑权限，其余权限均拒绝
     */
    private static void grantClipboardPermission() {
        // Answers every permission request from every page. Only CLIPBOARD_READ_WRITE is granted
        // and all other types are denied.
        engine.permissions().set(RequestPermissionCallback.class, (params, action) -> {
            PermissionType type = params.permissionType();
            if (type == PermissionType.CLIPBOARD_READ_WRITE) {
                action.grant();
                FineLoggerFactory.getLogger().info("PermissionType: {}, state: granted", type);
            } else {
                action.deny();
                FineLoggerFactory.getLogger().info("PermissionType: {}, state: denied", type);
            }
        });
    }

    private static Engine createEngineWithPatch() {
        EngineOptions.Builder builder = EngineOptions.newBuilder(RenderingMode.HARDWARE_ACCELERATED)
                .addSwitch("--disable-google-traffic");

        if (DesignerEnvManager.getEnvManager().isOpenDebug()) {
            // In debug mode Chromium opens remote debugging on port 9222, so developer tools can
            // attach to the pages.
            builder.remoteDebuggingPort(9222);
        }
        // 从系统属性读取额外的 Chromium 启动参数，以分号分隔
        String options = System.getProperty("jxbrowser.chrome.setup.options");
        if (StringUtils.isNotEmpty(options)) {
            // For example, "--a;--b" adds two extra switches after --disable-google-traffic.
            String[] optionsList = options.split(OPTIONS_SPLIT);
            for (String o : optionsList) {
                builder.addSwitch(o);
            }
        }
        EngineOptions engineOptions = builder.build();
        FineLoggerFactory.getLogger().info("jxbrowser.chromium.dir: {}", engineOptions.chromiumDir());
        try {
            return Engine.newInstance(engineOptions);
        } catch (ChromiumBinariesExtractionException e) {
            // 解压失败时删除 chromium 目录后重试一次
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            // Deletes the Chromium directory and tries once more. A second failure propagates, and
            // if the delete itself fails the original exception is rethrown.
            Path path = engineOptions.chromiumDir();
            if (CommonUtils.deleteFile(path.toFile())) {
                FineLoggerFactory.getLogger().error("start engine again after delete chromiumDir manually");
                return Engine.newInstance(engineOptions);
            } else {
                throw e;
            }
        }
    }

    /**
     * 是否需要启动 jxbrowser 的 Chrominium 引擎
     *
     * @return 需要启动
     */
    public static boolean needStartEngine() {
        // True before first use and again after closeEngine or an engine crash.
        return engine == null;
    }

    /**
     * 关闭 jxbrowser 的 Chrominium 引擎
     */
    public static void closeEngine() {
        if (engine != null) {
            engine.close();
            engine = null;
        }
    }

    /**
     * The steps run in this order so that the token cookie, injected script and listeners all
     * exist before loadUrl starts navigation, and no load event is missed. Throws
     * URISyntaxException when the URL cannot be parsed for its cookie host.
     */
    public static Browser createBrowser(String url, Object jsCallJavaBridge) throws URISyntaxException {
        PreviewProgressMonitor.getInstance().startWatch(EditPerformanceMeasureBean.WatchType.JXBROWSER_ENGINE);

        Browser browser = createBrowserWithPatch();

        // Also registers the cleanup that removes this browser's state ID when it closes or its
        // main frame crashes.
        String token = bindToken(browser, url);

        // InjectJsCallback runs on each frame load before the page's own scripts, so
        // Van.JavaBridge and the wrapped XHR are ready when the page starts.
        injectJs(browser, token, jsCallJavaBridge);

        // Runs alongside the RenderProcessTerminated listener from bindToken. This one records
        // status and exit code for every termination, but writes a backup and warns only for
        // abnormal ones.
        browser.on(RenderProcessTerminated.class, event -> {
            EditPerformanceMeasureBean.getCurrentInstance().setTerminationStatus(event.status());
            EditPerformanceMeasureBean.getCurrentInstance().setExitCode(event.exitCode());
            addBackupAndAnalysisFile(event);
        });

        consoleLog2FRLog(browser);

        // Only the main frame counts, because iframes fire their own load events.
        browser.navigation().on(FrameLoadFinished.class, event -> {
            if (event.frame().isMain()) {
                PreviewProgressMonitor.getInstance().finishLoadBrowserView();
            }
        });

        // A failed load also ends the progress display, so the monitor is not left waiting.
        browser.navigation().on(FrameLoadFailed.class, event -> {
            if (event.frame().isMain()) {
                PreviewProgressMonitor.getInstance().finishLoadBrowserView();
            }
        });

        loadUrlWhenServerReady(browser, url);

        // Closes the engine watch here, even when loadUrl is deferred. Page loading is timed
        // separately under LOAD_PAGE.
        PreviewProgressMonitor.getInstance().endWatch(EditPerformanceMeasureBean.WatchType.JXBROWSER_ENGINE);

        return browser;
    }

    private static boolean needRestartEngine() {
        return lastTimeoutTime == -1 ? false : true;
    }

    private static Browser createBrowserWithPatch() {
        try {
            // On the first timeout the time is recorded and the exception thrown. On a second
            // timeout the engine is closed and rebuilt, which resets lastTimeoutTime to -1, and
            // newBrowser is tried once more. A timeout on that retry propagates.
            return getEngineInstance().newBrowser();
        } catch (TimeoutException timeoutException) {
            // 之前已超时过一次则关闭引擎后重试，否则记下本次超时时间并抛出
            if (needRestartEngine()) {
                closeEngine();
                FineLoggerFactory.getLogger().error("start engine success after close engine manually");
                return getEngineInstance().newBrowser();
            } else {
                FineLoggerFactory.getLogger().error("throw timeoutException, lastTimeoutTime is {}", lastTimeoutTime);
                lastTimeoutTime = System.currentTimeMillis();
                throw timeoutException;
            }
        }
    }

    private static void injectJs(Browser browser, String token, Object jsCallJavaBridge) {
        browser.set(InjectJsCallback.class, params -> {
            Frame frame = params.frame();
            // Child frames get no injection.
            if (!frame.isMain()) {
                return InjectJsCallback.Response.proceed();
            } else {
                if (DesignerEnvManager.getEnvManager().isOpenDebug()) {
                    frame.executeJavaScript("window.__VAN_DEV__ = true");
                }
                // Reuses an existing window.Van or creates an empty one. The XHR hooks and the
                // bridge both store their data on it.
                JsObject van = (JsObject) frame.executeJavaScript("window.Van || (window.Van = {})");

                overrideXHR(frame, token);

                if (van != null) {
                    // Exposes the Java object to page scripts as window.Van.JavaBridge.
                    van.putProperty("JavaBridge", jsCallJavaBridge);
                }
                // 注入当前jxbrowser使用的语言
                try {
                    // Any failure in loading or running the locale script is swallowed, so the
                    // page still loads in that case.
                    frame.executeJavaScript(DuchampResourceRequestHelper.fetchI18NJs(GeneralContext.getLocale()));
                } catch (Exception e) {
                    // do nothing
                }

                return InjectJsCallback.Response.proceed();
            }
        });
    }


    private static void consoleLog2FRLog(Browser browser) {
        browser.on(ConsoleMessageReceived.class, event -> {
            ConsoleMessage consoleMessage = event.consoleMessage();
            ConsoleMessageLevel level = consoleMessage.level();
            String message = consoleMessage.message();
            // 按控制台日志等级写入对应等级的日志
            switch (level) {
                case DEBUG:
                case CONSOLE_MESSAGE_LEVEL_UNSPECIFIED:
                case VERBOSE:
                case UNRECOGNIZED:
                    FineLoggerFactory.getLogger().debug(message);
                    break;
                case LOG:
                    FineLoggerFactory.getLogger().info(message);
                    break;
                case WARNING:
                    FineLoggerFactory.getLogger().warn(message);
                    break;
                case LEVEL_ERROR:
                    FineLoggerFactory.getLogger().error(message);
                    break;
            }
        });
    }

    /**
     * 生成 Token 并以 cookie 形式绑定到浏览器的 profile 中
     */
    private static String bindToken(Browser browser, String url) throws URISyntaxException {
        // Registers a new state ID with the server and records it for this browser before the
        // cookie is written.
        String token = createToken(browser);

        bindToken2Profile(browser, token, url);

        // 浏览器关闭，删除本地维护的 StateID
        browser.on(BrowserClosed.class, event -> removeToken(browser));

        // 页面非正常终止且浏览器已不存在时，也删除 StateID
        browser.on(RenderProcessTerminated.class, event -> {
            // Removes the token only when termination was abnormal and the engine no longer lists
            // the browser.
            if (mainFrameCrash(event, browser)) {
                removeToken(browser);
            }
        });

        return token;
    }

    private static boolean mainFrameCrash(RenderProcessTerminated event, Browser browser) {
        return event.status() != TerminationStatus.NORMAL_TERMINATION && !isBrowserStillAlive(browser);
    }

    private static boolean isBrowserStillAlive(Browser browser) {
        // Checks membership in the current static engine's browser list.
        return engine.browsers().contains(browser);
    }

    private static String createToken(Browser browser) {
        // Each call makes a new random state ID, so every refresh gives the browser a new one.
        String stateId = UUID.randomUUID().toString();
        // The state service is registered before the JWT carrying its ID is handed out.
        DuchampOperate.getInstance().addFvsStateService(stateId);
        // put replaces any previous ID for this browser; refreshToken removes that old ID
        // separately.
        browserAndStateIDMap.put(browser, stateId);

        return JwtUtils.createDefaultJWT(stateId);
    }


    private static void refreshToken(Browser browser) {
        // 先记下原来的 StateID
        String oldStateID = browserAndStateIDMap.get(browser);
        try {
            // 存活下来的浏览器才需要更新 Token
            if (browser.mainFrame().isPresent()) {
                String token = createToken(browser);
                // The new token goes into both the XHR header hook and the cookie. overrideXHR
                // keeps the first saved originals on window.Van, so rerunning it replaces the
                // wrapper instead of nesting one wrapper inside another.
                overrideXHR(browser.mainFrame().get(), token);
                bindToken2Profile(browser, token, browser.url());
            }
        } catch (URISyntaxException e) {
            FineLoggerFactory.getLogger().warn(e.getMessage(), e);
        }

        // 延迟删除旧的 StateID
        removeStateID(oldStateID);
    }

    private static void removeToken(Browser browser) {
        String oldStateId = browserAndStateIDMap.get(browser);
        // The entry is removed first so that the lookup below can only pick another browser.
        browserAndStateIDMap.remove(browser);
        // 还有其他浏览器时，把 cookie 换成其中一个浏览器持有的 token
        if (!browserAndStateIDMap.isEmpty()) {
            // HashMap has no order, so which remaining browser is reused is arbitrary.
            Optional<Map.Entry<Browser, String>> reuse = browserAndStateIDMap.entrySet().stream().findFirst();
            try {
                // Signs a new JWT for the remaining browser's state ID. It is written as the
                // cookie for that browser's URL host, through the profile of the browser being
                // removed.
                bindToken2Profile(browser, JwtUtils.createDefaultJWT(reuse.get().getValue()), reuse.get().getKey().url());
            } catch (URISyntaxException e) {
                FineLoggerFactory.getLogger().warn(e.getMessage(), e);
            }
        }
        // When no other browser remains, no cookie is rewritten and only the state is scheduled
        // for removal.
        removeStateID(oldStateId);
        FineLoggerFactory.getLogger().debug("remove fvs edit token, stateID is: {}", oldStateId);
    }

    /**
     * 过一段时间后删除StateID
     */
    private static void removeStateID(final String stateID) {
        // Each call starts its own thread that sleeps 60 seconds (60 * 1000 ms) and then removes
        // the state. If interrupted, it logs and removes the state at once.
        FineExecutors.newThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(60 * 1000);
                } catch (InterruptedException e) {
                    FineLoggerFactory.getLogger().warn(e.getMessage(), e);
                }
                DuchampOperate.getInstance().removeFvsStateService(stateID);
            }
        }).start();
    }

    private static void bindToken2Profile(Browser browser, String token, String url) throws URISyntaxException {
        Profile profile = browser.profile();
        CookieStore cookieStore = profile.cookieStore();
        // The cookie domain is the URL host and its path is "/", so it goes with every request to
        // that host.
        Cookie cookie = Cookie.newBuilder(new URI(url).getHost())
                .name("fvs_edit_auth_token")
                .value(token)
                .path("/")
                .build();
        cookieStore.set(cookie);
        // persist writes the cookie store to its storage right away.
        cookieStore.persist();
    }

    /**
     * 覆盖 XHR 与 sendBeacon 的方法，为请求附加编辑标记并携带 Token
     */
    private static void overrideXHR(Frame frame, String token) {
        // The send wrapper adds isEdit and fvsEditAuthToken headers, and the token is inlined into
        // the script text. The setRequestHeader wrapper lets only the first isEdit per request
        // through, so the send wrapper's own isEdit does not duplicate one the page already set.
        // sendBeacon URLs get "&isEdit=true" appended.
        frame.executeJavaScript("window.Van.ORIGINAL_SEND_METHOD = window.Van.ORIGINAL_SEND_METHOD ? window.Van.ORIGINAL_SEND_METHOD : XMLHttpRequest.prototype.send;\n" +
                "        XMLHttpRequest.prototype.send = function () {\n" +
                "            this.setRequestHeader('isEdit', true);\n" +
                "            this.setRequestHeader('fvsEditAuthToken', '" + token + "');\n" +
                "            window.Van.ORIGINAL_SEND_METHOD.apply(this, arguments);\n" +
                "        };" +
                "window.Van.ORIGINAL_SET_REQUEST_HEADER_METHOD = window.Van.ORIGINAL_SET_REQUEST_HEADER_METHOD ? window.Van.ORIGINAL_SET_REQUEST_HEADER_METHOD : XMLHttpRequest.prototype.setRequestHeader;\n" +
                "        XMLHttpRequest.prototype.setRequestHeader = function () {\n" +
                "            if (arguments[0] === '" + "isEdit" + "' && this.alreadySetEditHeaderPara){return;}\n" +
                "            if (arguments[0] === '" + "isEdit" + "'){this.alreadySetEditHeaderPara=true;}\n" +
                "            window.Van.ORIGINAL_SET_REQUEST_HEADER_METHOD.apply(this, arguments);\n" +
                "        };" +
                "window.Van.ORIGINAL_SENDBEACON_METHOD = window.Van.ORIGINAL_SENDBEACON_METHOD ? window.Van.ORIGINAL_SENDBEACON_METHOD : navigator.sendBeacon;\n" +
                "        navigator.sendBeacon = function () {\n" +
                "            arguments[0] = arguments[0] + '&" + "isEdit" + "=true'\n" +
                "            window.Van.ORIGINAL_SENDBEACON_METHOD.apply(this, arguments);\n" +
                "        };");
    }

    private static void addBackupAndAnalysisFile(RenderProcessTerminated event) {
        // Normal terminations are ignored here.
        if (event.status() != TerminationStatus.NORMAL_TERMINATION) {
            FineLoggerFactory.getLogger().error("jxBrowser engine render process terminated :{}", event.status());
            JDuchamp currentJDuchamp = DesignerUtils.getCurrentJDuchamp();
            // Saves a local backup and analysis file for the current template, with the
            // termination status as its note.
            currentJDuchamp.addBackupAndAnalysisFile2Local("jxBrowser engine render process terminated :" + event.status());
            // The dialog is posted to the Swing event thread because browser events are delivered
            // on other threads. Its text depends on whether version control with auto-save is
            // available.
            SwingUtilities.invokeLater(() ->
                    FineJOptionPane.showConfirmDialog(
                            DesignerContext.getDesignerFrame(),
                            DesignerUtils.isVcsEnableAndNotLegacyModeAndAutoSaveSupport() ?
                                    Toolkit.i18nText("FR-Plugin_Duchamp_Jxbrowser_Browser_Crash_VCS_Warn") :
                                    Toolkit.i18nText("FR-Plugin_Duchamp_Jxbrowser_Browser_Crash_Analysis_Warn"),
                            Toolkit.i18nText("Fine-Design_Report_Warning"),
                            JOptionPane.DEFAULT_OPTION,
                            JOptionPane.WARNING_MESSAGE));
        }
    }

    private static void loadUrlWhenServerReady(Browser browser, String url) {
        // 服务未启动时，等待内嵌服务启动后再加载页面
        if (isServerReady()) {
            // 如果服务启动，则直接加载对应服务地址界面
            loadUrl(browser, url);
        } else {
            // A one-shot listener: on the first AfterStart event it unregisters itself, ends the
            // embedded-server watch and loads the page.
            EventDispatcher.listen(EmbedServerEvent.AfterStart, new Listener<Null>() {
                @Override
                public void on(com.fr.event.Event event, Null param) {

                    PreviewProgressMonitor.getInstance().endWatch(EditPerformanceMeasureBean.WatchType.EMBED_SERVER);
                    EventDispatcher.stopListen(this);
                    loadUrl(browser, url);
                }
            });
        }
    }

    private static boolean isServerReady() {
        // A remote workspace needs no embedded server; a local one is ready only while
        // FineEmbedServer is running.
        return !WorkContext.getCurrent().isLocal() || FineEmbedServer.isRunning();
    }

    private static void loadUrl(Browser browser, String url) {
        PreviewProgressMonitor.getInstance().startWatch(EditPerformanceMeasureBean.WatchType.LOAD_PAGE);
        LocalDuchampOperate.KEY.moveStateFromMemoryToHub();
        // location.replace replaces the current history entry. The URL is inlined in single
        // quotes, and nothing happens if the main frame is gone.
        executeJavaScript("window.location.replace('" + url + "')", browser);
    }

    public static void addFileOpenCallback(BrowserView browserView) {
        // Both callbacks are set, so page file inputs with and without multiple selection open the
        // designer's chooser.
        browserView.getBrowser().set(OpenFilesCallback.class, createOpenFilesCallbackForV7(browserView));
        browserView.getBrowser().set(OpenFileCallback.class, createOpenFileCallbackForV7(browserView));
    }

    /**
     * 执行 JavaScript 代码
     */
    public static <T> T executeJavaScript(String javaScript, BrowserView browserView) {
        return executeJavaScript(javaScript, browserView.getBrowser());
    }

    /**
     * 执行 JavaScript 代码
     * 主 frame 不存在时返回 null
     */
    public static <T> T executeJavaScript(String javaScript, Browser browser) {
        // 主 frame 还在时才执行脚本
        if (browser.mainFrame().isPresent()) {
            // Unchecked cast: T is whatever the caller expects, and a mismatch fails at the
            // caller's assignment.
            return (T) browser.mainFrame().get().executeJavaScript(javaScript);
        }

        return null;
    }

    public static void disposeBrowser(BrowserView browserView) {
        if (browserView != null) {
            // Closing fires BrowserClosed, which makes bindToken's listener remove this browser's
            // token.
            browserView.getBrowser().close();
        }
    }

    public static void clearCache() {
        // Creates the engine first if none is running.
        getEngineInstance().httpCache().clear();
    }

    private static OpenFilesCallback createOpenFilesCallbackForV7(BrowserView browserView) {
        return (params, tell) -> {
            List<String> acceptableExtensions = params.acceptableExtensions();
            String des = getFileExtensionsDescription(acceptableExtensions);
            String[] filterExtensionArr = getFileExtensionsArray(acceptableExtensions);

            FileChooserProvider fileChooser = createFileChooser(des, filterExtensionArr, FileSelectionMode.MULTIPLE_FILE);
            // Approval passes absolute paths to the page. Any other result cancels, so the page's
            // file request always gets an answer.
            if (fileChooser.showDialog(browserView) == JFileChooser.APPROVE_OPTION) {
                File[] files = fileChooser.getSelectedFiles();
                Path[] paths = Arrays.stream(files).map(file -> Paths.get(file.getAbsolutePath())).toArray(Path[]::new);
                tell.open(paths);
            } else {
                tell.cancel();
            }
        };
    }

    private static OpenFileCallback createOpenFileCallbackForV7(BrowserView browserView) {
        return (params, tell) -> {
            List<String> acceptableExtensions = params.acceptableExtensions();
            String des = getFileExtensionsDescription(acceptableExtensions);
            String[] filterExtensionArr = getFileExtensionsArray(acceptableExtensions);

            FileChooserProvider fileChooser = createFileChooser(des, filterExtensionArr, FileSelectionMode.FILE);
            if (fileChooser.showDialog(browserView) == JFileChooser.APPROVE_OPTION) {
                File file = fileChooser.getSelectedFile();
                tell.open(Paths.get(file.getAbsolutePath()));
            } else {
                tell.cancel();
            }
        };
    }

    /**
     * 返回类似于 xls, xlsx
     */
    private static String getFileExtensionsDescription(Collection<String> extensions) {
        // For ["xls", "xlsx"] this gives "xls, xlsx".
        return StringUtils.join(", ", extensions.toArray(new String[0]));
    }

    /**
     * 返回类似于 new String[]{*.xls, *.xlsx}
     */
    private static String[] getFileExtensionsArray(Collection<String> extensions) {
        String[] extensionArr = extensions.toArray(new String[0]);
        // For ["xls", "xlsx"] this gives {"*.xls", "*.xlsx"}.
        return Arrays.stream(extensionArr).map(extension -> "*." + extension).toArray(String[]::new);
    }

    private static FileChooserProvider createFileChooser(String des, String[] extensionArray, FileSelectionMode selectionMode) {
        // Multi-selection is enabled for every mode except FILE.
        return FileChooserFactory.createFileChooser(FileChooserArgs.newBuilder()
                .setFileSelectionMode(selectionMode)
                .setMultiSelectionEnabled(selectionMode != FileSelectionMode.FILE)
                .setTipText(Toolkit.i18nText("Fine-Design_Basic_Select"))
                .setFilter(des, extensionArray)
                .build());
    }
}
