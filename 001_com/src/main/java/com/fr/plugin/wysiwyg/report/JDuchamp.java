/*
 * Hosts an editable template inside the designer frame. A card-layout center panel switches
 * between several panes: a browser editor, a new-template creation page, an element-case
 * (WORKBOOK) report editor, and per-widget browser editors. currentMode decides which card, menus,
 * toolbars and save path apply. The switchTo methods set the widget fields and the mode, then call
 * refreshCenter, and roll the fields back when it throws. Saving runs checkBeforeSave, which
 * flushes the open widget and the browser store into the template, then export, which writes the
 * edit cache and zips it from a source path (temp copy, original file or editing file) to the
 * target path. Static rename and template-init listeners are shared by all instances and replaced
 * on each open.
 */
package com.fr.plugin.wysiwyg.report;

import com.finebi.cbb.utils.CompareUtils;
import com.fr.base.Parameter;
import com.fr.base.TableData;
import com.fr.base.chart.exception.ChartNotFoundException;
import com.fr.base.svg.IconUtils;
import com.fr.base.theme.TemplateTheme;
import com.fr.base.theme.TemplateThemeCompatible;
import com.fr.base.theme.TemplateThemeConfig;
import com.fr.base.theme.settings.ThemedColorScheme;
import com.fr.chart.base.ChartBaseUtils;
import com.fr.chartx.TwoTuple;
import com.fr.design.DesignModelAdapter;
import com.fr.design.actions.TableDataSourceAction;
import com.fr.design.actions.core.ActionFactory;
import com.fr.design.actions.core.WorkBookSupportable;
import com.fr.design.actions.edit.RedoAction;
import com.fr.design.actions.edit.UndoAction;
import com.fr.design.actions.file.SaveAsTemplateAction;
import com.fr.design.base.mode.DesignModeContext;
import com.fr.design.base.mode.DesignerMode;
import com.fr.design.data.DesignTableDataManager;
import com.fr.design.data.datapane.TableDataTreePane;
import com.fr.design.designer.TargetComponent;
import com.fr.design.dialog.FineJOptionPane;
import com.fr.design.dialog.UIDialog;
import com.fr.design.event.TargetModifiedEvent;
import com.fr.design.event.TargetModifiedListener;
import com.fr.design.file.HistoryTemplateListCache;
import com.fr.design.fit.NewUIModeCellElementPainter;
import com.fr.design.fun.PreviewProvider;
import com.fr.design.fun.PropertyItemPaneProvider;
import com.fr.design.gui.frpane.HyperlinkGroupPane;
import com.fr.design.gui.frpane.HyperlinkGroupPaneActionProvider;
import com.fr.design.gui.frpane.HyperlinkGroupType;
import com.fr.design.gui.ibutton.UIButton;
import com.fr.design.gui.imenu.UIMenuItem;
import com.fr.design.gui.itoolbar.UIToolbar;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.AuthorityEditPane;
import com.fr.design.mainframe.CenterRegionContainerPane;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.DesignerFrame;
import com.fr.design.mainframe.DesignerFrameFileDealerPane;
import com.fr.design.mainframe.DesignerUIModeConfig;
import com.fr.design.mainframe.EastRegionContainerPane;
import com.fr.design.mainframe.ElementCasePane;
import com.fr.design.mainframe.JDashboard;
import com.fr.design.mainframe.JTemplate;
import com.fr.design.mainframe.JTemplateEvent;
import com.fr.design.mainframe.JTemplateProvider;
import com.fr.design.mainframe.PaneHolder;
import com.fr.design.mainframe.chart.mode.ChartEditContext;
import com.fr.design.mainframe.chart.mode.ChartEditMode;
import com.fr.design.mainframe.form.FormECCompositeProvider;
import com.fr.design.mainframe.form.FormECDesignerProvider;
import com.fr.design.mainframe.template.info.TemplateProcessInfo;
import com.fr.design.mainframe.toolbar.VcsScene;
import com.fr.design.menu.KeySetUtils;
import com.fr.design.menu.MenuDef;
import com.fr.design.menu.NameSeparator;
import com.fr.design.menu.ShortCut;
import com.fr.design.menu.ToolBarDef;
import com.fr.design.module.DesignModuleFactory;
import com.fr.design.utils.TemplateUtils;
import com.fr.design.worker.save.CallbackSaveWorker;
import com.fr.event.Event;
import com.fr.event.EventDispatcher;
import com.fr.event.Listener;
import com.fr.file.FILE;
import com.fr.file.FILEChooserPane;
import com.fr.file.FileFILE;
import com.fr.file.MemFILE;
import com.fr.file.filter.ChooseFileFilter;
import com.fr.form.FormElementCaseProvider;
import com.fr.form.ui.ElementCaseEditor;
import com.fr.general.IOUtils;
import com.fr.invoke.Reflect;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.app.reuse.extension.JxBrowserExtensionManager;
import com.fr.plugin.wysiwyg.DesignerUtils;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.FVSConfig;
import com.fr.plugin.wysiwyg.FVSTheme;
import com.fr.plugin.wysiwyg.MaskUtils;
import com.fr.plugin.wysiwyg.TemplateVisitModeUtils;
import com.fr.plugin.wysiwyg.chart.ChartEditDialog;
import com.fr.plugin.wysiwyg.common.UnCoreProcessHelper;
import com.fr.plugin.wysiwyg.comps.session.StopEditAndOpenBackupTplDialog;
import com.fr.plugin.wysiwyg.constants.Constants;
import com.fr.plugin.wysiwyg.env.EnvManager;
import com.fr.plugin.wysiwyg.focuspoint.FineVisFocusPointHelper4Designer;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.plugin.wysiwyg.io.exception.DuchampLoggerFactory;
import com.fr.plugin.wysiwyg.io.fvs.edit.AnalysisFileHelper;
import com.fr.plugin.wysiwyg.io.fvs.edit.FVSFileOperateWrapper4Edit;
import com.fr.plugin.wysiwyg.io.fvs.edit.InitialTempTplHelper;
import com.fr.plugin.wysiwyg.menu.CloseCurrentDuchampAction;
import com.fr.plugin.wysiwyg.performance.EditPerformanceMeasureBean;
import com.fr.plugin.wysiwyg.preview.AbstractBrowserEditPane;
import com.fr.plugin.wysiwyg.preview.BaseNewDuchampTemplatePane;
import com.fr.plugin.wysiwyg.preview.DesignerPreviewUtils;
import com.fr.plugin.wysiwyg.preview.DuchampTemplateEditPane;
import com.fr.plugin.wysiwyg.preview.FVSMobilePreview;
import com.fr.plugin.wysiwyg.preview.GeoLandEditPane;
import com.fr.plugin.wysiwyg.preview.PreviewProgressMonitor;
import com.fr.plugin.wysiwyg.preview.PreviewUtils;
import com.fr.plugin.wysiwyg.preview.SwitchingJDuchamp;
import com.fr.plugin.wysiwyg.preview.jxbrowser.javacalljs.JavaCallJSBridge;
import com.fr.plugin.wysiwyg.preview.jxbrowser.javacalljs.JavaCallJSBridgeProvider;
import com.fr.plugin.wysiwyg.preview.jxbrowser.javacalljs.JavaCallJSBridgeV7;
import com.fr.plugin.wysiwyg.remote.DuchampOperate;
import com.fr.plugin.wysiwyg.remote.DuchampRPC4DesignerHelper;
import com.fr.plugin.wysiwyg.report.hyperlink.DuchampHyperlinkGroup;
import com.fr.plugin.wysiwyg.version.CompatibleType;
import com.fr.plugin.wysiwyg.version.FVSVersionManager;
import com.fr.plugin.wysiwyg.version.TemplateVersionAttrMark;
import com.fr.plugin.wysiwyg.web.compute.pre.PrecomputeHelper;
import com.fr.plugin.wysiwyg.web.controller.TplThreadLocalUtils;
import com.fr.report.cell.Elem;
import com.fr.report.cell.TemplateCellElement;
import com.fr.report.cell.cellattr.CellImage;
import com.fr.report.elementcase.ElementCase;
import com.fr.report.fit.ReportFitAttr;
import com.fr.report.worksheet.FormElementCase;
import com.fr.stable.ArrayUtils;
import com.fr.stable.ProductConstants;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.bridge.StableFactory;
import com.fr.stable.collections.combination.Pair;
import com.fr.stable.os.OperatingSystem;
import com.fr.workspace.WorkContext;
import com.fr.workspace.server.lock.TplOperator;
import com.teamdev.jxbrowser.js.JsPromise;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.NotNull;

