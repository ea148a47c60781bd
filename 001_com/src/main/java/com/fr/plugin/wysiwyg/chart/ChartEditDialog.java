/*
 * Keeps one floating, undecorated, non-modal dialog, owned by the designer frame, that holds the
 * chart property pane and lies over the chart configuration panel of the edit pane. Show, hide and
 * populate requests go onto a single-thread executor and are each passed to
 * UIUtil.invokeAndWaitIfNeeded, so they run in the order they were made. Bounds come from a
 * rectangle and scale fetched through the JS bridge on a SwingWorker and are then applied, and
 * moving the designer frame triggers this again. Edits from the pane come back through
 * attributeChange and are written back through a debounced task. Static listeners hide the dialog
 * before a workspace switch or when this plugin's running state changes, and stopListen removes
 * them.
 */
package com.fr.plugin.wysiwyg.chart;

import com.fr.chart.chartattr.ChartCollection;
import com.fr.concurrent.FineExecutors;
import com.fr.concurrent.NamedThreadFactory;
import com.fr.design.DesignerEnvManager;
import com.fr.design.dialog.UIDialog;
import com.fr.design.file.HistoryTemplateListCache;
import com.fr.design.gui.chart.BaseChartPropertyPane;
import com.fr.design.gui.chart.ChartEditPaneActionListener;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.module.DesignModuleFactory;
import com.fr.design.ui.util.UIUtil;
import com.fr.event.Event;
import com.fr.event.EventDispatcher;
import com.fr.event.Listener;
import com.fr.general.GeneralContext;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.context.PluginContext;
import com.fr.plugin.observer.PluginEvent;
import com.fr.plugin.observer.PluginEventListener;
import com.fr.plugin.wysiwyg.ContextUtils;
import com.fr.plugin.wysiwyg.DebouncedRunnable;
import com.fr.plugin.wysiwyg.DesignerUtils;
import com.fr.plugin.wysiwyg.preview.jxbrowser.javacalljs.JavaCallJSBridge;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.collections.combination.Pair;
import com.fr.stable.os.OperatingSystem;
import com.fr.workspace.Workspace;
import com.fr.workspace.WorkspaceEvent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

public class ChartEditDialog extends UIDialog implements ChartEditPaneActionListener {
    private static final int INIT_TOP = 160;
    private static final int INIT_BORDER = 4;
    /**
     * Fixed dialog width; resetPosAndSize widens the dialog by adding equal left and right border
     * space.
     */
    private static final int WIDTH = 278;
    /**
     * Scaled by dpi, then added to y and taken off the height of the configuration rectangle.
     */
    private static final int EDITOR_TOOLBAR_HEIGHT = 44;
    private BaseChartPropertyPane chartPropertyPane;
    private ChartCollection chartCollection;
    /**
     * Created on the first attributeChange; resetDebounce flushes it and sets it back to null.
     */
    private DebouncedRunnable debouncedRunnable;
    /**
     * Last value asked of delaySetFocusable, so repeated requests for the same value are skipped;
     * false matches the state set in the constructor.
     */
    private Boolean lastFocusable = false;
    /**
     * The one thread keeps queued show, hide and populate tasks in order; dispose shuts it down.
     */
    private final ExecutorService executorService = FineExecutors.newSingleThreadExecutor(new NamedThreadFactory("ChartEditDialog"));
    private static final Listener<Workspace> WORKSPACE_LISTENER = new Listener<Workspace>() {
        @Override
        public void on(Event event, Workspace param) {
            ChartEditDialog.getInstance().hidden();
        }
    };

    private static final PluginEventListener PLUGIN_EVENT_LISTENER = new PluginEventListener() {
        public void on(PluginEvent event) {
            ChartEditDialog.getInstance().hidden();
        }
    };

    static {
        // Runs once, when the class is initialised; the plugin filter lets through only a context
        // whose ID equals this plugin's id.
        EventDispatcher.listen(WorkspaceEvent.BeforeSwitch, WORKSPACE_LISTENER);
        GeneralContext.listenPluginRunningChanged(PLUGIN_EVENT_LISTENER,
                context -> isCurrentPluginContext((PluginContext) context));
    }

