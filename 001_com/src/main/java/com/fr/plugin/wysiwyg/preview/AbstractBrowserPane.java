/*
 * Swing pane that hosts a JxBrowser view. The constructor reads htmlPath and starts a SwingWorker
 * that builds the browser and the subclass's JS bridge off the event thread. In done(), back on
 * the event thread, the worker wraps the browser in a BrowserView and adds the optional
 * explorer-preview buttons and, in debug mode, a developer toolbar. It then revalidates, runs the
 * initListener hook and requests focus. Because this happens asynchronously, browserView is null
 * until done() finishes, which is why the public helpers check it. dispose fires pagehide and
 * unload in the page, waits briefly, then disposes the browser.
 */
package com.fr.plugin.wysiwyg.preview;

import com.fr.design.DesignerEnvManager;
import com.fr.design.dialog.BasicPane;
import com.fr.design.gui.ibutton.UIButton;
import com.fr.design.gui.itoolbar.UIToolbar;
import com.fr.design.i18n.Toolkit;
import com.fr.design.utils.BrowseUtils;
import com.fr.design.utils.gui.GUICoreUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.PluginLifecycleMonitor;
import com.fr.plugin.wysiwyg.chart.ChartEditDialog;
import com.fr.plugin.wysiwyg.env.EnvManager;
import com.fr.plugin.wysiwyg.io.exception.DuchampLoggerFactory;
import com.fr.plugin.wysiwyg.menu.reuse.dev.DEVOperateHelper;
import com.fr.plugin.wysiwyg.preview.jxbrowser.BrowserCreator;
import com.fr.third.org.apache.commons.io.FileUtils;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.CreatePopupCallback;
import com.teamdev.jxbrowser.view.swing.BrowserView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * 基于jxBrowser的界面基础类
 */
public abstract class AbstractBrowserPane extends BasicPane {
    /**
     * Null until the worker's done() succeeds; it stays null if browser creation fails.
     */
    protected BrowserView browserView;
    public static final int TOOLBAR_HEIGHT = 24;

    public AbstractBrowserPane() {
        // Called during the superclass constructor, before any subclass field initializers run, so
        // implementations must not rely on subclass instance state.
        final String browserPath = htmlPath();
        this.setLayout(new BorderLayout());

        new SwingWorker<Browser, Void>() {
            @Override
            protected Browser doInBackground() throws Exception {
                // 在后台线程中创建浏览器
                return BrowserCreator.createBrowser(browserPath, createJSCallJavaBridge());
            }

            @Override
            public void done() {
                try {
                    // get() rethrows any failure from doInBackground; the catch below logs it and
                    // leaves the pane empty.
                    browserView = BrowserView.newInstance(get());
                    BrowserCreator.addFileOpenCallback(browserView);
                    // If present, this panel is already placed at NORTH; it is returned so the
                    // debug toolbar can be nested inside it.
                    JPanel exploreterPanel = addExplorerPluginPreviewButton();
                    if (DesignerEnvManager.getEnvManager().isOpenDebug()) {
                        UIToolbar toolbarForDev = new UIToolbar();
                        // Keeps the toolbar's natural width but fixes its height at
                        // TOOLBAR_HEIGHT.
                        toolbarForDev.setPreferredSize(new Dimension((int) toolbarForDev.getPreferredSize().getWidth(), TOOLBAR_HEIGHT));
                        UIButton debuggerButton = new UIButton(Toolkit.i18nText("Fine-Design_Basic_Open_Debug_Window"));
                        toolbarForDev.add(debuggerButton);
                        UIButton resetButton = new UIButton(Toolkit.i18nText("Fine-Design_Basic_Reload"));
                        toolbarForDev.add(resetButton);
                        UIButton dosth = new UIButton("do sth");
                        toolbarForDev.add(dosth);

                        debuggerButton.addActionListener(e1 -> showDebuggerDialog(browserView)
                        );
                        // Calls htmlPath again, so a subclass whose address changes reloads the
                        // current one.
                        resetButton.addActionListener(e1 -> browserView.getBrowser().navigation().loadUrl(htmlPath()));
                        dosth.addActionListener(e1 -> DEVOperateHelper.doSth());
                        AbstractBrowserPane.this.add(browserView, BorderLayout.CENTER);

                        // BorderLayout's NORTH holds one component, so when explorer buttons exist
                        // the toolbar goes into that panel's CENTER (buttons sit at EAST) rather
                        // than replacing it.
                        if (exploreterPanel != null) {
                            exploreterPanel.add(toolbarForDev, BorderLayout.CENTER);

                            AbstractBrowserPane.this.add(exploreterPanel, BorderLayout.NORTH);
                        } else {
                            AbstractBrowserPane.this.add(toolbarForDev, BorderLayout.NORTH);
                        }

                        if (EnvManager.showDevToolsAtBegin()) {
                            showDebuggerDialog(browserView);
                        }
                    } else {
                        AbstractBrowserPane.this.add(browserView, BorderLayout.CENTER);
                    }
                    // Components are added after the pane may already be shown, so the layout must
                    // be recomputed.
                    AbstractBrowserPane.this.revalidate();
                    // Runs only after browserView is set, so subclasses can register browser
                    // callbacks here.
                    initListener();
                    // 在下一个swing绘制循环后让浏览器获得焦点
                    SwingUtilities.invokeLater(() -> browserView.requestFocus());
                } catch (Exception e) {
                    FineLoggerFactory.getLogger().error(e.getMessage(), e);
                }
            }
        }.execute();
    }