public class JDuchamp extends JTemplate<DuchampTemplate, DuchampUndoState>
        implements JDashboard {
    /**
     * Returned by getTemplateTabOperatorType. deactivateTemplate(JTemplate) compares it with the
     * incoming template's type to decide whether the frame layout must be reset or only the chart
     * dialog hidden.
     */
    public static final String FVS_TAB_OPERATOR = "FVSTabOperator";
    /**
     * Selects the center card, the menus, the toolbars and the save path. It starts as EDITOR, and
     * the one-argument constructor turns it into CREATE.
     */
    private Mode currentMode = Mode.EDITOR;
    /**
     * Created together with centerPane in initCenterPaneIfNeed. Every card is added under its Mode
     * name, so cardLayout.show(centerPane, mode.toString()) selects it.
     */
    private CardLayout cardLayout;
    private JPanel centerPane;
    private DuchampTemplateEditPane editPane;
    /**
     * Designer for the element case being edited, set by showReportEditor. It is not cleared when
     * returning to EDITOR, which is why the menu, toolbar and undo methods also check currentMode
     * before using it.
     */
    private FormECDesignerProvider elementCaseDesign;
    /**
     * Fit settings read from the widget in showReportEditor. saveElementCase writes them back with
     * fit font turned off.
     */
    private ReportFitAttr elementCaseFitAttr;
    /**
     * Composite card wrapping elementCaseDesign. showReportEditor removes the previous one from
     * centerPane before building a new one.
     */
    protected FormECCompositeProvider reportComposite;
    private GeoLandEditPane geoLandEditPane;
    /**
     * Browser panes for COMMON widgets and for the creation page. Each dispose helper nulls its
     * field after disposing, so null means no live browser.
     */
    private AbstractBrowserEditPane commonEditPane;
    private AbstractBrowserEditPane createPane;
    /**
     * Identify the widget opened in WORKBOOK, COMMON or GEO_LAND mode. The switchTo methods set
     * them before refreshCenter and clear them again if it throws.
     */
    private String currentWidgetName;
    private String currentWidgetID;
    private String currentWidgetFileName;
    private String currentWidgetHtmlPath;
    /**
     * Monitor shared by waitExitWidget and notifyExitWidget. A waiter is released by a notify or
     * after 30 seconds.
     */
    private final Object exitWidgetLock = new Object();
    /**
     * Random name of the temp copy used by a newly created template. A non-empty value makes
     * isInitial true; deleteTempFile nulls it after the first successful save or when closing.
     */
    private String tempFileName;
    /**
     * File being edited when a save-as starts. Non-null makes isSaveAs true, so getFromAndToFile
     * reads from this file's cache. cleanAndReloadAfterExport clears it after a successful
     * save-as.
     */
    private FILE originalFile;
    /**
     * Read only by whenClose: while true, closing removes the template's edit cache, or its temp
     * copy for a never-saved template.
     */
    private boolean deleteCache = true;
    /**
     * Blank card registered under Mode.SWITCHING. activeOldJTemplate shows it while templates are
     * being swapped.
     */
    private JPanel switchingPanel = new JPanel();
    /**
     * Hyperlink group type registered before entering WORKBOOK mode. switchToEditor registers it
     * again when leaving that mode.
     */
    private HyperlinkGroupType oldHyperlinkGroup;
    /**
     * Focus points queued by addFocusPointWithoutTemplateID. export replays them through
     * recordFocusPointWithoutTemplateID after the first save of a new template.
     */
    private List<Pair<String, Object>> focusPointPairs = new ArrayList<>();
    public JavaCallJSBridgeProvider javaCallJSBridgeProvider;
    /**
     * True while activeOldJTemplate swaps templates. center4DesignerFrame then runs only the light
     * refreshAfterSwitchJDuchamp instead of rebuilding panes through refreshCenter.
     */
    private boolean switching = false;
    /**
     * When true, resetState leaves the east pane hidden and recordPerformanceFocusPoint submits
     * nothing on close.
     */
    private boolean closeFVSThenOpenFVS = false;

    /**
     * Static, so one listener of each kind is registered across all instances. Opening any
     * instance replaces them, and closing any instance removes and nulls them.
     */
    private static Listener<TwoTuple<String, String>> RENAME_LISTER;
    private static Listener<JTemplate> INIT_LISTENER;

    /**
     * Per-instance bean that initTempFileName marks as a created template. Edit timing in
     * initOthers and recordPerformanceFocusPoint uses
     * EditPerformanceMeasureBean.getCurrentInstance instead of this field.
     */
    private EditPerformanceMeasureBean performanceMeasureBean = new EditPerformanceMeasureBean();

    /**
     * Backup file name fixed when an existing template is opened, so the version info at open time
     * names the backup. New templates leave it null, and getBackupPath builds a name on demand.
     */
    private String backupTplName;
    /**
     * Number of stack frames that fireTargetModified inspects.
     */
    private static final int FIVE = 5;

    public void setCurrentWidgetFileName(String currentWidgetFileName) {
        this.currentWidgetFileName = currentWidgetFileName;
    }

    /**
     * Card names of the center panel. SWITCHING is only the placeholder card and is never assigned
     * to currentMode.
     */
    public enum Mode {
        CREATE,
        EDITOR,
        WORKBOOK,
        GEO_LAND,
        COMMON,
        SWITCHING;
    }

    /**
     * Creates a new template that opens on the creation page.
     */
    public JDuchamp(String name) {
        this(name, true);
    }

    /**
     * Builds a new in-memory template. The target starts with an empty store, an initial copy is
     * written under a random temp name, and the target's template path points at that copy. The
     * browser editor and getEditPanePath use the copy until the first save.
     */
    public JDuchamp(String name, boolean isNewCreateMode) {
        super(DuchampTemplate.createIgnoreStore(), new MemFILE(name), true);
        initOthers();
        if (isNewCreateMode) {
            currentMode = Mode.CREATE;
        }
        // The temp name must exist before writeInitialTempTpl, which writes the copy under it, and
        // before the template path is joined from it.
        tempFileName = initTempFileName();
        getTarget().setStringStore("");
        InitialTempTplHelper.writeInitialTempTpl(getTarget(), tempFileName);
        getTarget().updateTplPath(
                StableUtils.pathJoin(new String[]{InitialTempTplHelper.initialTempPath(), getTempFileName()}));

    }

    /**
     * Opens an existing file. tempFileName stays null, so isInitial is false and saves read from
     * the editing file's cache rather than a temp copy.
     */
    public JDuchamp(DuchampTemplate duchampTemplate, FILE file) {
        super(duchampTemplate, file);
        initOthers();
        TemplateVersionAttrMark templateVersionAttrMark = getTarget().getTemplateVersionAttrMarkNotNull();
        // 提前赋值 不能重复生成 getBackupName(templateVersionAttrMark)
        backupTplName = getBackupName(templateVersionAttrMark);
    }


    /**
     * Shared by both constructors. Creates the JavaScript bridge that every browser call goes
     * through, and starts the edit timer that recordPerformanceFocusPoint later ends and submits.
     */
    private void initOthers() {
        this.javaCallJSBridgeProvider = new JavaCallJSBridgeV7();

        EditPerformanceMeasureBean.getCurrentInstance()
                .startWatch(EditPerformanceMeasureBean.WatchType.EDIT);
    }

    public JavaCallJSBridgeProvider getJavaCallJSBridgeProvider() {
        return javaCallJSBridgeProvider;
    }

    /**
     * Returns a random UUID followed by Constants.FILE_SUFFIX, for example a 36-character UUID
     * plus the suffix. Concurrent new templates therefore get distinct temp copies.
     */
    private String initTempFileName() {
        this.performanceMeasureBean.setCreateTpl();
        return UUID.randomUUID().toString() + Constants.FILE_SUFFIX;
    }

    public void setCloseFVSThenOpenFVS(boolean closeFVSThenOpenFVS) {
        this.closeFVSThenOpenFVS = closeFVSThenOpenFVS;
    }

    public EditPerformanceMeasureBean getPerformanceMeasureBean() {
        return performanceMeasureBean;
    }

    /**
     * Blocks the caller on exitWidgetLock for at most 30,000 ms. It returns early when
     * notifyExitWidget runs; an interrupt only prints the stack trace and returns.
     */
    private void waitExitWidget() {
        synchronized (exitWidgetLock) {
            try {
                exitWidgetLock.wait(30000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wakes every thread currently waiting in waitExitWidget.
     */
    public void notifyExitWidget() {
        synchronized (exitWidgetLock) {
            exitWidgetLock.notifyAll();
        }
    }

    @Override
    public void setEditingFile(FILE file) {
        editingFILE = file;
    }

    /**
     * Leaving the dashboard editor goes through ecBackToEditor, which saves the element case
     * before the editor card returns.
     */
    @Override
    public void switchToDashBoardEditor() {
        ecBackToEditor();
    }

    /**
     * The rectangle comes from the browser through the bridge, looked up by the current workbook
     * widget ID. The element-case argument is not consulted.
     */
    @Override
    public Rectangle getElementCaseRectangle(FormElementCase elementCase) {
        return javaCallJSBridgeProvider.getWidgetRectangle(currentWidgetID);
    }

    /**
     * Listeners are registered only after the base open event has run.
     */
    @Override
    public void fireJTemplateOpened() {
        super.fireJTemplateOpened();
        addListeners();
    }

    /**
     * The old rename listener is stopped first, so only one static listener stays registered even
     * when several templates open in turn.
     */
    private void addListeners() {
        EventDispatcher.stopListen(RENAME_LISTER);
        RENAME_LISTER = new Listener<TwoTuple<String, String>>() {
            @Override
            public void on(Event event, TwoTuple<String, String> param) {
                // Acts only when the event's first value equals this template's editing path. The
                // second value then becomes the path used by the edit cache, the target, the
                // server helper and the browser, and the browser environment is reloaded from the
                // first value to the second.
                if (param.getFirst().equals(getEditingFILE().getPath())) {
                    DuchampIO.EDIT_CACHE.renameCache(param.getSecond(), param.getFirst());
                    getTarget().updateTplPath(param.getSecond());
                    DuchampRPC4DesignerHelper.updateTplPath(param.getSecond());
                    javaCallJSBridgeProvider.rename(PreviewUtils.getFVSTplFileName(param.getSecond()));
                    javaCallJSBridgeProvider.reloadEnv(param.getFirst(), param.getSecond());
                }
            }
        };
        EventDispatcher.listen(DesignerFrameFileDealerPane.TEMPLATE_RENAME, RENAME_LISTER);

        // A new listener is added on every open and none is removed here. syncDataTable2ServerTpl
        // itself ignores calls unless this template is the one currently being edited.
        DesignTableDataManager.addDsChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                syncDataTable2ServerTpl();
            }
        });

        addInitNormalCptListener();
    }

    /**
     * Runs only in DUCHAMP mode for the template currently being edited. Copies every table data
     * into a map keyed by name and sends the whole map in one fullUpdateTableData call; with no
     * table data an empty map is sent.
     */
    public void syncDataTable2ServerTpl() {
        if (DesignModeContext.isDuchampMode() && this == HistoryTemplateListCache.getInstance().getCurrentEditingTemplate()) {
            HashMap<String, TableData> tableDataMap = new HashMap<>();
            Iterator<String> iterator = getTarget().getTableDataNameIterator();
            while (iterator.hasNext()) {
                String tableDataName = iterator.next();
                TableData tableData = getTarget().getTableData(tableDataName);
                tableDataMap.put(tableDataName, tableData);
            }

            DuchampRPC4DesignerHelper.fullUpdateTableData(tableDataMap);
        }
    }

    /**
     * Unregisters and nulls both static listeners; called from whenClose.
     */
    private void stopListeners() {
        EventDispatcher.stopListen(RENAME_LISTER);
        RENAME_LISTER = null;

        stopInitNormalCptListener();
    }

    private void stopInitNormalCptListener() {
        EventDispatcher.stopListen(INIT_LISTENER);
        INIT_LISTENER = null;
    }

    /**
     * Before any template is initialised, switches design and chart modes back to NORMAL when that
     * template is not a JDuchamp. Once this pane has no parent (it has left the frame), the
     * listener removes itself instead.
     */
    private void addInitNormalCptListener() {
        stopInitNormalCptListener();
        INIT_LISTENER = new Listener<JTemplate>() {
            @Override
            public void on(Event event, JTemplate param) {
                if (!(param instanceof JDuchamp)) {
                    if (JDuchamp.this.getParent() == null) {
                        stopInitNormalCptListener();
                    } else {
                        DesignModeContext.switchTo(DesignerMode.NORMAL);
                        ChartEditContext.switchTo(ChartEditMode.NORMAL);
                    }
                }
            }
        };
        EventDispatcher.listen(JTemplateEvent.BEFORE_TEMPLATE_INIT, INIT_LISTENER);
    }

    /**
     * Parameters come straight from the template; getJTemplateParameters returns the same array.
     */
    @Override
    public Parameter[] getParameters() {
        return getDuchampTemplate().getTemplateParameters();
    }

    @Override
    public Parameter[] getJTemplateParameters() {
        return getParameters();
    }

    public String getTempFileName() {
        return this.tempFileName;
    }

    public DuchampTemplateEditPane getEditPane() {
        return editPane;
    }

    public GeoLandEditPane getGeoLandEditPane() {
        return geoLandEditPane;
    }

    public AbstractBrowserEditPane getCommonEditPane() {
        return commonEditPane;
    }

    public String getCurrentWidgetName() {
        return currentWidgetName;
    }

    public String getCurrentWidgetFileName() {
        return currentWidgetFileName;
    }

    /**
     * True only while a geo-land widget editor is the current mode.
     */
    public boolean geoLandMode() {
        return currentMode == Mode.GEO_LAND;
    }

    /**
     * Removes and disposes the COMMON, GEO_LAND and creation browsers so that only the main editor
     * browser survives. Each is skipped when null, and each dispose helper nulls its field.
     */
    public void closeBrowsersExceptEditor() {
        if (commonEditPane != null) {
            centerPane.remove(commonEditPane);
            disposeCommonBrowser();
        }

        if (geoLandEditPane != null) {
            centerPane.remove(geoLandEditPane);
            disposeGeoLandBrowser();
        }

        if (createPane != null) {
            centerPane.remove(createPane);
            disposeCreateBrowser();
        }
    }

    /**
     * Leaving WORKBOOK rebuilds the center through refreshCenter and restores the saved hyperlink
     * group. If the rebuild fails, the previous mode is restored and the model adapter is left
     * alone. Other modes just show the editor card. The browser focus request is queued on the
     * event thread, so it runs after the card switch.
     */
    public void switchToEditor() {
        Mode lastMode = currentMode;
        currentMode = Mode.EDITOR;

        if (lastMode == Mode.WORKBOOK) {
            DesignModuleFactory.registerHyperlinkGroupType(oldHyperlinkGroup);
            try {
                refreshCenter();
            } catch (Exception e) {
                currentMode = lastMode;
                FineLoggerFactory.getLogger().error("switch to editor error");
                return;
            }
            DesignModelAdapter.setCurrentModelAdapter(getModel());
        } else {
            showEditorPane();
        }
        SwingUtilities.invokeLater(() -> editPane.requestBrowserViewFocus());
    }

    /**
     * fireTargetModified runs before the switch, so entering the report editor marks the template
     * changed. If reading or building the element case fails, the widget fields and mode are reset
     * and an error dialog is shown. Only on success is the current hyperlink group saved and
     * replaced; switchToEditor later restores it.
     */
    public void switchToReportEditor(String elementCaseWidgetName, String workBookID) {
        fireTargetModified();
        currentWidgetName = elementCaseWidgetName;
        currentWidgetID = workBookID;
        currentMode = Mode.WORKBOOK;
        try {
            refreshCenter();
        } catch (Exception e) {
            currentWidgetName = null;
            currentWidgetID = null;
            currentWidgetFileName = null;
            currentMode = Mode.EDITOR;
            String message = handleSwitchToReportEditorErrorMsg(e);
            FineJOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(), message,
                    Toolkit.i18nText("Fine-Design_Basic_Error"), JOptionPane.ERROR_MESSAGE, UIManager.getIcon("OptionPane.errorIcon"));
            FineLoggerFactory.getLogger().error(message);
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return;
        }
        oldHyperlinkGroup = DesignModuleFactory.getHyperlinkGroupType();
        DesignModuleFactory.registerHyperlinkGroupType(new DuchampHyperlinkGroup());
    }

    /**
     * A ChartNotFoundException gets a localized chart message in place of its own text. Either
     * message is then wrapped into the localized switch-error text.
     */
    private static String handleSwitchToReportEditorErrorMsg(Exception e) {
        String message = e instanceof ChartNotFoundException ? Toolkit.i18nText("Fine-Design_Chart_Not_Found_Exception") : e.getMessage();
        return Toolkit.i18nText("FR-Plugin_Duchamp_Switch_Element_Case_Editor_Error", message);
    }

    /**
     * Opens a widget in its own browser page under htmlPath. The widget ID is cleared because only
     * WORKBOOK mode uses it. A failure is logged and the fields and mode roll back to EDITOR, with
     * no dialog.
     */
    public void switchToCommon(String widgetFileName, String widgetName, String htmlPath) {
        currentWidgetFileName = widgetFileName;
        currentWidgetName = widgetName;
        currentWidgetID = null;
        currentMode = Mode.COMMON;
        currentWidgetHtmlPath = htmlPath;
        try {
            refreshCenter();
        } catch (Exception e) {
            currentWidgetFileName = null;
            currentWidgetName = null;
            currentMode = Mode.EDITOR;
            currentWidgetHtmlPath = null;
            FineLoggerFactory.getLogger().error("switch to common error");
        }
    }

    /**
     * Only the file name and mode change here; currentWidgetName keeps whatever value it had
     * before.
     */
    public void switchToGeoLand(String widgetFileName) {
        currentWidgetFileName = widgetFileName;
        currentMode = Mode.GEO_LAND;
        try {
            refreshCenter();
        } catch (Exception e) {
            currentWidgetFileName = null;
            currentMode = Mode.EDITOR;
            FineLoggerFactory.getLogger().error("switch to geoLand editor error");
        }
    }

    /**
     * EDITOR runs the base save, and WORKBOOK writes only the element case through
     * saveElementCase. The browser-widget modes and CREATE save nothing.
     */
    public void saveDirectly() {
        switch (currentMode) {
            case EDITOR:
                super.saveDirectly();
                break;
            case WORKBOOK:
                saveElementCase();
                break;
            default:
                break;
        }
    }

    public boolean isSaved() {
        return isALLSaved();
    }

    /**
     * 同isSaved
     */
    public boolean isALLSaved() {
        // While the creation page is visible the template cannot be saved, so it reports as saved.
        if (!canBeSaved()) {
            return true;
        }
        if (editPane != null) {
            // With a browser editor present, the browser store must also be unchanged. Any
            // Throwable from the bridge falls through to the base result alone.
            try {
                return super.isALLSaved() && !javaCallJSBridgeProvider.storeIsChanged();
            } catch (Throwable e) {
            }
        }
        return super.isALLSaved();
    }

    public TargetComponent getCurrentElementCasePane() {
        if (elementCaseDesign != null) {
            return elementCaseDesign.getEditingElementCasePane();
        }
        return null;
    }

    /**
     * Only the image held by the cell image is stored as the element's value.
     */
    public void setPictureElem(Elem elem, CellImage cellImage) {
        elem.setValue(cellImage.getImage());
    }

    /**
     * Created on first request and reused afterwards.
     */
    @Override
    public TemplateProcessInfo<DuchampTemplate> getProcessInfo() {
        if (processInfo == null) {
            processInfo = new JDuchampProcessInfo(template);
        }
        return processInfo;
    }

    /**
     * Resolution and scale are fixed: the setters below ignore their argument and the getters
     * return 0.
     */
    public void setJTemplateResolution(int resolution) {

    }

    public int getJTemplateResolution() {
        return 0;
    }

    /**
     * Returns a throwaway panel until initCenterPaneIfNeed has built the card panel, then the card
     * panel itself.
     */
    protected JComponent createCenterPane() {
        return centerPane == null ? new JPanel() : centerPane;
    }

    public void setScale(int resolution) {

    }

    public int getScale() {
        return 0;
    }


    protected DesignModelAdapter<DuchampTemplate, ?> createDesignModel() {
        return new DuchampModelAdapter(this);
    }

    /**
     * In WORKBOOK mode with a designer, the undo state snapshots the editing element case and its
     * pane editing state, tagged with report type 3. Every other case records a template-level
     * state.
     */
    @Override
    protected DuchampUndoState createUndoState() {
        if (currentMode == Mode.WORKBOOK && elementCaseDesign != null) {
            DuchampReportUndoState cur = new DuchampReportUndoState(this, elementCaseDesign.getEditingElementCase(),
                    elementCaseDesign.getEditingElementCasePane().createEditingState());
            cur.setFormReportType(3);
            return cur;
        }
        return new DuchampUndoState(this);
    }

    /**
     * A report state reselects its element case in the composite before it becomes the current
     * undo state.
     */
    protected void applyUndoState(DuchampUndoState undoState) {
        if (undoState instanceof DuchampReportUndoState) {
            FormElementCaseProvider elementCase = ((DuchampReportUndoState) undoState).getElementCase();
            reportComposite.setSelectedWidget(elementCase);
        }
        this.undoState = undoState;
    }

    @Override
    public boolean canUndo() {
        // ecUndo的时候, 首先要确保在ec编辑器界面
        boolean inECUndoForm = this.undoState != null &&
                ((DuchampUndoState) undoState).getFormReportType() == 4 &&
                currentMode == Mode.WORKBOOK;
        // Undo is refused while the last state carries report type 4 and the element-case editor
        // is showing. In all other cases the undo manager decides.
        return !inECUndoForm && getUndoManager() != null && getUndoManager().canUndo();
    }

    @Override
    public boolean canRedo() {
        return super.canRedo();
    }

    @Override
    public void undo() {
        super.undo();
    }

    @Override
    public void redo() {
        super.redo();
    }

    /**
     * Scans the first FIVE frames of the current stack. If one is ParameterInputPane.stateChanged,
     * the call returns at once: the browser is not marked modified and base listeners are not
     * fired. On common JVMs frame 0 is Thread.getStackTrace and frame 1 is this method, so the
     * three frames above it are what is actually checked.
     */
    public void fireTargetModified() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // 代办 明明好像只要前5个,但是万一是7, 貌似会对性能有影响 以后判断fireTargetModified的时候不应该用这种方式
        for (int i = 0; i < FIVE; i++) {
            StackTraceElement ste = stack[i];
            //如果是重新排布参数，就不会调用fireTemplateModified去触发focusPoint去保存
            if (StringUtils.contains(ste.getClassName(), ".ParameterInputPane") && StringUtils.equals(ste.getMethodName(), "stateChanged")) {
                return;
            }
        }
        //保存模板的时候也会触发targetModified
        this.javaCallJSBridgeProvider.fireTplModified(true);
        super.fireTargetModified();
    }


    /**
     * Saves whichever widget editor is open. WORKBOOK saves the element case and returns to the
     * editor. GEO_LAND and COMMON ask the browser to save and exit, then wait up to one minute if
     * a JavaScript promise comes back. The returned Runnable deletes the widget's preview image
     * from the edit cache, so callers choose when that happens. For example, COMMON file bar.json
     * deletes bar.png. EDITOR and CREATE get a Runnable that does nothing.
     */
    private Runnable saveCurrentWidgetAndExitToEditor() {
        String deleteCurrentWidgetImage = "";
        Object result = null;
        switch (currentMode) {
            case WORKBOOK:
                saveElementCase();
                switchToEditor();
                break;
            case GEO_LAND:
                deleteCurrentWidgetImage = this.currentWidgetFileName;
                result = JavaCallJSBridge.saveAndExitWidget(getGeoLandEditPane());
                break;
            case COMMON:
                //组件图片名不带.json后缀
                deleteCurrentWidgetImage = this.currentWidgetFileName.replace(".json", "");
                result = JavaCallJSBridge.saveAndExitWidget(getCommonEditPane());
                break;
            default:
                break;
        }
        if (result instanceof JsPromise) {
            JavaCallJSBridge.waitJsPromiseDone((JsPromise) result, 1L, TimeUnit.MINUTES);
        }
        // Copied into an effectively final local so the lambda can capture it.
        String finalDeleteCurrentWidgetImage = deleteCurrentWidgetImage;
        return () -> {
            if (StringUtils.isNotEmpty(finalDeleteCurrentWidgetImage)) {
                DuchampIO.EDIT_CACHE.delete(getEditingFILE().getPath(), finalDeleteCurrentWidgetImage + ".png");
            }
        };
    }


    /**
     * Resets design state and always allows deactivation.
     */
    @Override
    public boolean deactivateTemplate() {
        resetState();
        return true;
    }

    /**
     * The layout changes only when the next template has a different tab operator type. Moving
     * between two templates of this class keeps the layout and only hides the chart dialog.
     */
    public boolean deactivateTemplate(JTemplate jTemplate) {
        return deactivateTemplate(!CompareUtils.isEqual(jTemplate.getTemplateTabOperatorType(), getTemplateTabOperatorType()));
    }

    public boolean deactivateTemplate(boolean needChangeLayout) {
        if (!needChangeLayout) {
            ChartEditDialog.getInstance().hidden();
            return true;
        }
        return deactivateTemplate();
    }

    /**
     * Runs with the template path in the thread-local for the whole close. Front-end metrics are
     * collected first, while the browser still exists, and the browsers are disposed last. Any
     * exception is logged, and the finally block always logs the end and clears the thread-local.
     */
    @Override
    public synchronized void whenClose() {
        try {
            TplThreadLocalUtils.setTplThreadLocal(getPath());
            DuchampLoggerFactory.getTemplateLogger().info("start whenClose: {}", editingFILE.getPath());
            // 在js销毁之前,先行收集前端性能指标数据
            UnCoreProcessHelper.getInstance().doVoid(this::recordPerformanceFocusPoint);
            resetState();
            super.whenClose();
            //在线环境关闭文件
            if (getEditingFILE() != null && getEditingFILE().isEnvFile()) {
                WorkContext.getCurrent().get(TplOperator.class).closeAndFreeFile(getEditingFILE().getPath());
            }
            // A never-saved new template still has its temp copy, which is deleted instead of a
            // cache entry. deleteCache false skips both.
            if (getEditingFILE() != null && this.deleteCache) {
                // 这里只是关闭模板删除模板缓存,模板如果需要重新编辑的话,会再次读取缓存
                if (isInitial()) {
                    deleteTempFile();
                } else {
                    DuchampIO.EDIT_CACHE.deleteCache(getEditingFILE().getPath(), "when close tpl");
                }
            }
            stopListeners();
            disposeBrowser();
            disposeCommonBrowser();
            ChartEditDialog.getInstance().hidden();
            disposeGeoLandBrowser();
            disposeCreateBrowser();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, e.getMessage());
        } finally {
            DuchampLoggerFactory.getTemplateLogger().info("end whenClose: {}", editingFILE.getPath());
            TplThreadLocalUtils.clearThreadLocal();
        }

    }

    /**
     * Front-end metrics are best effort, because the editor may be closed or never built. The edit
     * timer is still ended and submitted under the template ID, unless closeFVSThenOpenFVS is set.
     */
    private void recordPerformanceFocusPoint() {
        if (closeFVSThenOpenFVS) {
            return;
        }
        try {
            EditPerformanceMeasureBean.getCurrentInstance()
                    .setFrontMeasures(JavaCallJSBridge.getFrontPerformanceMeasures(editPane));
        } catch (Exception ex) {
            // editPane可能已关闭或未初始化,此时调用前端性能指标js会报错,仍继续提交
        }
        EditPerformanceMeasureBean.getCurrentInstance()
                .endWatch(EditPerformanceMeasureBean.WatchType.EDIT);
        EditPerformanceMeasureBean.getCurrentInstance()
                .submit(getTemplateId());
    }

    /**
     * Unless closeFVSThenOpenFVS is set, the east pane is made visible again. Then the chart
     * dialog is hidden and both chart and design modes return to NORMAL.
     */
    private void resetState() {
        if (!closeFVSThenOpenFVS) {
            east4DesignerFrame().setVisible(true);
        }
        ChartEditDialog.getInstance().hidden();
        ChartEditContext.switchTo(ChartEditMode.NORMAL);
        DesignModeContext.switchTo(DesignerMode.NORMAL);
    }

    private void disposeBrowser() {
        dispose(editPane);
        editPane = null;
    }

    /**
     * Every mask is closed before the common browser is disposed and its field nulled.
     */
    private void disposeCommonBrowser() {
        MaskUtils.closeAll();
        dispose(commonEditPane);
        commonEditPane = null;
    }

    private void disposeGeoLandBrowser() {
        dispose(geoLandEditPane);
        geoLandEditPane = null;
    }

    /**
     * Clears the pane's cache and then disposes it. Any Throwable is logged as a warning with the
     * template path, so a close or switch continues past a failing browser.
     */
    private void dispose(AbstractBrowserEditPane editPane) {
        try {
            if (editPane != null) {
                editPane.clearCache();
                editPane.dispose();
            }
        } catch (Throwable t) {
            FineLoggerFactory.getLogger().warn(t.getMessage() + getPath(), t);
        }
    }

    @Override
    public String suffix() {
        return Constants.FILE_SUFFIX;
    }

    /**
     * The filter label puts the product name constant in front of the localized template-file
     * text.
     */
    public void addChooseFILEFilter(FILEChooserPane fileChooser) {
        String appName = ProductConstants.APP_NAME;
        fileChooser.addChooseFILEFilter(
                new ChooseFileFilter(Constants.FILE_EXTENSION,
                        appName + Toolkit.i18nText("Fine-Design_Report_Template_File")));
    }

    /**
     * Clipboard actions do nothing here; paste and cut always report failure.
     */
    public void copy() {

    }

    public boolean paste() {
        return false;
    }

    public boolean cut() {
        return false;
    }

    /**
     * Switches the east region to DUCHAMP_REPORT and rebuilds the toolkit. When an element-case
     * designer exists, its cell, element, condition and hyperlink panes replace the east panes,
     * even outside WORKBOOK mode.
     */
    public void refreshToolArea() {
        EastRegionContainerPane.getInstance().switchMode(EastRegionContainerPane.PropertyMode.DUCHAMP_REPORT);
        DesignerContext.getDesignerFrame().resetToolkitByPlus(this, DumpToolkitConfig.getInstance());

        if (elementCaseDesign != null) {
            EastRegionContainerPane.getInstance().replaceCellAttrPane(elementCaseDesign.getEastDownPane());
            EastRegionContainerPane.getInstance().replaceCellElementPane(elementCaseDesign.getEastUpPane());
            EastRegionContainerPane.getInstance().replaceConditionAttrPane(elementCaseDesign.getConditionAttrPane());
            EastRegionContainerPane.getInstance().replaceHyperlinkPane(elementCaseDesign.getHyperlinkPane(this));
        }
    }

    /**
     * Only providers that supply a holder for JDuchamp contribute. The holder's panel replaces the
     * one registered under the provider's key.
     */
    protected void addPane(PropertyItemPaneProvider provider) {
        PaneHolder<JDuchamp> holder = provider.getPaneHolder(JDuchamp.class);
        if (holder != null) {
            JPanel panel = holder.getInstance(this);
            EastRegionContainerPane.getInstance().replaceKeyPane(provider.key(), panel);
        }
    }

    @Override
    public boolean hasToolBarPane() {
        return currentMode == Mode.WORKBOOK;
    }

    /**
     * Only in WORKBOOK mode. The first toolbar item is replaced by a back button that runs
     * ecBackToEditor, a separator is inserted after it, and duplicate separators are then
     * collapsed. The toolbar must hold at least one component for remove(0).
     */
    public void insertToCombineUpToolbar(UIToolbar combineUp) {
        if (currentMode != Mode.WORKBOOK) {
            return;
        }
        UIButton button = new UIButton(Toolkit.i18nText("FR-Plugin_Chart_Back_To_Template"), IconUtils.readIcon("/com/fr/plugin/wysiwyg/designer/icon/back.png"));
        button.set4ToolbarButton();
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ecBackToEditor();
            }
        });
        combineUp.remove(0);
        combineUp.add(button, 0);
        JToolBar.Separator s = new JToolBar.Separator(new Dimension(2, 16));
        combineUp.add(s, 1);
        // 去掉冗余的分隔符
        removeRedundantSeparators(combineUp);
    }

    /**
     * previousSeparator starts true, so a leading separator is removed, as is any separator that
     * directly follows another. After a removal, i steps back so the component that moved into
     * that index is checked next. Example: [sep, A, sep, sep, B] becomes [A, sep, B]. A trailing
     * single separator is kept.
     */
    private void removeRedundantSeparators(UIToolbar combineUp) {
        boolean previousSeparator = true;
        for (int i = 0; i < combineUp.getComponentCount(); i++) {
            Component component = combineUp.getComponent(i);
            boolean currentSeparator = component instanceof JToolBar.Separator;
            if (currentSeparator) {
                if (previousSeparator) {
                    combineUp.remove(i--);
                }
            }
            previousSeparator = currentSeparator;
        }
    }


    /**
     * Stops cell editing so the last typed value reaches the model, then saves. A false result or
     * an exception shows the backup dialog and stays in WORKBOOK mode. After a successful save,
     * the server rereads the widget, the editor card returns and the browser gets the workbook
     * version.
     */
    private void ecBackToEditor() {
        if (elementCaseDesign != null) {
            getCurrentElementCasePane().stopEditing();
            boolean success;
            try {
                success = saveElementCase();
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
                success = false;
            }
            if (!success) {
                UIDialog dialog = StopEditAndOpenBackupTplDialog.build(Toolkit.i18nText("FR-Plugin_Duchamp_Current_EC_Widget_Save_Error"));
                dialog.setVisible(true);
                return;
            }
            DuchampRPC4DesignerHelper.rereadEC(currentWidgetName, currentWidgetID);
        }
        switchToEditor();
        javaCallJSBridgeProvider.setWorkBookVersion();
    }

    /**
     * Wraps the editing element case in a fresh editor and widget, reusing the fit settings read
     * when the editor opened. Writes it under currentWidgetName for the current template path and
     * returns the write result. elementCaseDesign must already be set.
     */
    private boolean saveElementCase() {
        ElementCaseEditor editor = new ElementCaseEditor();
        FormElementCaseProvider elementCaseProvider = elementCaseDesign.getEditingElementCase();
        editor.setElementCase(elementCaseProvider);
        DuchampElementCaseWidget widget = new DuchampElementCaseWidget();
        widget.setEditor(editor);
        if (elementCaseFitAttr != null) {
            elementCaseFitAttr.setFitFont(false);
            widget.setFitAttr(elementCaseFitAttr);
        }
        boolean success = widget.saveAndWrite2File(currentWidgetName, DesignerUtils.getCurrentTemplatePath(this));
        DuchampLoggerFactory.getTemplateLogger().info(success ? "duchamp cpt saved" : "duchamp cpt unsaved");
        return success;
    }

    /**
     * WORKBOOK mode offers save-as, undo and redo, or the version-control shortcuts in VCS mode.
     * Other modes offer close and save-as, plus the export menu unless DesignModeContext reports
     * VCS mode.
     */
    public ShortCut[] shortcut4FileMenu() {
        if (currentMode == Mode.WORKBOOK) {
            if (com.fr.base.vcs.DesignerMode.isVcsMode()) {
                return VcsScene.shortcut4FileMenu(this);
            }
            return new ShortCut[]{
                    new SaveAsTemplateAction(this),
                    new UndoAction(this),
                    new RedoAction(this),
            };
        }
        return (ShortCut[]) ArrayUtils.addAll(new ShortCut[]{
                new CloseCurrentDuchampAction(),
                new SaveAsTemplateAction(this),
        }, DesignModeContext.isVcsMode() ? new ShortCut[0] : new ShortCut[]{
                createWorkBookExportMenu(),
        });
    }

    /**
     * Export menu holding only the embedded export action for this template.
     */
    private MenuDef createWorkBookExportMenu() {
        MenuDef exportMenuDef = new MenuDef(KeySetUtils.EXPORT.getMenuName());
        exportMenuDef.setIconPath("/com/fr/design/images/m_file/export");
        exportMenuDef.addShortCut(new EmbeddedDuchampExportAction(this));
        return exportMenuDef;
    }

    /**
     * WORKBOOK mode with a designer appends the designer's menus to the base menus. Otherwise a
     * single Template menu is built, anchored as template: data source and template shortcuts are
     * skipped during authority editing, and authority shortcuts (an empty array here) are skipped
     * in VCS mode.
     */
    public MenuDef[] menus4Target() {
        if (currentMode == Mode.WORKBOOK && elementCaseDesign != null) {
            return (MenuDef[]) ArrayUtils.addAll(super.menus4Target(), elementCaseDesign.menus4Target());
        }
        MenuDef tplMenu = new MenuDef(Toolkit.i18nText("Fine-Design_Basic_M_Template"), 'T');
        tplMenu.setAnchor("template");
        if (!com.fr.base.vcs.DesignerMode.isAuthorityEditing()) {
            tplMenu.addShortCut(new NameSeparator(Toolkit.i18nText("Fine-Design_Basic_WorkBook")));
            tplMenu.addShortCut(new TableDataSourceAction(this));
            tplMenu.addShortCut(shortcut4TemplateMenu());
        }
        if (!com.fr.base.vcs.DesignerMode.isVcsMode()) {
            tplMenu.addShortCut(shortCuts4Authority());
        }
        return new MenuDef[]{
                tplMenu
        };
    }

    /**
     * Toolbars come only from the element-case designer in WORKBOOK mode; every other case gets
     * none.
     */
    public ToolBarDef[] toolbars4Target() {
        if (currentMode == Mode.WORKBOOK && elementCaseDesign != null) {
            return elementCaseDesign.toolbars4Target();
        }
        return new ToolBarDef[0];
    }

    public UIButton[] createCheckButton() {
        return new UIButton[0];
    }

    /**
     * WORKBOOK mode with a designer puts the parameter action before the designer's shortcuts.
     * Without a designer it shows only the current-sheet separator. Other modes get the parameter
     * action alone.
     */
    public ShortCut[] shortcut4TemplateMenu() {
        if (currentMode == Mode.WORKBOOK) {
            if (elementCaseDesign != null) {
                return (ShortCut[]) ArrayUtils.addAll(
                        new ShortCut[]{new DuchampParameterAction(this)},
                        elementCaseDesign.shortcut4TemplateMenu());
            }
            return new ShortCut[]{new NameSeparator(Toolkit.i18nText("Fine-Design_Report_Utils_Current_Sheet"))};
        }
        return new ShortCut[]{new DuchampParameterAction(this)};
    }

    public JComponent[] toolBarButton4Form() {
        if (currentMode == Mode.WORKBOOK && elementCaseDesign != null) {
            return elementCaseDesign.toolBarButton4Form();
        }
        return new JComponent[0];
    }

    public boolean isJWorkBook() {
        return false;
    }

    public ElementCasePane<?> getEditingElementCasePane() {
        if (elementCaseDesign != null) {
            return (ElementCasePane<?>) elementCaseDesign.getEditingElementCasePane();
        }
        return null;
    }

    /**
     * WORKBOOK mode uses the report hyperlink pane, other modes the template-level one. The NoPop
     * variant below differs only in WORKBOOK mode.
     */
    public HyperlinkGroupPane getHyperLinkPane(HyperlinkGroupPaneActionProvider hyperlinkGroupPaneActionProvider) {
        return currentMode == Mode.WORKBOOK ? DuchampReportHyperlinkGroupPane.getInstance(hyperlinkGroupPaneActionProvider) : DuchampHyperlinkGroupPane.getInstance(hyperlinkGroupPaneActionProvider);
    }

    public HyperlinkGroupPane getHyperLinkPaneNoPop(HyperlinkGroupPaneActionProvider hyperlinkGroupPaneActionProvider) {
        return currentMode == Mode.WORKBOOK ? DuchampReportHyperlinkGroupPaneNoPop.getInstance(hyperlinkGroupPaneActionProvider) : DuchampHyperlinkGroupPane.getInstance(hyperlinkGroupPaneActionProvider);
    }

    @Override
    public Icon getIcon() {
        return IconUtils.readIcon("com/fr/plugin/wysiwyg/designer/icon/fvs.svg");
    }

    /**
     * showCommonPane builds widget page URLs on this same /view/duchamp path.
     */
    @Override
    public String route() {
        return "/view/duchamp";
    }

    @Override
    public JComponent north4DesignerFrame() {
        return super.north4DesignerFrame();
    }

    /**
     * Forces DUCHAMP design mode, shows the card for currentMode, then resetLayout fixes popups
     * and refreshes the tool area. SWITCHING falls to the default, so only the layout reset runs.
     * Exceptions, such as a failed element-case read, propagate so the switchTo callers can roll
     * back.
     */
    public void refreshCenter() throws Exception {
        DesignModeContext.switchTo(DesignerMode.DUCHAMP);
        switch (currentMode) {
            case EDITOR:
                showEditorPane();
                break;
            case WORKBOOK:
                showReportEditor();
                break;
            case GEO_LAND:
                showGeoLandPane();
                break;
            case COMMON:
                showCommonPane();
                break;
            case CREATE:
                showCreatePane();
                break;
            default:
                break;
        }
        resetLayout();
    }

    /**
     * Used when returning to an already built template, so no browser pane is created. Only
     * east-pane visibility, chart mode and, for WORKBOOK, the element-case style are adjusted.
     * COMMON and GEO_LAND get the layout reset alone.
     */
    private void refreshAfterSwitchJDuchamp() {
        DesignModeContext.switchTo(DesignerMode.DUCHAMP);
        switch (currentMode) {
            case EDITOR:
                hideEastPane();
                ChartEditContext.switchTo(ChartEditMode.DUCHAMP);
                break;
            case WORKBOOK:
                east4DesignerFrame().setVisible(true);
                ChartEditContext.switchTo(ChartEditMode.NORMAL);
                DesignerUtils.adjustECDefaultStyle(this);
                break;
            case CREATE:
                hideEastPane();
                break;
            default:
                break;
        }
        resetLayout();
    }

    /**
     * Turns lightweight popups off globally, and through reflection on the table data tree's
     * popupMenu field. Heavyweight popups get their own window and so can appear over heavyweight
     * components such as an embedded browser. A reflection failure is ignored.
     */
    private void resetLayout() {
        JPopupMenu.setDefaultLightWeightPopupEnabled(false);
        try {
            Object popupMenu = Reflect.on(TableDataTreePane.getInstanceWithoutRefreshEverytime(DesignModelAdapter.getCurrentModelAdapter())).get("popupMenu");
            if (popupMenu instanceof JPopupMenu) {
                ((JPopupMenu) popupMenu).setLightWeightPopupEnabled(false);
            }
        } catch (Throwable e) {
        }
        refreshToolArea();
    }

    /**
     * While switching, only the light refresh runs. Otherwise the center is rebuilt, and null is
     * returned if that fails. The value handed back is the shared center region container, not
     * this template.
     */
    @Override
    public JComponent center4DesignerFrame() {
        if (switching) {
            refreshAfterSwitchJDuchamp();
        } else {
            try {
                refreshCenter();
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error("switch to editor error", e);
                return null;
            }
        }
        return CenterRegionContainerPane.getInstance();
    }

    /**
     * The creation page is built once, and rebuilt only when JxBrowserExtensionManager reports a
     * state change. Building goes through initCenterPaneIfNeed, which may defer it behind the
     * progress monitor, and resets that state once the pane is added.
     */
    private void showCreatePane() {
        hideEastPane();
        if (createPane == null || JxBrowserExtensionManager.isStateChange()) {
            initCenterPaneIfNeed(() -> {
                createPane = new BaseNewDuchampTemplatePane() {
                    @Override
                    protected String htmlPath() {
                        return path(null);
                    }

                    // Listener setup for the creation page only installs the creation popup
                    // callback.
                    @Override
                    protected void initListener() {
                        setCreatePopupCallback();
                    }
                };
                centerPane.add(createPane, Mode.CREATE.toString());
                JxBrowserExtensionManager.resetState();
                cardLayout.show(centerPane, Mode.CREATE.toString());
            });
        } else {
            cardLayout.show(centerPane, Mode.CREATE.toString());
        }
    }

    private void disposeCreateBrowser() {
        if (createPane != null) {
            centerPane.remove(createPane);
            dispose(createPane);
            createPane = null;
        }
    }

    /**
     * On first use, or after JxBrowserExtensionManager reports a state change, every child of this
     * template is removed. A fresh card panel holding the SWITCHING placeholder is added, and the
     * runnable is handed to the progress monitor. Otherwise the runnable runs at once on the
     * calling thread. Pane-building code goes through here because cardLayout and centerPane are
     * null before the first call.
     */
    private void initCenterPaneIfNeed(Runnable runnable) {
        if (centerPane == null || JxBrowserExtensionManager.isStateChange()) {
            this.removeAll();

            cardLayout = new CardLayout();
            centerPane = new JPanel(cardLayout);
            add(centerPane, BorderLayout.CENTER);

            centerPane.add(switchingPanel, Mode.SWITCHING.toString());
            PreviewProgressMonitor.getInstance().start(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Other browsers are closed before the editor card shows. The editor browser is created once;
     * later calls only flip the card on a later event-thread turn.
     */
    private void showEditorPane() {
        hideEastPane();
        closeBrowsersExceptEditor();
        ChartEditContext.switchTo(ChartEditMode.DUCHAMP);
        if (editPane == null) {
            initCenterPaneIfNeed(() -> {
                editPane = new DuchampTemplateEditPane();
                centerPane.add(editPane, Mode.EDITOR.toString());
                cardLayout.show(centerPane, Mode.EDITOR.toString());
            });
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    cardLayout.show(centerPane, Mode.EDITOR.toString());
                }
            });
        }
    }

    /**
     * A new browser is built on every call, so the page always loads for the current widget's html
     * path.
     */
    private void showCommonPane() {
        closeBrowsersExceptEditor();
        if (commonEditPane != null) {
            centerPane.remove(commonEditPane);
            disposeCommonBrowser();
        }

        commonEditPane = new AbstractBrowserEditPane() {
            @Override
            protected String htmlPath() {
                String path = EnvManager.getWidgetHtmlPathCheckOpenDebug(currentWidgetHtmlPath);
                // Builds the web browser path, then
                // /view/duchamp?op=resource&resource=<path>&isEdit=true. For example, a resolved
                // path w/index.html ends in ?op=resource&resource=w/index.html&isEdit=true.
                return String.format("%s%s?op=resource&resource=%s&%s=true", DesignerPreviewUtils.getWebBrowserPath(), "/view/duchamp", path, "isEdit");
            }
        };
        centerPane.add(commonEditPane, Mode.COMMON.toString());
        cardLayout.show(centerPane, Mode.COMMON.toString());
    }

    /**
     * Always builds a new geo-land browser. It shares a wrapper panel with the chart property pane
     * from the shared chart dialog, placed on its east side, and that wrapper is the card
     * registered as GEO_LAND.
     */
    private void showGeoLandPane() {
        closeBrowsersExceptEditor();
        if (geoLandEditPane != null) {
            centerPane.remove(geoLandEditPane);
            disposeGeoLandBrowser();
        }

        geoLandEditPane = new GeoLandEditPane();
        JPanel pane = new JPanel(new BorderLayout());
        pane.add(ChartEditDialog.getInstance().getChartPropertyPane(), BorderLayout.EAST);
        pane.add(geoLandEditPane, BorderLayout.CENTER);
        centerPane.add(pane, Mode.GEO_LAND.toString());
        cardLayout.show(centerPane, Mode.GEO_LAND.toString());
    }

    /**
     * Reads the widget named currentWidgetName from the template's edit cache. A missing widget
     * throws, so switchToReportEditor rolls back. The editor, label and element case are renamed
     * to the widget name, the old composite card is removed, and a fresh designer and composite
     * are built. Each change in the composite marks the template modified and reselects the
     * editing element case.
     */
    private void showReportEditor() throws Exception {
        DuchampElementCaseWidget widget = DuchampIO.EDIT_CACHE.readElementCaseReturnNull(DesignerUtils.getCurrentTemplatePath(this), currentWidgetName);
        if (widget == null) {
            throw new RuntimeException(Toolkit.i18nText("Fine-Design_Report_Read_Failure"));
        }
        ElementCaseEditor editor = widget.getEditor();
        editor.setWidgetName(getCurrentWidgetName());
        editor.setLabelName(getCurrentWidgetName());
        FormElementCaseProvider formElementCase = editor.getElementCase();
        formElementCase.setName(getCurrentWidgetName());
        this.elementCaseFitAttr = widget.getFitAttr();

        east4DesignerFrame().setVisible(true);
        ChartEditContext.switchTo(ChartEditMode.NORMAL);

        if (reportComposite != null) {
            centerPane.remove((Component) reportComposite);
        }

        elementCaseDesign = initElementCaseDesign(formElementCase);
        reportComposite = initComposite(elementCaseDesign, formElementCase.getName());

        centerPane.add((Component) reportComposite, Mode.WORKBOOK.toString());
        reportComposite.addTargetModifiedListener(new TargetModifiedListener() {
            public void targetModified(TargetModifiedEvent e) {
                fireTargetModified();
                // 重新选中
                FormElementCaseProvider te = elementCaseDesign.getEditingElementCase();
                reportComposite.setSelectedWidget(te);
            }
        });

        cardLayout.show(centerPane, Mode.WORKBOOK.toString());

        // Once the card is shown, the designer takes focus and the template is marked modified,
        // which also runs the undo-state capture for WORKBOOK mode.
        if (elementCaseDesign != null && currentMode == Mode.WORKBOOK) {
            elementCaseDesign.requestFocus();
            fireTargetModified();
        }
    }

    public FormElementCaseProvider getCurrentEditingElementCase() {
        return elementCaseDesign != null ? elementCaseDesign.getEditingElementCase() : null;
    }

    /**
     * The designer is created by name through StableFactory with arguments (element case, false,
     * true). The map keys give each argument's index and declared type. Its grid then gets a
     * painter that shrinks cell content before painting.
     */
    @SuppressWarnings("all")
    protected FormECDesignerProvider initElementCaseDesign(FormElementCaseProvider formElementCase) {
        HashMap<String, Class> designerClass = new HashMap<String, Class>();
        designerClass.put("0", FormElementCaseProvider.class);
        designerClass.put("1", Boolean.class);
        designerClass.put("2", Boolean.class);

        Object[] designerArg = new Object[]{formElementCase, false, true};

        FormECDesignerProvider formECDesignerProvider = (FormECDesignerProvider) StableFactory.getMarkedInstanceObjectFromClass(
                "FormElementCaseDesigner", designerArg, designerClass, FormECDesignerProvider.class);

        // 复写paintContent 降低缩放倍率
        ((ElementCasePane) formECDesignerProvider.getEditingElementCasePane())
                .getGrid()
                .setCellElementPainter(new NewUIModeCellElementPainter() {
                    @Override
                    public void paintContent(Graphics2D g2d, ElementCase report, TemplateCellElement ce, int width, int 
                    height, int resolution) {
                        try {
                            // Cell content paints at 72 times the resolution over the screen
                            // resolution, using integer division. At a 96-dpi screen, 96 becomes
                            // 72, and 100 becomes 7200 / 96 = 75. Pixel execution for charts is on
                            // only for this paint and is always removed in finally.
                            resolution = 72 * resolution / DesignerUIModeConfig.getInstance().getScreenResolution();
                            ChartBaseUtils.setExecuteWithPx(true);
                            super.paintContent(g2d, report, ce, width, height, resolution);
                        } finally {
                            ChartBaseUtils.removeExecuteWithPx();
                        }
                    }
                });

        return formECDesignerProvider;
    }

    /**
     * The composite is created by name with (this, this, designer, container name). The type map
     * declares JTemplateProvider, JDashboard and String for indices 0, 1 and 3.
     */
    @SuppressWarnings("all")
    protected FormECCompositeProvider initComposite(FormECDesignerProvider elementCaseDesign, String ecContainerName) {
        Object[] compositeArg = new Object[]{this, this, elementCaseDesign, ecContainerName};

        HashMap<String, Class> compoClass = new HashMap<String, Class>();
        compoClass.put("0", JTemplateProvider.class);
        compoClass.put("1", JDashboard.class);
        compoClass.put("3", String.class);

        return (FormECCompositeProvider) StableFactory.getMarkedInstanceObjectFromClass(
                "FormReportComponentComposite", compositeArg, compoClass, FormECCompositeProvider.class);
    }

    public JComponent west4DesignerFrame() {
        return super.west4DesignerFrame();
    }

    public JComponent east4DesignerFrame() {
        return super.east4DesignerFrame();
    }

    /**
     * Hides the east region and clears its current popup. Hiding popup dialogs is best effort.
     */
    private void hideEastPane() {
        east4DesignerFrame().setVisible(false);
        EastRegionContainerPane.getInstance().clearCurrentPopupPane();
        try {
            EastRegionContainerPane.getInstance().hideAllPopupDialog();
        } catch (Throwable e) {
            //防止属性表抽屉一直没有打开过的时候报错
        }
    }

    /**
     * Templates under the version-control cache path are not saved. A warning is shown and a
     * worker whose task just returns true is handed back.
     */
    @Override
    public CallbackSaveWorker save() {
        if (DesignerUtils.getCurrentTemplatePath(this).startsWith(DesignerUtils.VCS_CACHE_PATH)) {
            FineJOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(), Toolkit.i18nText("FR-Plugin_Save_VCS_TPL_Warn"));
            return new CallbackSaveWorker(() -> true, this);
        }
        return super.save();
    }

    /**
     * After a successful base save, the browser is told the template is no longer modified.
     */
    public boolean saveTemplate() {
        boolean result = super.saveTemplate();
        if (result) {
            javaCallJSBridgeProvider.fireTplModified(false);
        }
        return result;
    }

    /**
     * Writes the given store and focus point into the template, then runs the base save with
     * !isPreview. The saving flag is cleared in finally, even when writing or saving throws.
     */
    public synchronized boolean saveTemplate(String store, JSONObject focusPointJSON, boolean isPreview) {
        try {
            setSaving(true);
            DesignerUtils.onlySaveToTpl(store, focusPointJSON, getTarget());
            return super.saveTemplate(!isPreview);
        } finally {
            setSaving(false);
        }
    }

    /**
     * Remembering the current file makes export read from its cache while writing to the new
     * target.
     */
    public void saveAsDirectly() {
        originalFile = getEditingFILE();
        super.saveAsDirectly();
    }

    @Override
    public CallbackSaveWorker saveAsWorker() {
        originalFile = getEditingFILE();
        return super.saveAs();
    }

    /**
     * Set only when the current file exists, so a file never written leaves originalFile null and
     * save-as handling is skipped.
     */
    @Override
    public CallbackSaveWorker saveAs2Env() {
        if (getEditingFILE().exists()) {
            originalFile = getEditingFILE();
        }
        return super.saveAs2Env();
    }

    /**
     * Saves the open widget in place, then writes the browser store into the template without
     * marking it modified. Returns the bytes of the current template cache.
     */
    public synchronized byte[] exportData() throws Exception {
        fireCurrWidgetAutoSave();
        saveCurrentStore2TplWithoutFireTplModified();
        return DuchampIO.EDIT_CACHE.readCurrentTplCacheData(getTarget(), getTarget().getTplPath());
    }

    /**
     * Like saveCurrentWidgetAndExitToEditor but stays in the widget. WORKBOOK saves the element
     * case, browser widgets auto-save with the same one-minute promise wait, and no preview image
     * is deleted.
     */
    private void fireCurrWidgetAutoSave() {
        Object result = null;
        switch (currentMode) {
            case WORKBOOK:
                saveElementCase();
                break;
            case GEO_LAND:
                result = JavaCallJSBridge.autoSaveWidget(getGeoLandEditPane());
                break;
            case COMMON:
                result = JavaCallJSBridge.autoSaveWidget(getCommonEditPane());
                break;
            default:
                break;
        }
        if (result instanceof JsPromise) {
            JavaCallJSBridge.waitJsPromiseDone((JsPromise) result, 1L, TimeUnit.MINUTES);
        }
    }

    /**
     * A new template points at its temp copy under the initial temp directory. After the first
     * save tempFileName is null and the base path is used.
     */
    public String getEditPanePath() {
        if (StringUtils.isNotEmpty(tempFileName)) {
            return StableUtils.pathJoin(new String[]{InitialTempTplHelper.initialTempPath(), getTempFileName()});
        }
        return super.getPath();
    }


    /**
     * Order matters. The open widget is saved and closed and its image deleted, then the browser
     * store is written into the template, so the base checks and export see the latest content.
     */
    @Override
    protected void checkBeforeSave() throws Exception {
        saveCurrentWidgetAndExitToEditor().run();
        saveCurrentStore2Tpl();
        super.checkBeforeSave();

    }

    private boolean isSaveAs() {
        return originalFile != null;
    }

    private boolean isInitial() {
        return StringUtils.isNotEmpty(tempFileName);
    }

    /**
     * Resolves source and target paths, backs up if the version requires it, writes the cache and
     * zips it to the target. A false write result becomes an exception. Any failure leaves backup
     * and analysis files behind and rethrows. For a new template, queued focus points are replayed
     * after a successful write.
     */
    @Override
    protected synchronized boolean export() throws Exception {
        boolean isSaveAs = isSaveAs();
        boolean isInitial = isInitial();
        Pair<String, String> fromAndToFilePair = getFromAndToFile(isSaveAs, isInitial);
        String saveFromFilePath = fromAndToFilePair.getFirst();
        String saveToFilePath = fromAndToFilePair.getSecond();
        try {
            DuchampLoggerFactory.getTemplateLogger().info("start fvs save: from {} to {}; isSaveAs: {}; isInitial: {}", saveFromFilePath, saveToFilePath, isSaveAs, isInitial);
            // fvs备份
            backupTpl4InconsistentVersion(saveFromFilePath, saveToFilePath, isSaveAs);
            // 另存为时先把最新效果保存到template中
            prepareBeforeExport(isSaveAs, isInitial, saveFromFilePath, saveToFilePath);
            // 写入模板缓存并打包到目标路径
            boolean result = export(isSaveAs, isInitial, saveFromFilePath, saveToFilePath);
            if (!result) {
                throw new Exception("fvs save failed and stop");
            }
            DuchampLoggerFactory.getTemplateLogger().info("end fvs save: {}", saveToFilePath);
            if (isInitial) {
                DesignerUtils.UN_CORE_PROCESS_HELPER.doVoid(this::recordFocusPointWithoutTemplateID);
            }
            cleanAndReloadAfterExport(isSaveAs, isInitial, saveFromFilePath, saveToFilePath);
            return true;
        } catch (Exception e) {
            addBackupAndAnalysisFile2Local(isSaveAs, isInitial, saveFromFilePath, saveToFilePath, e.getMessage());
            throw e;
        }
    }

    /**
     * Skipped when version control is enabled outside legacy mode. Otherwise the template's
     * version mark is parsed into a compatibility type, and when that type needs it the source is
     * copied to the backup path before saving.
     */
    private void backupTpl4InconsistentVersion(String fromTplPath, String toTplPath, boolean isSaveAs) {
        DesignerUtils.UN_CORE_PROCESS_HELPER.doVoid(() -> {
            if (DesignerUtils.isVcsEnableAndNotLegacyMode()) {
                return;
            }
            TemplateVersionAttrMark templateVersionAttrMark = getTarget().getTemplateVersionAttrMarkNotNull();
            CompatibleType compatibleType = FVSVersionManager.getInstance().parseCompatibleType(templateVersionAttrMark);
            if (compatibleType.needBackup()) {
                DuchampLoggerFactory.getTemplateLogger().info("start backup fvs tpl, tplPath: {}, pluginVersion: {}", toTplPath, FVSVersionManager.getInstance().getPluginVersion());
                String backupPath = getBackupPath(toTplPath, templateVersionAttrMark);
                writeBackupTpl(fromTplPath, backupPath, isSaveAs);
                DuchampLoggerFactory.getTemplateLogger().info("end backup fvs tpl, tplPath: {}, backupPath: {}", toTplPath, backupPath);
            }
        });
    }

    /**
     * Backs up the original file for save-as, or the editing file otherwise. A local file's bytes
     * are written straight to the backup path through the work resource, while other files are
     * copied by the remote operation from the template path. Failures are only logged, so the save
     * goes on.
     */
    private void writeBackupTpl(String tplPath, String backupPath, boolean isSaveAs) {
        try {
            FILE file = isSaveAs ? originalFile : getEditingFILE();
            boolean isLocalFile = file instanceof FileFILE;
            if (isLocalFile) {
                WorkContext.getWorkResource().write(backupPath, IOUtils.inputStream2Bytes(file.asInputStream()));
            } else {
                DuchampOperate.getInstance().writeBackupTpl(tplPath, backupPath);
            }
        } catch (Exception e) {
            // 备份异常不影响fvs保存
            DuchampLoggerFactory.getTemplateLogger().error("read fvs tpl data error: " + tplPath, e);
        }
    }

    /**
     * Builds assets/fvs/reportlets_versions/<template path>/<backup name>, so each template keeps
     * its backups in its own directory. For example, a/b.fvs puts them under
     * assets/fvs/reportlets_versions/a/b.fvs. The name fixed at open is preferred.
     */
    @NotNull
    private String getBackupPath(String tplPath, TemplateVersionAttrMark templateVersionAttrMark) {
        return StableUtils.pathJoin(new String[]{"assets",
                "fvs",
                "reportlets_versions",
                tplPath,
                (StringUtils.isEmpty(backupTplName) ? getBackupName(templateVersionAttrMark) : backupTplName)});
    }


    /**
     * For template version 1, duchamp version 2 and calder version 3, this gives
     * back_1_duchamp_2_calder_3_backup.fvs. Saves with the same versions therefore reuse one file
     * name.
     */
    private static String getBackupName(TemplateVersionAttrMark templateVersionAttrMark) {
        return "back_" + templateVersionAttrMark.getTemplateVersion() +
                "_duchamp_" + templateVersionAttrMark.getDuchampVersion() +
                "_calder_" + templateVersionAttrMark.getCalderVersion() +
                "_backup.fvs";
    }

    /**
     * A backup is added for the source and, when its path differs, for the target too. The
     * analysis file records the mode flags, the source path, the current store and the error
     * message.
     */
    private void addBackupAndAnalysisFile2Local(boolean isSaveAs, boolean isInitial, String saveFromFilePath,
                                                String saveToFilePath, String errorMessage) {
        // isSaveAs时，cache目录下会生成两个目录，一个是源路径，另一个是另存为的路径。
        DesignerUtils.UN_CORE_PROCESS_HELPER.doVoid(() -> {
            FVSFileOperateWrapper4Edit.addBackup(saveFromFilePath);
            if (!StringUtils.equals(saveFromFilePath, saveToFilePath)) {
                FVSFileOperateWrapper4Edit.addBackup(saveToFilePath);
            }
        });

        DesignerUtils.UN_CORE_PROCESS_HELPER.doVoid(() -> {
            AnalysisFileHelper.saveAnalysisFile2Local(isSaveAs, isInitial, saveFromFilePath,
                    getTarget().getStringStore(), errorMessage);
        });
    }

    /**
     * Recomputes the same source and target paths that export would use, for callers that report a
     * failure outside export.
     */
    public void addBackupAndAnalysisFile2Local(String errorMessage) {
        boolean isSaveAs = isSaveAs();
        boolean isInitial = isInitial();
        Pair<String, String> fromAndToFilePair = getFromAndToFile(isSaveAs, isInitial);
        addBackupAndAnalysisFile2Local(isSaveAs, isInitial, fromAndToFilePair.getFirst(), fromAndToFilePair.getSecond(), errorMessage);
    }


    /**
     * Index and template arguments are ignored; activation always goes through activeOldJTemplate.
     */
    public void activeJTemplate(int index, JTemplate jt) {
        activeOldJTemplate();
    }

    /**
     * When the current template is also a JDuchamp, the placeholder card shows, this template is
     * activated, and the light refresh shows its mode card. On Windows each step first waits 50 ms
     * in a background worker, so the progress window and the switch can paint in between;
     * elsewhere everything runs at once. From another template type the frame activates normally.
     * Each path clears switching and notifies the browser.
     */
    @Override
    public void activeOldJTemplate() {
        this.switching = true;
        beforeActive();
        JTemplate jDuchamp = HistoryTemplateListCache.getInstance().getCurrentEditingTemplate();
        if (jDuchamp instanceof JDuchamp) {
            if (OperatingSystem.isWindows()) {
                SwitchingJDuchamp.getInstance().start(jDuchamp);
                new SwingWorker<Void, Void>() {

                    @Override
                    protected Void doInBackground() throws Exception {
                        //等待进度条窗口显示出来
                        Thread.sleep(50);
                        return null;
                    }

                    @Override
                    protected void done() {
                        // 完全重绘并等待模板切换之后
                        cardLayout.show(centerPane, Mode.SWITCHING.toString());
                        activateJTemplate(JDuchamp.this);
                        new SwingWorker<Void, Void>() {

                            @Override
                            protected Void doInBackground() throws Exception {
                                //等待模板切换窗口显示出来
                                Thread.sleep(50);
                                return null;
                            }

                            @Override
                            protected void done() {
                                refreshAfterSwitchJDuchamp();
                                cardLayout.show(centerPane, currentMode.toString());
                                SwitchingJDuchamp.getInstance().complete();
                                JDuchamp.this.switching = false;
                                JDuchamp.this.repaint();
                                fireTemplateVisibleChange();
                            }

                        }.execute();
                    }
                }.execute();
            } else {
                // 完全重绘并等待模板切换之后
                cardLayout.show(centerPane, Mode.SWITCHING.toString());
                activateJTemplate(JDuchamp.this);
                refreshAfterSwitchJDuchamp();
                cardLayout.show(centerPane, currentMode.toString());
                this.switching = false;
                fireTemplateVisibleChange();
            }
        } else {
            DesignerContext.getDesignerFrame().activateJTemplate(this);
            this.switching = false;
            fireTemplateVisibleChange();
        }
    }

    /**
     * Notifies the browser on the event thread about 50 ms after the call, once the switch has had
     * a chance to paint.
     */
    private void fireTemplateVisibleChange() {
        new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                Thread.sleep(50);
                return null;
            }

            @Override
            protected void done() {
                javaCallJSBridgeProvider.onTemplateVisible();
            }
        }.execute();
    }

    @Override
    public void activeNewJTemplate() {
        activeOldJTemplate();
    }

    /**
     * Null templates, or templates without a file, are ignored. Otherwise the frame's
     * currentTemplateDeactivateFail is called by reflection, and a true result stops here. If not,
     * the template is shown in the center card pane, the title is updated and the frame's layered
     * pane is repainted.
     */
    public void activateJTemplate(JTemplate<?, ?> jt) {
        EastRegionContainerPane.getInstance().clearCurrentPopupPane();
        ActionFactory.editorRelease();
        if (jt != null && jt.getEditingFILE() != null) {
            DesignerFrame frame = DesignerContext.getDesignerFrame();
            boolean result = (boolean) Reflect.on(frame).call("currentTemplateDeactivateFail", new Object[]{(JTemplate) jt}).get();
            if (result) {
                return;
            }
            Reflect.on(DesignerContext.getDesignerFrame().getCenterTemplateCardPane()).call("showJTemplate", new Object[]{(JTemplate) jt});
            DesignerContext.getDesignerFrame().setTitle();
            Reflect.on(frame).field("layeredPane").call("repaint");
        } else {
            return;
        }
    }

    /**
     * The east pane is hidden and DUCHAMP mode entered before the base activation runs.
     */
    protected void beforeActive() {
        hideEastPane();
        DesignModeContext.switchTo(DesignerMode.DUCHAMP);
        super.beforeActive();
    }

    /**
     * The target is always the editing file's path. The source is the temp copy for a new
     * template, else the original file for save-as, else the target itself; the initial case wins
     * when both flags hold. Example: save-as from a.fvs to b.fvs gives (a.fvs, b.fvs).
     */
    private Pair<String, String> getFromAndToFile(boolean isSaveAs, boolean isInitial) {
        String saveToFilePath = getEditingFILE().getPath();
        String saveFromFilePath = saveToFilePath;
        if (isInitial) {
            saveFromFilePath = InitialTempTplHelper.initialTempPath(tempFileName);
        } else if (isSaveAs) {
            saveFromFilePath = originalFile.getPath();
        }
        return new Pair<>(saveFromFilePath, saveToFilePath);
    }

    /**
     * Returns the source path, that is, the location whose cache currently holds the template.
     */
    public String getCurrentTemplatePath() {
        boolean isSaveAs = this.originalFile != null;
        boolean isInitial = StringUtils.isNotEmpty(this.tempFileName);
        return getFromAndToFile(isSaveAs, isInitial).getFirst();
    }

    /**
     * Only save-as writes the browser store into the template again before exporting.
     */
    private void prepareBeforeExport(boolean isSaveAs, boolean isInitial, String saveFromFilePath, String saveToFilePath) {
        if (isSaveAs) {
            saveCurrentStore2Tpl();
        }
    }

    /**
     * Runs only with a browser editor, and only when saved content exists: the file exists, or a
     * save-as or first save is in progress.
     */
    private void deleteUnusedResource(boolean isSaveAs, boolean isInitial) {
        boolean hasTpl = editingFILE.exists() || isSaveAs || isInitial;
        if (editPane != null && hasTpl) {
            DesignerUtils.deleteUnusedResource(getTarget().getTplPath(), this);
        }
    }

    /**
     * Unused resources are pruned first. A plain save returns false if the source cache is
     * invalid. With precompute on, the old precomputeAttributes.json is deleted before the
     * template is written, and fresh attributes from the browser are saved after it, so the zip
     * carries the new ones. Zipping runs only when the write succeeded.
     */
    private boolean export(boolean isSaveAs, boolean isInitial, String saveFromFilePath, String saveToFilePath) {
        DesignerUtils.UN_CORE_PROCESS_HELPER.doVoid(() -> {
            DuchampLoggerFactory.getTemplateLogger().info("start deleteUnusedResource: {}", saveToFilePath);
            deleteUnusedResource(isSaveAs, isInitial);
            DuchampLoggerFactory.getTemplateLogger().info("end deleteUnusedResource: {}", saveToFilePath);
        });

        // 如果当前没有新建或者另存为, 需要先入缓存检测
        if (!isSaveAs && !isInitial && DesignerUtils.inValidCache(saveFromFilePath, this)) {
            DuchampLoggerFactory.getTemplateLogger().error("{} has invalid cache, save interrupt", saveToFilePath);
            return false;
        }

        // 删除缓存
        if (FVSConfig.getInstance().isPrecomputable()) {
            DesignerUtils.UN_CORE_PROCESS_HELPER.doVoid(() -> {
                DuchampIO.EDIT_CACHE.delete(saveFromFilePath, "precomputeAttributes.json");
            });
        }

        boolean success = DuchampIO.EDIT_CACHE.writeTpl(getTarget(), saveFromFilePath);

        // 写入缓存
        if (FVSConfig.getInstance().isPrecomputable()) {
            DesignerUtils.UN_CORE_PROCESS_HELPER.doVoid(() -> {
                PrecomputeHelper.savePrecomputeAttributes(saveFromFilePath,
                        getJavaCallJSBridgeProvider().getPrecomputeAttributes());
            });
        }

        success = success && DuchampIO.EDIT_CACHE.flushAndCache2Zip(saveFromFilePath, saveToFilePath);
        return success;
    }

    /**
     * Save-as drops the source cache and clears originalFile, and a first save deletes the temp
     * copy. The template then points at the target. For save-as or a first save, the target cache
     * is also dropped and reread in edit mode, any open widget is closed, and the editor browser
     * is reloaded.
     */
    private void cleanAndReloadAfterExport(boolean isSaveAs, boolean isInitial, String saveFromFilePath, String saveToFilePath) {
        if (isSaveAs) {
            // cache目录下会生成两个目录，一个是源路径，另一个是另存为的路径。所以需要删除源路径
            DuchampIO.EDIT_CACHE.deleteCache(saveFromFilePath, "when tpl save as");
            originalFile = null;
        }

        // 删除模板副本
        if (isInitial) {
            deleteTempFile();
        }

        getTarget().updateTplPath(saveToFilePath);

        // 另存时还需要重新编辑
        if (isSaveAs || isInitial) {
            // 删除了环境内模板的临时缓存
            DuchampIO.EDIT_CACHE.deleteCache(saveToFilePath, "before tpl reload");

            TemplateVisitModeUtils.setEditMode(true);
            DuchampIO.EDIT_CACHE.readTpl4Designer(saveToFilePath);

            saveCurrentWidgetAndExitToEditor().run();

            if (isInitial) {
                DesignerUtils.UN_CORE_PROCESS_HELPER.doVoid(() -> {
                    EditPerformanceMeasureBean.getCurrentInstance()
                            .setFrontMeasures(JavaCallJSBridge.getFrontPerformanceMeasures(editPane));
                });
            }

            editPane.reload();
            MaskUtils.setChartDialogIsShowingBeforeOpenMask(false);
            ChartEditDialog.getInstance().hiddenImmediately();
        }
    }

    /**
     * Afterwards isInitial is false, so later saves and closes treat the template as a normal
     * file.
     */
    private void deleteTempFile() {
        InitialTempTplHelper.deleteTemp(tempFileName);
        tempFileName = null;
    }

    /**
     * The authority, property, container and toolbar hooks from here on do nothing, or return
     * null, 0 or empty arrays.
     */
    @Override
    public void setAuthorityMode(boolean isUpMode) {

    }

    @Override
    public void refreshEastPropertiesPane() {

    }

    @Override
    public JComponent getCurrentReportComponentPane() {
        return null;
    }

    @Override
    public void removeTemplateSelection() {

    }

    @Override
    public void removeParameterPaneSelection() {

    }

    @Override
    public UIMenuItem[] createMenuItem4Preview() {
        return new UIMenuItem[0];
    }

    @Override
    public AuthorityEditPane createAuthorityEditPane() {
        return null;
    }

    @Override
    public void refreshContainer() {

    }

    @Override
    public int selfAdaptUpdate() {
        return 0;
    }

    @Override
    public JPanel getEastUpPane() {
        return null;
    }

    @Override
    public JPanel getEastDownPane() {
        return null;
    }

    @Override
    public JComponent toolBar4Authority() {
        return null;
    }

    @Override
    public JPanel[] toolbarPanes4Form() {
        return new JPanel[0];
    }

    @Override
    public ShortCut[] shortCuts4Authority() {
        return new ShortCut[0];
    }

    @Override
    public int getToolBarHeight() {
        return 0;
    }


    @Override
    public TemplateThemeConfig<? extends TemplateTheme> getUsingTemplateThemeConfig() {
        return getTarget().getUsingTemplateThemeConfig();
    }

    /**
     * A new theme is built on every call, holding only a colour scheme from
     * DesignerUtils.getColors. setTemplateTheme ignores its arguments.
     */
    @Override
    public TemplateTheme getTemplateTheme() {
        FVSTheme fvsTheme = new FVSTheme();
        ThemedColorScheme themedColorScheme = new ThemedColorScheme();
        themedColorScheme.setColors(DesignerUtils.getColors());
        fvsTheme.setColorScheme(themedColorScheme);
        return fvsTheme;
    }

    @Override
    public void setTemplateTheme(TemplateTheme newTheme, TemplateThemeCompatible compatible) {

    }

    @Override
    public UIButton[] createExtraButtons() {
        return new UIButton[0];
    }

    /**
     * 获取模板的id
     */
    public String getTemplateId() {
        return template.getTemplateID();
    }

    /**
     * 获取模板的创建时间
     */
    public long getCreateTime() {
        return template.getCreateTime();
    }

    public DuchampTemplate getDuchampTemplate() {
        return this.template;
    }

    /**
     * Keeps the template field and the base target pointing at the same object.
     */
    public void setDuchampTemplate(DuchampTemplate duchampTemplate) {
        this.template = duchampTemplate;
        setTarget(duchampTemplate);
    }

    public Mode getCurrentMode() {
        return currentMode;
    }

    /**
     * Takes the browser's current store, falling back to the template's own string when the
     * browser returns an empty one. Writes it with the browser's current focus point into the
     * template.
     */
    private void saveCurrentStore2TplWithoutFireTplModified() {
        String storeString = this.javaCallJSBridgeProvider.currentStore();
        storeString = StringUtils.isEmpty(storeString) ? getTarget().getStringStore() : storeString;
        DesignerUtils.onlySaveToTpl(storeString, this.javaCallJSBridgeProvider.currentFocusPoint(), getTarget());
    }

    /**
     * Same write, then the browser is told the template is no longer modified.
     */
    private void saveCurrentStore2Tpl() {
        saveCurrentStore2TplWithoutFireTplModified();
        javaCallJSBridgeProvider.fireTplModified(false);
    }

    /**
     * Only resources are refreshed; the editing file is not replaced here.
     */
    @Override
    public void refreshResourceAndEditingFILE(FILE file) {
        refreshResource(file);
    }

    @Override
    public FILE templateToStashFile4Envchange() {
        return templateToStashFile();
    }

    /**
     * The stash file is the editing file itself, also for environment changes.
     */
    @Override
    public FILE templateToStashFile() {
        return getEditingFILE();
    }

    public void requestFocus() {
        super.requestFocus();
        if (currentMode == Mode.WORKBOOK && elementCaseDesign != null) {
            elementCaseDesign.requestFocus();
        }
    }

    @Override
    public void setDesignerUIMode() {
        DesignerUIModeConfig.getInstance().setDesignerUIMode(DuchampUIMode.getInstance());
    }

    /**
     * Accepts only toolbar items whose class implements or extends WorkBookSupportable.
     */
    @Override
    public boolean acceptToolbarItem(Class clazz) {
        return WorkBookSupportable.class.isAssignableFrom(clazz);
    }

    public void addFocusPointWithoutTemplateID(String focusPointId, Object focusInfo) {
        Pair<String, Object> focusPointPair = new Pair<>(focusPointId, focusInfo);
        focusPointPairs.add(focusPointPair);
    }

    /**
     * The template ID is checked for each pair, so with no ID every pair is skipped.
     */
    private void recordFocusPointWithoutTemplateID() {
        for (Pair<String, Object> focusPointPair : focusPointPairs) {
            if (StringUtils.isNotEmpty(getDuchampTemplate().getTemplateID())) {
                FineVisFocusPointHelper4Designer.recordDesignFocusPoint(focusPointPair.getFirst(), focusPointPair.getSecond(), getDuchampTemplate());
            }
        }
    }

    @Override
    public String getTemplateTabOperatorType() {
        return FVS_TAB_OPERATOR;
    }

    /**
     * False only while the creation page exists and is visible.
     */
    @Override
    public boolean canBeSaved() {
        return createPane == null || !createPane.isVisible();
    }

    @Override
    public boolean supportCache() {
        return false;
    }

    @Override
    public boolean needSaveBeforeSwitchEnv() {
        return true;
    }


    public String getTabShowName(JTemplate<?, ?> jTemplate) {
        return TemplateUtils.createLockeTemplatedName(jTemplate, jTemplate.getTemplateName());
    }

    /**
     * 在模板自带的预览方式前加上移动端预览
     */
    @Override
    public PreviewProvider[] supportPreview() {
        PreviewProvider[] templatePreviews = super.supportPreview();
        return (PreviewProvider[]) ArrayUtils.addAll(new PreviewProvider[]{new FVSMobilePreview()}, templatePreviews);
    }
}