    /**
     * Refits the dialog when the designer frame moves, but only while the JS bridge is not
     * disposed.
     */
    private ComponentAdapter componentAdapter = new ComponentAdapter() {
        @Override
        public void componentMoved(ComponentEvent e) {
            super.componentMoved(e);
            if (!DesignerUtils.getJavaCallJSBridge().isDisposed()) {
                resetPosAndSize();
            }
        }
    };

    public static ChartEditDialog getInstance() {
        // Holder idiom: the dialog is built when getInstance is first called, and class
        // initialisation makes that happen once.
        return ChartEditDialogHolder.instance;
    }

    public static void stopListen() {
        EventDispatcher.stopListen(WORKSPACE_LISTENER);
        GeneralContext.stopListenPlugin(PLUGIN_EVENT_LISTENER);
    }

    private ChartEditDialog() {
        super(DesignerContext.getDesignerFrame());
        setUndecorated(true);
        // Starts non-focusable; delaySetFocusable changes this later.
        setFocusableWindowState(false);
        setModal(false);
        // 添加的面板
        JPanel panel = (JPanel) getContentPane();
        panel.setLayout(new BorderLayout());
        // 边框
        resetBorder(INIT_BORDER);
        // 图表属性面板
        chartPropertyPane = DesignModuleFactory.getChartPropertyPane();
        // 初始大小,宽度固定
        chartPropertyPane.setPreferredSize(new Dimension(270, 0));
        // 设置窗口内容
        addChartPane();
        // WIDTH 278 equals the pane's preferred width of 270 plus two INIT_BORDER sides of 4.
        initSize();
        initPos();

        // 设计器窗口移动时调整对话框的位置
        addMainFrameMoveListener();
        // 不可改变大小
        setResizable(false);
    }