    /**
     * Returns null when the explorer plugin is missing or reports no names; otherwise it builds
     * one button per name.
     */
    private JPanel addExplorerPluginPreviewButton() {
        if (!ExplorerWebPreviewBridge.hasPlugin()) {
            return null;
        }

        Set<String> explorerNames = ExplorerWebPreviewBridge.getAllExplorerNames();
        if (explorerNames == null || explorerNames.isEmpty()) {
            return null;
        }

        JPanel exploreterPanel = new JPanel();
        exploreterPanel.setLayout(new BorderLayout());
        UIToolbar toolbar = new UIToolbar();
        explorerNames.forEach(name -> {
            UIButton button = new UIButton(name);
            button.setForeground(new Color(67, 86, 255));

            button.addActionListener(e -> {
                DuchampLoggerFactory.getTemplateLogger().info("fvs preview in explorer: {}", name);
                ExplorerWebPreviewBridge.preview(name);
            });
            toolbar.add(button);
        });

        exploreterPanel.add(toolbar, BorderLayout.EAST);
        // Besides returning the panel, this places it at NORTH of the pane as a side effect.
        this.add(exploreterPanel, BorderLayout.NORTH);
        return exploreterPanel;
    }

    //一些监听可以在子类里面去写
    protected void initListener() {
    }

    /**
     * Popups are opened in the system browser and suppressed inside JxBrowser. This must be called
     * only after browserView exists.
     */
    protected void setCreatePopupCallback() {
        browserView.getBrowser().set(CreatePopupCallback.class, params -> {
            CreatePopupCallback.Params e = (CreatePopupCallback.Params) params;
            BrowseUtils.browser(e.targetUrl());
            return CreatePopupCallback.Response.suppress();
        });
    }

    /**
     * 通过子类来确定JSCallJavaBridge实现类
     *
     * @return JSCallJavaBridge实现类
     */
    protected abstract Object createJSCallJavaBridge();


    /**
     * Opens a second browser from the same engine and points it at the remote DevTools address; if
     * no such address is present, the dialog stays blank.
     */
    private void showDebuggerDialog(BrowserView browserView) {
        JDialog dialog = new JDialog(SwingUtilities.getWindowAncestor(AbstractBrowserPane.this));
        Browser secBrowser = browserView.getBrowser().engine().newBrowser();
        final BrowserView secView = BrowserView.newInstance(secBrowser);
        dialog.add(secView, BorderLayout.CENTER);
        dialog.setSize(new Dimension(800, 400));
        GUICoreUtils.centerWindow(dialog);
        dialog.setVisible(true);
        // DISPOSE_ON_CLOSE makes closing dispose the dialog, which is what fires windowClosed and
        // frees the second browser.
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                super.windowClosed(e);
                BrowserCreator.disposeBrowser(secView);
            }
        });

        browserView.getBrowser().devTools().remoteDebuggingUrl().ifPresent(url -> secBrowser.navigation().loadUrl(url));
    }

    /**
     * 具体实现类的页面地址
     */
    protected abstract String htmlPath();

    public void dispose() {
        if (browserView != null) {
            // The two events give page scripts a chance to run their cleanup handlers before the
            // browser is destroyed.
            BrowserCreator.executeJavaScript("window.dispatchEvent(new Event('pagehide'))", browserView);
            BrowserCreator.executeJavaScript("window.dispatchEvent(new Event('unload'))", browserView);
            try {
                // Blocks the calling thread for 200 ms as a fixed grace period for those handlers.
                Thread.currentThread();
                // 等待js执行完
                Thread.sleep(200);
            } catch (Exception ignore) {
            }
            BrowserCreator.disposeBrowser(browserView);
        }
    }

    /**
     * 清除jxbrowser临时文件
     */
    public void clearCache() {
        // Crash files are kept when the environment asks for them; otherwise the whole JxBrowser
        // temp directory is deleted, with errors ignored.
        if (!EnvManager.keepJxBrowserCrashFile()) {
            FileUtils.deleteQuietly(new File(PluginLifecycleMonitor.JX_TMP));
        }

    }

    /**
     * Returns null while the browser is not yet created.
     */
    public <T> T executeJavaScript(String javaScript) {
        if (browserView != null) {
            return BrowserCreator.executeJavaScript(javaScript, browserView);
        }
        return null;
    }

    public void reloadUrl(String tmpUrl) {
        if (browserView != null) {
            DuchampLoggerFactory.getTemplateLogger().info("fvs reloadUrl: {}", tmpUrl);
            browserView.getBrowser().navigation().loadUrl(tmpUrl);
        }
    }

    /**
     * Besides reloading the page, this hides the chart edit dialog.
     */
    public void reload() {
        reloadUrl();
        ChartEditDialog.getInstance().hidden();
    }

    public void reloadUrl() {
        reloadUrl(htmlPath());
    }

    protected String title4PopupWindow() {
        return "";
    }

}