    /**
     * 延迟500毫秒设置窗口是否可获得焦点
     *
     * @param b 窗口是否可获得焦点
     */
    public void delaySetFocusable(boolean b) {
        // Acts only while visible and when the value changes; the new state is applied 500 ms
        // later on a separate thread.
        if (isVisible() && lastFocusable != b) {
            lastFocusable = b;
            FineExecutors.shutdown("ChartEditDialog.delaySetFocusable");
            FineExecutors.newThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // If the sleep is interrupted, the stack trace is printed and the state is
                        // still applied.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    ChartEditDialog.this.setFocusableWindowState(b);
                }
            }, "ChartEditDialog.delaySetFocusable").start();
        }
    }

    public void addChartPane() {
        JPanel panel = (JPanel) getContentPane();
        // Swing takes a component off its previous parent before adding it, so calling this again
        // does not create a copy.
        panel.add(chartPropertyPane, BorderLayout.CENTER);
    }

    /**
     * 初始化创建dialog时不要显示，操作显示或隐藏的话，使用此方法
     */
    public void showChartDialog() {
        executorService.execute(wrapRunnable(this::showImmediately));
    }


    public void showImmediately() {
        addChartPane();
        resetPosAndSize();
        setVisible(true);

        // Must come after setVisible(true), because delaySetFocusable does nothing while the
        // dialog is hidden.
        delaySetFocusable(false);
    }

    public void hidden() {
        executorService.execute(wrapRunnable(this::hiddenImmediately));
    }

    public void hiddenImmediately() {
        // Windows owned by this dialog, such as popups opened from the pane, are hidden together
        // with it.
        for (Window window : this.getOwnedWindows()) {
            window.setVisible(false);
        }
        setVisible(false);
    }

    private void addMainFrameMoveListener() {
        DesignerContext.getDesignerFrame().addComponentListener(componentAdapter);
    }

    public void removeMainFrameMoveListener() {
        DesignerContext.getDesignerFrame().removeComponentListener(componentAdapter);
    }

    public boolean containsPos(double x, double y) {
        // Edges count as inside: at x 100 with width 278, any x from 100 to 378 matches.
        return x >= this.getX() && x <= this.getX() + this.getWidth() && y >= this.getY() && y <= this.getY() + this.getHeight();
    }

    public void resetPosAndSize(Pair<Rectangle, Float> configPaneRect) {
        // 低于Java 11时，在Windows或麒麟系统上位置和大小需乘以dpi比例
        boolean isOldJavaVersion = StableUtils.getMajorJavaVersion() < 11;
        boolean isWindowsOrKylin = OperatingSystem.isWindows() || isKylinOs();
        // The scale is used only on Windows or Kylin under Java before 11; otherwise 1.
        final float dpi = isWindowsOrKylin && isOldJavaVersion ? configPaneRect.getSecond() : 1F;

        Rectangle rectangle = configPaneRect.getFirst();
        // With dpi 1 and a configuration width of 300: (300 - 278) / 2 = 11, so the border becomes
        // 15 and the dialog width 278 + 22 = 300. The int cast comes before the halving, so an odd
        // difference loses one pixel.
        final int left = (int) (rectangle.getWidth() * dpi - WIDTH) / 2;
        resetBorder(left + INIT_BORDER);

        // getLocationOnScreen needs the edit pane to be showing on screen.
        final Point editorPoint = DesignerUtils.getCurrentDuchampEditPane().getLocationOnScreen();

        final int debugTop;
        if (DesignerEnvManager.getEnvManager().isOpenDebug()) {
            // 开启B/S调试, 页签会往下移20px, 需要加上
            debugTop = 20;
        } else {
            debugTop = 0;
        }
        // 配置面板的位置加上编辑面板在屏幕上的位置
        final int x = (int) (editorPoint.getX() + rectangle.x * dpi);
        // The dialog starts below the editor toolbar, plus 20 px in debug mode.
        final int y = (int) (editorPoint.getY() + rectangle.y * dpi + EDITOR_TOOLBAR_HEIGHT * dpi + debugTop);
        setLocation(x, y);

        final int width = WIDTH + 2 * left;
        // With dpi 1, a rectangle 600 high gives 600 - 44 = 556.
        final int height = (int) (rectangle.getHeight() * dpi - EDITOR_TOOLBAR_HEIGHT * dpi);
        setSize(width, height);
    }

    private static boolean isKylinOs() {
        final String detailedString = OperatingSystem.getOperatingSystem().getDetailedString();
        // An empty detail string counts as not Kylin; the match ignores case and looks for a
        // substring.
        if (StringUtils.isNotEmpty(detailedString)) {
            return StringUtils.contains(detailedString.toUpperCase(), "KYLIN");
        }
        return false;
    }

    /**
     * 窗口移动或者图表大小变动后重置dialog位置、大小
     */
    public void resetPosAndSize() {
        // Nothing is fetched while hidden.
        if (!isVisible()) {
            return;
        }

        new SwingWorker<Pair<Rectangle, Float>, Void>() {
            @Override
            protected Pair<Rectangle, Float> doInBackground() {
                // The bridge query runs off the event thread; done() then queues the result again
                // with invokeLater.
                return DesignerUtils.getJavaCallJSBridge().getChartConfigPanelRect();
            }

            @Override
            protected void done() {
                try {
                    final Pair<Rectangle, Float> twoTuple = get();
                    SwingUtilities.invokeLater(() -> {
                        // A null rectangle leaves the bounds as they are; failures are only logged
                        // at info level.
                        if (twoTuple != null) {
                            resetPosAndSize(twoTuple);
                        }
                    });
                } catch (InterruptedException | ExecutionException e) {
                    FineLoggerFactory.getLogger().info(e.getMessage(), e);
                }
            }
        }.execute();
    }

    private void resetBorder(final int borderVal) {
        JPanel panel = (JPanel) getContentPane();
        // Only the left and right sides get space, which centres the fixed-width pane.
        panel.setBorder(BorderFactory.createEmptyBorder(0, borderVal, 0, borderVal));
    }

    private void initPos() {
        Rectangle rectangle = DesignerContext.getDesignerFrame().getBounds();
        Dimension screenSize = rectangle.getSize();
        // The variable holds the frame's size, not the screen's, so the dialog sits at the frame's
        // right edge, 160 px below its top.
        setLocation(rectangle.x + screenSize.width - WIDTH, rectangle.y + INIT_TOP);
    }

    private void initSize() {
        Rectangle rectangle = DesignerContext.getDesignerFrame().getBounds();
        Dimension screenSize = rectangle.getSize();
        // A 900 px tall frame gives a 740 px tall dialog.
        setSize(WIDTH, screenSize.height - INIT_TOP);
    }

    public JPanel getChartPropertyPane() {
        return chartPropertyPane;
    }

    public ChartCollection getChartCollection() {
        return chartCollection;
    }

    public void resetDebounce() {
        // Flushes any pending write-back, then drops the runnable so the next attributeChange
        // builds a new one.
        if (debouncedRunnable != null) {
            debouncedRunnable.flush();
            debouncedRunnable = null;
        }
    }

    @Override
    public void dispose() {
        removeMainFrameMoveListener();
        super.dispose();

        // Shutting down the executor lets tasks already queued finish but accepts no new ones.
        this.executorService.shutdown();
    }

    // 更新图表中的数据集名称并重新加载属性面板
    public void renameTableData(String oldName, String newName) {
        // chartCollection must already be set by populate or attributeChange, or this throws
        // NullPointerException.
        chartCollection.renameTableData(oldName, newName);
        populate(chartCollection);
    }

    public void populate(ChartCollection chartCollection) {
        // The field is set inside the queued task, so getChartCollection shows the new collection
        // only after the task has run.
        executorService.execute(wrapRunnable(() -> {
            ChartEditDialog.this.chartCollection = chartCollection;
            if (chartPropertyPane.getChartEditPane() != null) {
                // The listener is taken off the old edit pane before repopulating, so it is not
                // registered twice on the same pane.
                chartPropertyPane.getChartEditPane().removeChartEditPaneActionListener(this);
            }
            chartPropertyPane.populateChartPropertyPane(chartCollection, HistoryTemplateListCache.getInstance().getCurrentEditingTemplate());
            chartPropertyPane.revalidate();
            chartPropertyPane.getChartEditPane().addChartEditPaneActionListener(this);
        }));
    }

    @Override
    public void checkValid() throws Exception {
    }

    /**
     * 回写
     *
     * @param chartCollection 修改后的图表集合
     */
    @Override
    public void attributeChange(ChartCollection chartCollection) {
        // The debounced task reads getChartCollection when it fires, so after a burst of edits the
        // latest collection is written within the 1000 ms window.
        this.chartCollection = chartCollection;
        if (debouncedRunnable == null) {
            debouncedRunnable = new DebouncedRunnable(() -> {
                // Geo-land mode writes back through a static bridge call; otherwise the value goes
                // to the chart widget.
                if (DesignerUtils.getCurrentJDuchamp().geoLandMode()) {
                    JavaCallJSBridge.setGeoLandValue(getChartCollection(), DesignerUtils.getCurrentJDuchamp());
                } else {
                    DesignerUtils.getJavaCallJSBridge().setChartWidgetValue(getChartCollection(), null);
                }
            }, "ChartEditDialog", 1000L);
        }
        debouncedRunnable.run();
    }

    private Runnable wrapRunnable(final Runnable runnable) {
        return () -> {
            UIUtil.invokeAndWaitIfNeeded(runnable);
        };
    }

    private static boolean isCurrentPluginContext(PluginContext context) {
        return ContextUtils.getPluginId().equals(context.getID());
    }

    /**
     * Loaded only on the first getInstance call, which builds the dialog lazily.
     */
    private static final class ChartEditDialogHolder {

        static final ChartEditDialog instance = new ChartEditDialog();
    }


}
