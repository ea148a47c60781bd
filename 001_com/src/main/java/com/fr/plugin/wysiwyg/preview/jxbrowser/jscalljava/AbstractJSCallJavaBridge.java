/*
 * Receives calls from the page shown in the embedded browser and carries them out in the designer.
 * Each method reads or changes the template held by jDuchamp, opens a Swing dialog, or queries
 * datasets and database connections. Results go back either as JSON strings or as values passed to
 * a page function of type F through invoke. Subclasses supply invoke and the two converters that
 * turn a page object O into a JSONArray or a Map. Swing work is posted to the event thread, while
 * saving, previewing, pasting and login run on executor threads and answer through success or fail
 * callbacks.
 */
package com.fr.plugin.wysiwyg.preview.jxbrowser.jscalljava;

import com.lorbenex.resource.center.bridge.shop.ShopUtils;
import com.lorbenex.resource.center.core.IShopResponse;
import com.fr.base.BaseFormula;
import com.fr.base.TableData;
import com.fr.base.extension.FileExtension;
import com.fr.data.Dictionary;
import com.fr.data.TableDataSource;
import com.fr.data.core.DataCoreUtils;
import com.fr.data.core.db.DBUtils;
import com.fr.data.core.db.TableProcedure;
import com.fr.data.core.db.dialect.DialectFactory;
import com.fr.data.impl.Connection;
import com.fr.data.impl.DBTableData;
import com.fr.data.operator.DataOperator;
import com.fr.design.DesignModelAdapter;
import com.fr.design.DesignerEnvManager;
import com.fr.design.actions.file.LocateAction;
import com.fr.design.actions.file.WebPreviewUtils;
import com.fr.design.data.DesignTableDataManager;
import com.fr.design.data.datapane.TableDataTree;
import com.fr.design.data.datapane.TableDataTreePane;
import com.fr.design.data.datapane.preview.PreviewTablePane;
import com.fr.design.data.tabledata.wrapper.TableDataWrapper;
import com.fr.design.dialog.BasicDialog;
import com.fr.design.dialog.DialogActionAdapter;
import com.fr.design.dialog.UIDialog;
import com.fr.design.file.HistoryTemplateListCache;
import com.fr.design.file.MultiTemplateTabPane;
import com.fr.design.file.TemplateTreePane;
import com.fr.design.formula.FormulaFactory;
import com.fr.design.formula.UIFormula;
import com.fr.design.fun.PreviewProvider;
import com.fr.design.gui.frpane.UIBasicOptionPaneUI;
import com.fr.design.gui.ibutton.UIHeadGroup;
import com.fr.design.gui.itree.refreshabletree.ExpandMutableTreeNode;
import com.fr.design.i18n.Toolkit;
import com.fr.design.login.DesignerLoginType;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.JTemplateNameHelper;
import com.fr.design.mainframe.WestRegionContainerPane;
import com.fr.design.mainframe.simple.SimpleDesignerConfig;
import com.fr.design.os.impl.PMDialogAction;
import com.fr.design.present.dict.DictionaryPane;
import com.fr.design.ui.util.UIUtil;
import com.fr.design.utils.BrowseUtils;
import com.fr.design.worker.save.CallbackSaveWorker;
import com.fr.design.worker.save.EmptyCallBackSaveWorker;
import com.fr.file.ConnectionConfig;
import com.fr.file.FILE;
import com.fr.file.FILEChooserPane;
import com.fr.file.MemFILE;
import com.fr.file.filter.ChooseFileFilter;
import com.fr.form.ui.TreeComboBoxEditor;
import com.fr.general.GeneralContext;
import com.fr.general.IOUtils;
import com.fr.general.NameObject;
import com.fr.invoke.Reflect;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.json.revise.EmbedJson;
import com.fr.log.FineLoggerFactory;
import com.fr.module.ModuleContext;
import com.fr.plugin.app.reuse.menu.resource.ReuseResourceManagerAction;
import com.fr.plugin.wysiwyg.DesignerUtils;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.DuchampTemplateHelper;
import com.fr.plugin.wysiwyg.MaskUtils;
import com.fr.plugin.wysiwyg.TemplateVisitModeUtils;
import com.fr.plugin.wysiwyg.chart.ChartEditDialog;
import com.fr.plugin.wysiwyg.chart.config.EditorChartType;
import com.fr.plugin.wysiwyg.clipboard.FvsClipboard;
import com.fr.plugin.wysiwyg.common.ColorUtils;
import com.fr.plugin.wysiwyg.component.convert.DictionaryConvertHelper;
import com.fr.plugin.wysiwyg.component.convert.TreeDictionaryConvertHelper;
import com.fr.plugin.wysiwyg.component.helper.ChartCollector;
import com.fr.plugin.wysiwyg.comps.session.StopEditAndOpenBackupTplDialog;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.plugin.wysiwyg.io.fvs.edit.InitialTempTplHelper;
import com.fr.plugin.wysiwyg.menu.theme.ThemeManagerAction;
import com.fr.plugin.wysiwyg.overseas.DesignerOverseasLoginResult;
import com.fr.plugin.wysiwyg.overseas.DesignerOverseasLoginUtils;
import com.fr.plugin.wysiwyg.overseas.OverseasShopBridge;
import com.fr.plugin.wysiwyg.performance.EditPerformanceMeasureBean;
import com.fr.plugin.wysiwyg.preview.FvsAccessibleTreeModelEditorPane;
import com.fr.plugin.wysiwyg.preview.PreviewProgressMonitor;
import com.fr.plugin.wysiwyg.preview.PreviewUtils;
import com.fr.plugin.wysiwyg.preview.jxbrowser.javacalljs.JavaCallJSBridge;
import com.fr.plugin.wysiwyg.preview.jxbrowser.jscalljava.bean.CopyPasteExtraInfo;
import com.fr.plugin.wysiwyg.remote.DuchampOperate;
import com.fr.plugin.wysiwyg.remote.LicenseOperate;
import com.fr.plugin.wysiwyg.replace.DuchampReplaceDesignHelper;
import com.fr.plugin.wysiwyg.replace.ReplaceTableDataAction;
import com.fr.plugin.wysiwyg.replace.context.ReplaceContext;
import com.fr.plugin.wysiwyg.report.DuchampChartCollection;
import com.fr.plugin.wysiwyg.report.JDuchamp;
import com.fr.plugin.wysiwyg.reuse.utils.ReuseResourceUtils;
import com.fr.plugin.wysiwyg.web.bean.reuse.GenerateWidgetBean;
import com.fr.plugin.wysiwyg.web.controller.DuchampDataRequestHelper;
import com.fr.plugin.wysiwyg.web.controller.DuchampRequestHelper;
import com.fr.plugin.wysiwyg.web.controller.DuchampThemeRequestHelper;
import com.fr.stable.ArrayUtils;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.collections.combination.Pair;
import com.fr.stable.os.support.OSBasedAction;
import com.fr.stable.os.support.OSSupportCenter;
import com.fr.third.fasterxml.jackson.core.JsonProcessingException;
import com.fr.third.fasterxml.jackson.core.type.TypeReference;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;
import com.fr.third.joda.time.DateTime;
import com.fr.third.org.apache.http.client.methods.CloseableHttpResponse;
import com.fr.workspace.WorkContext;
import com.fr.workspace.server.connection.DBConnectAuth;
import com.teamdev.jxbrowser.js.JsAccessible;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;

/**
 * O is the page-side object type passed in, and F is the page-side function type. Every page
 * callback below reaches the page only through invoke, so a subclass decides how arguments are
 * marshalled.
 */
public abstract class AbstractJSCallJavaBridge<O, F> implements JSCallJavaBridgeProvider<O, F> {

    /**
     * The designer view this bridge serves. Most methods dereference it directly; preview,
     * fireTplModifiedIfNeededAfterInitDuchamp, createTplName and getEnvInfo also handle it being
     * null.
     */
    private JDuchamp jDuchamp;

    /**
     * Calls the page function fun with param as its arguments. Callers run it from executor
     * threads and from the Swing event thread, so an implementation must accept either.
     */
    protected abstract void invoke(F fun, Object... param);

    /**
     * Converts a page object into a JSONArray for methods that need list-shaped input.
     */
    protected abstract JSONArray jsObject2array(O param);

    /**
     * Converts a page object into a Map. recordFocusPoint reads its "id" key from the result.
     */
    protected abstract Map jsObject2Map(O param);

    /**
     * The view is fixed for the life of the bridge; methods such as getSessionID and
     * getTablesFromComputes instead look up the designer's current view each time.
     */
    public AbstractJSCallJavaBridge(JDuchamp jDuchamp) {
        this.jDuchamp = jDuchamp;
    }

    /**
     * Milliseconds at which widget editing last started. It is set when the bridge is built and
     * reset by jumpToEditWidget, and only getWidgetStartEditTime reads it.
     */
    private long widgetStartEditTime = DateTime.now().getMillis();

    /**
     * Exposed to page script through the annotations and starts as the empty string.
     */
    @DesignerIpc
    @JsAccessible
    public String mode = "";

    /**
     * Static, so text written through one bridge is read back through any other bridge in the same
     * designer. It stays null until the first write.
     */
    private static String clipboardText;

    @Override
    @JsAccessible
    public void recordFocusPoint(O param) {
        // The page object is turned into a map once, and that whole map is passed along with the
        // id.
        Map map = jsObject2Map(param);
        Object focusPointId = map.get("id");
        // A missing id is stored as the empty string rather than as null.
        String focusPointIdStr = focusPointId == null ? StringUtils.EMPTY : focusPointId.toString();
        DesignerUtils.saveFocusPoint(focusPointIdStr, map, jDuchamp);
    }

    @Override
    @JsAccessible
    public void error(String string) {
        FineLoggerFactory.getLogger().error(string);
    }

    @Override
    public void saveStore(String store, String focusPoint, boolean realSalve, F success, F fail) {
        // Saving runs on its own thread so the page call returns at once. focusPoint must be JSON
        // object text, because it is parsed inside that thread before the save runs.
        ModuleContext.getExecutor().newThread(new Runnable() {
            @Override
            public void run() {
                // The save result picks the callback and is also passed to it as the text "true"
                // or "false".
                final boolean saveStoreSuccess = DesignerUtils.saveStore(store, new JSONObject(focusPoint), realSalve, jDuchamp);
                invoke(saveStoreSuccess ? success : fail, String.valueOf(saveStoreSuccess));
            }
        }, "AbstractJSCallJavaBridge.saveStore").start();
    }

    @Override
    public void preview(final String device, final F success, final F fail) {
        ModuleContext.getExecutor().newThread(new Runnable() {
            @Override
            public void run() {
                // The executor thread's context class loader is remembered here, so the finally
                // block can put it back after the preview.
                ClassLoader originClassLoader = Thread.currentThread().getContextClassLoader();
                try {
                    // The preview runs with the designer UI's class loader as the context loader.
                    Thread.currentThread().setContextClassLoader(UIBasicOptionPaneUI.class.getClassLoader());
                    if (jDuchamp != null) {
                        // 4 为移动端预览，0 为PC端预览
                        int previewType = StringUtils.equals("mobile", device) ? 4 : 0;
                        // Any device other than exactly "mobile", including null, gives type 0.
                        // The provider for that type is set on jDuchamp before
                        // WebPreviewUtils.preview runs, and fail gets FALSE only when there is no
                        // view.
                        PreviewProvider configedPreviewProvider = jDuchamp.parserPreviewProvider(previewType);
                        jDuchamp.setPreviewType(configedPreviewProvider);
                        DesignerContext.getDesignerFrame().requestFocus();
                        WebPreviewUtils.preview(jDuchamp);
                        invoke(success, Boolean.TRUE);
                    } else {
                        invoke(fail, Boolean.FALSE);
                    }
                } finally {
                    // Restoring the loader in finally means later work on this thread sees its
                    // usual loader, even if the preview throws.
                    Thread.currentThread().setContextClassLoader(originClassLoader);
                }
            }
        }, "AbstractJSCallJavaBridge.preview").start();
    }

    @Override
    @JsAccessible
    public String getCurrentTemplatePath() {
        // The path comes from the template held by this bridge's view.
        return DesignerUtils.getCurrentTemplatePath(jDuchamp);
    }

    @Override
    public String getCurrentTplPath4RequestURL() {
        // The same path, URL-encoded twice by DuchampRequestHelper so the page can embed it in a
        // request URL.
        return DuchampRequestHelper.encodeURLTwice(this.getCurrentTemplatePath());
    }

    @Override
    public void populateChartEditPane(String widgetFilePath, String supportElementCase) {
        try {
            // The widget file name is recorded on jDuchamp before its chart collection is read.
            // Any failure while reading or populating is only logged, so the page call returns
            // normally.
            jDuchamp.setCurrentWidgetFileName(widgetFilePath);
            DuchampChartCollection collection = ChartCollector.readChartCollection(DesignerUtils.getCurrentTemplatePath(jDuchamp),
                    widgetFilePath, true, supportElementCase);

            // Fills the singleton chart dialog; showChartEditPane and hideChartEditPane then act
            // on that same instance.
            ChartEditDialog.getInstance().populate(collection.getChartCollection());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    @Override
    public void showChartEditPane() {
        // Shows the singleton chart dialog with whatever collection was last populated.
        ChartEditDialog.getInstance().showChartDialog();
    }

    @Override
    public void hideChartEditPane() {
        // Hides the dialog without clearing its collection.
        ChartEditDialog.getInstance().hidden();
    }

    /**
     * Builds one entry per editable dataset of the current template. For example, dataset ds1 with
     * columns a and b gives [{"name":"ds1","fields":["a","b"]}].
     */
    @Override
    public String listDataSetNameAndFieldNames() {
        JSONArray datasets = new JSONArray();
        // The dataset map is taken from the template currently edited in this view, not from the
        // template-level data source used by editDataset.
        Map<String, TableDataWrapper> allDataSet = DesignTableDataManager.getAllEditingDataSet(DesignerUtils.getCurrentEditingDuchampTemplate(jDuchamp));
        Set<Map.Entry<String, TableDataWrapper>> entries = allDataSet.entrySet();
        for (Map.Entry<String, TableDataWrapper> entry : entries) {
            String name = entry.getKey();
            TableDataWrapper wrapper = entry.getValue();
            // Column names come from each wrapper's calculateColumnNameList, so the fields reflect
            // the wrapper's current definition.
            datasets.put(
                    new JSONObject()
                            .put("name", name)
                            .put("fields", new JSONArray(wrapper.calculateColumnNameList()))
            );
        }
        return datasets.toString();
    }

    @Override
    public String listDatasetNames() {
        // Only the names are returned, in the map's key-set order.
        Map<String, TableDataWrapper> allDataSet = DesignTableDataManager.getAllEditingDataSet(DesignerUtils.getCurrentEditingDuchampTemplate(jDuchamp));
        JSONArray datasets = new JSONArray(allDataSet.keySet());
        return datasets.toString();
    }

    @Override
    public String listFieldNames(String datasetName) {
        // Returns the selected column names of one dataset. A null name keeps its position in the
        // JSON array as the text "null".
        String[] fields = DesignTableDataManager.getSelectedColumnNames(DesignerUtils.getCurrentEditingDuchampTemplate(jDuchamp), datasetName);
        JSONArray fieldsJsonArray = new JSONArray();
        for (String x : fields) {
            fieldsJsonArray.add(x == null ? "null" : x);    // string从jsonarray获取时，如果原值是null时，会变成String 'null'
        }
        return fieldsJsonArray.toString();
    }

    @Override
    public String queryDataSet(String object) {
        // The query runs with a calculator built for the current template. Results from several
        // tables are then merged into one set before being serialised.
        JSONArray result = DuchampRequestHelper.queryData(DesignerUtils.createCalculator(jDuchamp), object);
        result = DuchampDataRequestHelper.mergeTablesResultAsSet(result);
        return result.toString();
    }

    @Override
    public void showWorkBook(String widgetFileName, String entry) {
        // 内嵌网页可能在任意线程执行Javascript脚本
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Default cell styles are adjusted before the switch, so the report editor opens
                // with them in place.
                DesignerUtils.adjustECDefaultStyle(jDuchamp);
                try {
                    // A failing switch is logged here instead of propagating out of the
                    // event-thread task.
                    jDuchamp.switchToReportEditor(widgetFileName, entry);
                } catch (Throwable t) {
                    FineLoggerFactory.getLogger().error(t.getMessage(), t);
                }
            }
        });
    }

    @Override
    public void showGeoLand(String widgetFileName) {
        // The dialog's debounce is reset and the GeoLand chart collection is read on the calling
        // thread. Only populating the dialog and switching the view wait for the Swing thread.
        ChartEditDialog.getInstance().resetDebounce();

        DuchampChartCollection collection = ChartCollector.readChartCollection(DesignerUtils.getCurrentTemplatePath(jDuchamp),
                widgetFileName, true, EditorChartType.GEO_LAND.getString());

        // The collection is put into the dialog before the view switches, so initGeoLand can later
        // read it from the dialog.
        UIUtil.invokeLaterIfNeeded(() -> {
            ChartEditDialog.getInstance().populate(collection.getChartCollection());
            jDuchamp.switchToGeoLand(widgetFileName);
        });
    }

    @Override
    public void initGeoLand() {
        UIUtil.invokeLaterIfNeeded(() -> {
            // Sends the page whatever chart collection the dialog holds, which is the one
            // showGeoLand populated if it ran first.
            JavaCallJSBridge.setGeoLandValue(ChartEditDialog.getInstance().getChartCollection(), jDuchamp);
        });
    }

    @Override
    public void exitGeoLand(final String pos, final String rotation) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Other browsers close and the editor is shown before the camera is saved and the
                // exit is announced.
                JSCallJavaBridgeHelper.closeBrowsersExceptEditor(jDuchamp);
                JSCallJavaBridgeHelper.showEditor(jDuchamp);

                // The camera position and rotation from the page are written into the current
                // widget using the dialog's collection.
                JSCallJavaBridgeHelper.updateCamera(DesignerUtils.getCurrentWidgetFileName(),
                        ChartEditDialog.getInstance().getChartCollection(), pos, rotation, jDuchamp);

                ChartEditDialog.getInstance().resetDebounce();

                // The exit is announced last, after the camera is stored and the debounce is
                // reset.
                jDuchamp.notifyExitWidget();
            }
        });
    }

    @Override
    public void saveGeoLand(final String pos, final String rotation) {
        // Saves the same camera values as exitGeoLand but stays in the GeoLand view, and runs on
        // the calling thread.
        JSCallJavaBridgeHelper.updateCamera(DesignerUtils.getCurrentWidgetFileName(),
                ChartEditDialog.getInstance().getChartCollection(), pos, rotation, jDuchamp);
    }

    @Override
    public void updateGeoLandCameraState(String widgetFileName, String pos, String rotation) {
        // Unlike saveGeoLand, this reads the named widget's collection from file instead of using
        // the dialog's collection, so it can update a widget that is not open in the dialog.
        DuchampChartCollection collection = ChartCollector.readChartCollection(DesignerUtils.getCurrentTemplatePath(jDuchamp),
                widgetFileName, true, EditorChartType.GEO_LAND.getString());

        JSCallJavaBridgeHelper.updateCamera(widgetFileName, collection.getChartCollection(), pos, rotation, jDuchamp);
    }

    @Override
    public void jumpToEditWidget(String fileName, String entry, String widget) {
        // The start time is reset even when the switch below throws.
        widgetStartEditTime = DateTime.now().getMillis();
        try {
            jDuchamp.switchToCommon(fileName, entry, widget);
            // 跳转至组件编辑，刷新右侧数据集面板状态
            TableDataTreePane.getInstanceWithoutRefreshEverytime(DesignModelAdapter.getCurrentModelAdapter()).checkEnable();
        } catch (Throwable t) {
            FineLoggerFactory.getLogger().error(t.getMessage(), t);
        }
    }

    @Override
    public void saveWidgetOptions(final String options, String widgetName) {
        // Options are stored as UTF-8 bytes in the edit cache, keyed by the current template path
        // and the widget name; getWidget reads the same entry back.
        DuchampIO.EDIT_CACHE.write(DesignerUtils.getCurrentTemplatePath(jDuchamp), widgetName, options.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void updateCalderVersion() {
        // Uses the editing template of this view. updateCalderVersion receives it as is, including
        // when it is null.
        DuchampTemplate template = DesignerUtils.getCurrentEditingDuchampTemplate(jDuchamp);
        DuchampTemplateHelper.updateCalderVersion(template);
    }

    @Override
    public void exitWidget(String focusPointStr) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Other browsers close and the editor comes back before the page is told that the
                // editing widget changed, which happens before the exit notice.
                JSCallJavaBridgeHelper.closeBrowsersExceptEditor(jDuchamp);
                JSCallJavaBridgeHelper.showEditor(jDuchamp);

                // Tells the page that the widget being edited has changed.
                DesignerUtils.getJavaCallJSBridge(jDuchamp).fireEditingWidgetOnChange();

                // 退出组件
                jDuchamp.notifyExitWidget();

                // 退出组件时，刷新右侧数据集面板状态
                TableDataTreePane.getInstanceWithoutRefreshEverytime(DesignModelAdapter.getCurrentModelAdapter()).checkEnable();
            }
        });

    }

    @Override
    public String getCurrentWidgetName() {
        return DesignerUtils.getCurrentWidgetName(jDuchamp);
    }

    @Override
    public String getCurrentWidgetFileName() {
        return DesignerUtils.getCurrentWidgetFileName(jDuchamp);
    }

    @Override
    public String getWidget(String widgetName) {
        // An empty or null name falls back to the widget currently being edited.
        widgetName = StringUtils.isEmpty(widgetName) ? this.getCurrentWidgetFileName() : widgetName;
        // A missing cache entry gives the empty string instead of an error.
        if (!DuchampIO.EDIT_CACHE.exist(DesignerUtils.getCurrentTemplatePath(jDuchamp), widgetName)) {
            return StringUtils.EMPTY;
        }
        // The stream is opened under the same template path and widget key that saveWidgetOptions
        // writes, and it is closed by try-with-resources.
        try (InputStream inputStream = DuchampIO.EDIT_CACHE.openStream(DesignerUtils.getCurrentTemplatePath(jDuchamp), widgetName)) {
            return IOUtils.inputStream2String(inputStream, "UTF-8");
        } catch (IOException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            // Read errors are logged and then rethrown unchecked to the page call.
            throw new RuntimeException(e);
        }
    }

    @Override
    public String queryFontFamily() {
        String[] array = DesignerUtils.getAvailableFontFamilyNames4Report();
        // Returns a JSON array of the font family names available to reports.
        return new JSONArray(ArrayUtils.toList(array)).toString();
    }

    @Override
    public void showFormulaDialog(String originText, final F function) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // The formula pane is built on the Swing thread and filled from originText.
                final UIFormula formulaPane = FormulaFactory.createFormulaPane();
                formulaPane.populate(BaseFormula.createFormulaBuilder().build(originText));
                formulaPane.showLargeWindow(DesignerContext.getDesignerFrame(), new DialogActionAdapter() {
                    public void doOk() {
                        // Only OK sends the edited formula text to the page. A failure in the
                        // callback is logged, and cancelling calls nothing.
                        BaseFormula fm = formulaPane.update();
                        String updateText = fm.getContent();
                        try {
                            invoke(function, updateText);
                        } catch (Exception e) {
                            FineLoggerFactory.getLogger().error(e.getMessage(), e);
                        }
                    }
                }).setVisible(true);
            }
        });
    }

    @Override
    public void showDataConfigDialog(String metaDataString, final F function) {
        SwingUtilities.invokeLater(() -> {
            // The page's dictionary text is converted into a Dictionary to fill the pane.
            DictionaryPane dictPane = new DictionaryPane();
            Dictionary dictionary = DictionaryConvertHelper.convert(metaDataString);
            dictPane.populateBean(dictionary);
            // Only OK answers the page. Closing the dialog any other way leaves the callback
            // uncalled.
            BasicDialog dlg = dictPane.showWindow(DesignerContext.getDesignerFrame(), new DialogActionAdapter() {
                public void doOk() {
                    SwingUtilities.invokeLater(() -> {
                        // The edited dictionary is read and converted back to text in a later
                        // event-thread task, after the OK handling returns.
                        Dictionary dict = (Dictionary) dictPane.updateBean();
                        invoke(function, DictionaryConvertHelper.convert(dict));
                    });
                }
            });

            dlg.setVisible(true);
        });
    }

    @Override
    public void openTreeDataDictDialog(String treeDictJsonStr, final F function) {
        SwingUtilities.invokeLater(() -> {
            // The tree-dictionary JSON becomes a TreeComboBoxEditor, and its model config fills
            // the pane.
            FvsAccessibleTreeModelEditorPane pane = new FvsAccessibleTreeModelEditorPane();
            TreeComboBoxEditor treeComboBoxEditor = TreeDictionaryConvertHelper.convert(treeDictJsonStr);
            pane.populateBean(treeComboBoxEditor.getBuildModelConfig());
            pane.showEditorPane(new DialogActionAdapter() {
                public void doOk() {
                    SwingUtilities.invokeLater(() -> {
                        // The same editor object receives the updated config and is serialised
                        // back for the callback. As with the other dialogs, no callback runs
                        // unless OK is pressed.
                        treeComboBoxEditor.setBuildModelConfig(pane.updateBean());
                        invoke(function, TreeDictionaryConvertHelper.convert2String(treeComboBoxEditor));
                    });
                }
            });
        });
    }

    @Override
    public void showFileChooserDialog(final F function) {
        SwingUtilities.invokeLater(() -> {
            // Only the five listed template extensions are offered. The two boolean arguments go
            // to FILEChooserPane.getInstance unchanged.
            FILEChooserPane fileChooserPane = FILEChooserPane.getInstance(true, false, new ChooseFileFilter(new String[]{
                    FileExtension.CPT.getExtension(), FileExtension.CPTX.getExtension(), FileExtension.FRM.getExtension(),
                    FileExtension.FRMX.getExtension(), FileExtension.VIS.getExtension()}));
            // A return value of 0 is taken as confirmation. On cancel, or when no file is
            // selected, nothing is sent to the page.
            if (fileChooserPane.showOpenDialog(DesignerContext.getDesignerFrame()) == 0) {
                FILE file = fileChooserPane.getSelectedFILE();
                if (file == null) {
                    return;
                }
                // The leading "reportlets" is removed so that the callback gets a path relative
                // to the template root.
                String templatePath = file.getPath().replaceFirst("^reportlets/", "/");
                // For example, reportlets/sales/a.cpt becomes /sales/a.cpt. A path without the
                // reportlets/ prefix is passed unchanged.
                invoke(function, templatePath);
            }
        });
    }

    @Override
    public String executeIframeHtml(String scriptString, boolean op, String paraString) {
        // paraString must be JSON object text; it is turned into a map for the helper.
        JSONObject para = new JSONObject(paraString);
        return JSCallJavaBridgeHelper.executeIframeHtml(scriptString, op, para.toMap());
    }

    @Override
    public void registerEditingChart(O param) {
        // The chart dialog's debounce is reset before the page's chart registration is forwarded.
        ChartEditDialog.getInstance().resetDebounce();

        DesignerUtils.getJavaCallJSBridge(jDuchamp).registerEditingChart(param);
    }

    @Override
    public void registerCPTVersionChangeFunction(F v) {
        DesignerUtils.getJavaCallJSBridge(jDuchamp).registerCPTVersionChangeFunction(v);
    }

    @Override
    public void registerEditingWidget(O param) {
        try {
            // Registration runs on the Swing thread, and the page call blocks until it finishes.
            // An interruption, or an exception thrown inside the registration, comes back as an
            // unchecked exception.
            SwingUtilities.invokeAndWait(() -> {
                DesignerUtils.getJavaCallJSBridge(jDuchamp).registerEditingWidget(param);
            });
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void registerIpc(O param) {
        // After the page's IPC object is registered, the page gets the FVS template file name
        // derived from the editing file's name.
        DesignerUtils.getJavaCallJSBridge(jDuchamp).registerIpc(param);

        // The editing file must be set here, because its name is read without a check.
        String fileName = jDuchamp.getEditingFILE().getName();
        DesignerUtils.getJavaCallJSBridge(jDuchamp).rename(PreviewUtils.getFVSTplFileName(fileName));
    }

    private long getWidgetStartEditTime() {
        return widgetStartEditTime;
    }

    @Override
    public String getLocale() {
        return GeneralContext.getLocale().toString();
    }

    /**
     * Unused by the shown methods.
     */
    private static final String SUCCESS = "success";

    /**
     * Key in pasteFiles' fromEnv object that marks resources copied from the online source.
     */
    private static final String ONLINE = "online";

    @Override
    public void applyReuseDataset(String reuseId) {
        // Applies the reuse resource's datasets to this view's template through the helper.
        JSCallJavaBridgeHelper.applyReuseDataset2Tpl(reuseId, jDuchamp);
    }

    @Override
    public void exportDataAndTpl2Reuse(String reuseId, String dependence) throws JsonProcessingException {
        // dependence is JSON that Jackson maps onto the dependence bean. Malformed text throws
        // JsonProcessingException to the caller before anything is exported.
        GenerateWidgetBean.Dependence dependenceBean =
                new ObjectMapper().readValue(dependence, new TypeReference<GenerateWidgetBean.Dependence>() {
                });
        // The current template's data and info are added to the reuse resource reuseId.
        JSCallJavaBridgeHelper.addCurrentTplDataAndInfo2Reuse(reuseId, dependenceBean, jDuchamp);
    }

    @Override
    public void updateConfigDialogPos() {
        // Resets the chart dialog's position and size.
        ChartEditDialog.getInstance().resetPosAndSize();
    }
    @Override
    public String getUserName(){
        // The name comes from the helper.
        return JSCallJavaBridgeHelper.getDesignerLoginUsername();
    }
    @Override
    public String onlyGetLoginUserName(){
        // Unlike getUserName, this reads the stored login name straight from the designer
        // environment manager.
        return DesignerEnvManager.getEnvManager().getDesignerLoginUsername();
    }
    @Override
    public String getReuseEnvInfo() {
        // Reuse environment info is produced by the helper.
        return JSCallJavaBridgeHelper.getReuseEnvInfo();
    }

    @Override
    public void createTplWithName(String tplName, String storeConfig) {
        // 设置模板名
        jDuchamp.getEditingFILE().setPath(tplName);
        // The title is refreshed right after the path changes, so the frame shows the new name.
        DesignerContext.getDesignerFrame().setTitle();
        // 设置store
        ((DuchampTemplate) jDuchamp.getTarget()).setStringStore(storeConfig);
        // 写入初始临时模板
        InitialTempTplHelper.writeInitialTempTpl((DuchampTemplate) jDuchamp.getTarget(), jDuchamp.getTempFileName());

        // The editor is shown only after the store is set and the initial temp template is written
        // from it. Repainting the tab pane makes the new name visible there.
        SwingUtilities.invokeLater(() -> {
            jDuchamp.switchToEditor();
            MultiTemplateTabPane.getInstance().repaint();
        });
    }

    @Override
    public void createTplFromReuse(String tplName) {
        // 确保是可视化编辑模式
        TemplateVisitModeUtils.setEditMode(true);

        // 确保界面更新逻辑会被执行
        SwingUtilities.invokeLater(jDuchamp::switchToEditor);
        // The editor switch is queued above while the reload below runs at once on the calling
        // thread. With an empty name, only the edit mode and the switch take effect.
        if (StringUtils.isNotEmpty(tplName)) {
            String currentTplPathName = DesignerUtils.getCurrentTemplatePath(jDuchamp);
            // The template is reloaded from the edit cache at the current template path.
            jDuchamp.setDuchampTemplate(DuchampIO.EDIT_CACHE.readTpl4Designer(currentTplPathName));
            // The west data pane is replaced by the dataset tree for the current model, so it
            // matches the reloaded template.
            WestRegionContainerPane.getInstance().replaceDownPane(TableDataTreePane.getInstance(DesignModelAdapter.getCurrentModelAdapter()));

            jDuchamp.getEditingFILE().setPath(tplName);
            DesignerContext.getDesignerFrame().setTitle();
        }
    }

    @Override
    public void openTemplate(String tplName, String tplFilePath) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Edit mode is turned on before either branch.
                TemplateVisitModeUtils.setEditMode(true);

                // If the requested file is already the open one, it is reloaded and renamed in
                // place. Otherwise the current template is closed and the requested file is
                // opened.
                String currentTplPathName = DesignerUtils.getCurrentTemplatePath(jDuchamp);
                if (StringUtils.equals(currentTplPathName, tplFilePath)) {
                    // The call is already on the event thread, so this nested invokeLater makes
                    // switchToEditor run after the reload, rename and repaint below.
                    SwingUtilities.invokeLater(jDuchamp::switchToEditor);
                    jDuchamp.setDuchampTemplate(DuchampIO.EDIT_CACHE.readTpl4Designer(currentTplPathName));
                    WestRegionContainerPane.getInstance().replaceDownPane(TableDataTreePane.getInstance(DesignModelAdapter.getCurrentModelAdapter()));

                    jDuchamp.getEditingFILE().setPath(tplName);
                    DesignerContext.getDesignerFrame().setTitle();
                    MultiTemplateTabPane.getInstance().repaint();
                } else {
                    // Only VIS files set the flag, and it is set before the current template is
                    // closed.
                    if (tplFilePath.endsWith(FileExtension.VIS.getSuffix())) {
                        // 关闭当前仪表板后再打开新的仪表板
                        jDuchamp.setCloseFVSThenOpenFVS(true);
                    }
                    // Closes this view, then refreshes the template tree, locates the target leaf
                    // and opens or activates the requested template.
                    HistoryTemplateListCache.getInstance().closeSelectedReport(jDuchamp);
                    TemplateTreePane.getInstance().refreshDockingView();
                    LocateAction.gotoEditingTemplateLeaf(tplFilePath);
                    DesignerContext.getDesignerFrame().openOrActiveTemplate(tplFilePath);
                }
                // 记录编辑性能数据
                EditPerformanceMeasureBean.getCurrentInstance().setCreateTpl();
                EditPerformanceMeasureBean.getCurrentInstance().setCreateTplFromReuse();
            }
        });
    }

    @Override
    public void fireTplModifiedIfNeededAfterInitDuchamp() {
        // Only an unsaved in-memory editing file (MemFILE) is reported to the page as modified
        // after initialisation.
        if (jDuchamp != null
                && jDuchamp.getEditingFILE() instanceof MemFILE) {

            DesignerUtils.getJavaCallJSBridge(jDuchamp).fireTplModified(true);
        }
    }

    @Override
    public void setDesignerConfig(String json) {
        DesignerUtils.setFvsDesignerConfig(json);
    }

    @Override
    public String createTplName() {
        // An in-memory editing file keeps its own name.
        if (jDuchamp != null &&
                jDuchamp.getEditingFILE() instanceof MemFILE) {
            return jDuchamp.getEditingFILE().getName();
        }
        // Otherwise a new name is generated from the "Template" prefix by index.
        return JTemplateNameHelper.newTemplateNameByIndex("Template");
    }

    @Override
    public void openReuseCenterDialog(String tabType) {
        // 寻找tab类型为tabType的tab打开
        SwingUtilities.invokeLater(() -> {
            ReuseResourceManagerAction.showDialog(tabType);
        });
    }

    @Override
    public void openThemeManagerDialog(F callBack){
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // When the theme dialog reports back, the page callback runs with no arguments.
                ThemeManagerAction.showDialog(() -> {
                    invoke(callBack);
                });
            }
        });
    }

    @Override
    public String getDesignerConfig() {
        // Returns the stored FVS designer config as JSON text.
        try {
            SimpleDesignerConfig fvsDesignerConfig = DesignerEnvManager.getEnvManager().getFvsDesignerConfig();
            return fvsDesignerConfig.getContent().toString();
        } catch (Throwable t) {
            // Any failure, including a missing config, is logged at info level and gives "{}".
            FineLoggerFactory.getLogger().info(t.getMessage(), t);
            return new JSONObject().toString();
        }
    }

    @Override
    public String getDatasets(boolean includeHandledSql) {
        // The editable datasets come from this view's template.
        DuchampTemplate tpl = DesignerUtils.getCurrentEditingDuchampTemplate(jDuchamp);
        Map<String, TableDataWrapper> resMap = DesignTableDataManager.getAllEditingDataSet(tpl);
        // With includeHandledSql, the editable datasets are expanded to include procedures before
        // the names are taken. The flag only changes which map's keys are returned.
        if (includeHandledSql) {
            Map<String, TableDataWrapper> dsMap = DesignTableDataManager.getAllDataSetIncludingProcedure(resMap);
            return new JSONArray(dsMap.keySet()).toString();
        }
        return new JSONArray(resMap.keySet()).toString();
    }

    @Override
    public void getDatasetColumns(String dataSetName, F callback) {
        // The column lookup runs on the Swing thread, and the JSON array of names goes to the
        // callback instead of being returned.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                DuchampTemplate tpl = DesignerUtils.getCurrentEditingDuchampTemplate(jDuchamp);
                invoke(callback, new JSONArray(DesignTableDataManager.getSelectedColumnNames(tpl, dataSetName)).toString());
            }
        });
    }

    @Override
    public String getDBConnections() {
        return new JSONArray(this.getDBConnectionArray()).toString();
    }

    /**
     * Lists the connection names the current workspace does not place in its no-auth collection,
     * in the configured order.
     */
    private String[] getDBConnectionArray() {
        List<String> authConnections = new ArrayList<String>();
        // All configured connections are taken by name, then filtered against the no-auth set.
        Set<String> allConnections = ConnectionConfig.getInstance().getConnections().keySet();
        Collection<String> noAuthConnections = WorkContext.getCurrent().get(DBConnectAuth.class).getNoAuthConnections();
        if (noAuthConnections != null) {
            for (String name : allConnections) {
                if (!noAuthConnections.contains(name)) {
                    authConnections.add(name);
                }
            }
        }
        return authConnections.toArray(new String[0]);
    }

    /**
     * 获取name对应的连接
     *
     * @param name 连接名
     * @return {@link Connection}
     */
    private Connection getConnection(String name) {
        String[] connectionNames = getDBConnectionArray();
        // A name outside the authorised list gives null even when such a connection is configured,
        // so getDBSchemas, getDBTables and similar callers return empty results for it.
        if (ArrayUtils.contains(connectionNames, name)) {
            return ConnectionConfig.getInstance().getConnection(name);
        }
        return null;
    }

    @Override
    public String getDBSchemas(String connectionName) {
        // Schemas are read only for an authorised connection.
        Connection connection = getConnection(connectionName);
        if (connection != null) {
            return new JSONArray(DataCoreUtils.getDatabaseSchema(connection)).toString();
        }
        // An unknown or unauthorised connection gives an empty JSON array.
        return "[]";
    }

    /**
     * 打开遮罩
     */
    @Override
    public void openMask() {
        // The mask opens on the Swing thread, now if already there or later otherwise.
        UIUtil.invokeLaterIfNeeded(MaskUtils::open);
    }

    @Override
    public void openMaskWithColor(String backGroundColor, F clickEvent) {
        // Unlike openMask, this opens on the calling thread. The colour text is parsed with its
        // alpha, and a click on the mask calls clickEvent with no arguments.
        MaskUtils.open(ColorUtils.parseColorWithAlpha(backGroundColor), () -> {
            invoke(clickEvent);
        });
    }

    @Override
    public String getDBTables(String connectionName, String schemaName, boolean needRefresh) {
        List<String> dbTables = new ArrayList<String>();
        // An empty schema is passed as null to the table lookups.
        schemaName = StringUtils.isEmpty(schemaName) ? null : schemaName;
        Connection connection = getConnection(connectionName);
        try {
            if (connection != null) {
                // With needRefresh, the cached table lists of this connection are cleared before
                // reading.
                if (needRefresh) {
                    this.clearCache(connection);
                }
                // Tables and views are fetched separately, each honouring the Oracle system-space
                // setting.
                TableProcedure[] sqlTableArray = DataCoreUtils.getTables(connection, "TABLE", schemaName, DesignerEnvManager.getEnvManager().isOracleSystemSpace());
                TableProcedure[] sqlViewArray = DataCoreUtils.getTables(connection, "VIEW", schemaName, DesignerEnvManager.getEnvManager().isOracleSystemSpace());
                // The joined array lists tables first, then views; only the names are kept.
                TableProcedure[] sqlArray = (TableProcedure[]) ArrayUtils.addAll(sqlTableArray, sqlViewArray);
                if (ArrayUtils.isNotEmpty(sqlArray)) {
                    for (TableProcedure procedure : sqlArray) {
                        dbTables.add(procedure.getName());
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is logged, and the names collected so far are still returned, possibly
            // none.
            FineLoggerFactory.getLogger().error(e, e.getMessage());
        }
        return new JSONArray(dbTables.toArray(new String[0])).toString();
    }

    /**
     * 清除缓存
     *
     * @param datasource 数据连接
     */
    private void clearCache(Connection datasource) {
        // With no schemas, the loop runs once for a null schema.
        String[] schemas = DataCoreUtils.getDatabaseSchema(datasource);
        // For example, schemas a and b are refreshed in the order a, b and then null, so the null
        // schema is always refreshed.
        schemas = schemas == null || schemas.length == 0 ? new String[]{null} : schemas;
        for (String schema : schemas) {
            this.doClearCache(datasource, schema);
        }
        this.doClearCache(datasource, null);
    }

    private void doClearCache(Connection datasource, String schemaName) {
        // A refresh for one schema covers tables, views and procedures.
        DataCoreUtils.refreshTables(datasource, "TABLE", schemaName);
        DataCoreUtils.refreshTables(datasource, "VIEW", schemaName);
        DataCoreUtils.refreshTables(datasource, "PROCEDURE", schemaName);
    }


    /**
     * 根据数据连接、模式和表名创建用于预览的数据集
     *
     * @param cid        数据连接名
     * @param schemaName 模式名
     * @param tableName  表名
     * @return 数据集，连接不可用时返回空数据集
     */
    private TableData createTableData(String cid, String schemaName, String tableName) {
        boolean connect = false;
        // An unknown connection name gives the empty table data.
        Connection database = DBUtils.checkDBConnection(cid);
        if (database == null) {
            return TableData.EMPTY_TABLEDATA;
        }
        try {
            // A test that throws counts as not connected, and the empty table data is returned.
            connect = DataOperator.getInstance().testConnection(database);
        } catch (Exception ignore) {
        }
        if (!connect) {
            return TableData.EMPTY_TABLEDATA;
        }
        TableData tableData = TableData.EMPTY_TABLEDATA;
        // The select SQL for the schema and table is built with the dialect looked up by the
        // connection name.
        String previewSql = DataCoreUtils.createSelectSQL(schemaName, tableName, DialectFactory.getDialectByName(cid));
        // In a local workspace, the DBTableData over that SQL is returned without being run here.
        if (WorkContext.getCurrent().isLocal()) {
            tableData = new DBTableData(database, previewSql);
        } else {
            try {
                TableData tempData = new DBTableData(database, previewSql);
                // In a remote workspace, the server preview result is returned, capped at the
                // designer's maximum preview rows. A failure leaves the empty table data.
                tableData = DataOperator.getInstance().previewTableData(tempData,
                        Collections.EMPTY_MAP, DesignerEnvManager.getEnvManager().getMaxNumberOrPreviewRow());
            } catch (Exception ex) {
                FineLoggerFactory.getLogger().error(ex.getMessage(), ex);
            }
        }
        return tableData;
    }

    /**
     * 关闭遮罩
     */
    @Override
    public void closeMask() {
        UIUtil.invokeLaterIfNeeded(MaskUtils::close);
    }

    @Override
    public String getDBTableColumns(String connectionName, String schemaName, String tableName) {
        TableData tableData = createTableData(connectionName, schemaName, tableName);
        // Column names of the preview table data, as a JSON array; an unavailable connection gives
        // an empty array.
        return new JSONArray(DesignTableDataManager.getColumnNamesByTableData(tableData).toArray(new String[0])).toString();
    }

    @Override
    public void openDSTablePreview(String dsName) {
        // dsName must name an editable dataset of this view's template, because the wrapper is
        // used without a check.
        Map<String, TableDataWrapper> allDataSet = DesignTableDataManager.getAllEditingDataSet(DesignerUtils.getCurrentEditingDuchampTemplate(jDuchamp));
        TableDataWrapper tableDataWrapper = allDataSet.get(dsName);

        // The -1 arguments are passed unchanged to PreviewTablePane.previewTableData.
        PreviewTablePane.previewTableData(tableDataWrapper.getTableData(), -1, -1);
    }

    /**
     * close template
     *
     */
    @Override
    public void closeTemplate() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Closes the designer's current template on the Swing thread.
                DesignerUtils.closeCurrentJTemplate();
            }
        });
    }

    @Override
    public void openDBTablePreview(String connectionName, String schemaName, String tableName) {
        // Uses the same connection and preview rules as getDBTableColumns.
        TableData tableData = createTableData(connectionName, schemaName, tableName);
        PreviewTablePane.previewTableData(tableData, -1, -1);
    }

    /**
     * finish load store
     */
    @Override
    public void finishLoadStore() {
        // Pairs with startLoadStore, which starts the STORE watch that this finishes.
        PreviewProgressMonitor.getInstance().finishLoadStore();
    }

    /**
     * start load store
     *
     */
    @Override
    public void startLoadStore() {
        // Starts timing the store load as a STORE watch.
        PreviewProgressMonitor.getInstance().startWatch(EditPerformanceMeasureBean.WatchType.STORE);
    }

    /**
     * display plugin manager dialog
     */
    @Override
    public void openPluginManageDialog() {
        // The plugin manager dialog is opened through the action registered for the running
        // operating system.
        OSBasedAction action = OSSupportCenter.getAction(PMDialogAction.class);
        action.execute();
    }

    /**
     * 粘贴组件及其资源文件，成功时回调新文件路径数组
     *
     * @param resourceInfo 包含 resources（每项有 from、to）和 fromEnv 的 json 字符串
     * @param success      成功回调，参数为新文件路径数组
     * @param fail         失败回调
     */
    @Override
    public void pasteFiles(final String resourceInfo, final F success, final F fail) {
        // The whole paste runs on an executor thread. Each resource is first mapped to a target
        // name and every target is checked, then files are copied from one source: memory, theme,
        // local reuse, online, or another template, tested in that order.
        ModuleContext.getExecutor().newThread(() -> {
            JSONObject totalObj = new JSONObject(resourceInfo);
            JSONArray resources = totalObj.optJSONArray("resources");
            JSONObject fromEnv = totalObj.optJSONObject("fromEnv");
            // fromEnv must be present. Absent themeID and reuseID become the empty string, and
            // that selects a later branch.
            String themeID = fromEnv.optString("themeID");
            String reuseID = fromEnv.optString("reuseID");
            // Two lists are built in parallel: source name to target name for the memory, theme
            // and reuse branches, and source object to target name for the CopyPasteHelper
            // branches.
            List<Pair<String,String>> pathPairs = new ArrayList<>();
            List<Pair<JSONObject,String>> resourceAndPath = new ArrayList<>();
            for (int i = 0; i < resources.length(); i++) {
                JSONObject resource = resources.optJSONObject(i);
                JSONObject from = resource.optJSONObject("from");
                JSONObject to = resource.optJSONObject("to");
                String name = from.optString("name");
                String idTo = to.optString("id");
                // By default, a name such as img/a.png with target id x2 becomes x2.png.
                String idFrom = from.optString("id");
                // 默认以目标id加原文件后缀命名
                String targetName = to.optString("id") + getSuffixFromPath(name);
                // 同一资源的分支处理
                boolean isApplyFromResource = StringUtils.equals(idFrom, idTo);
                // When the source and target ids are equal, the target name is derived from the
                // source name instead of the target id.
                boolean isApplyFromLocalReuse = StringUtils.isNotEmpty(reuseID);
                if (isApplyFromResource) {
                    if (isApplyFromLocalReuse) {
                        // 1.从本地复用使用，则把同一资源的文件放在同一目录中，方便管理
                        if (ReuseResourceUtils.isMainContentFilePath(name)) {
                            targetName = StableUtils.pathJoin(new String[]{"__from__reuse__", reuseID + getSuffixFromPath(name)});
                        } else if (ReuseResourceUtils.isCoverImage(name)) {
                            targetName = StableUtils.pathJoin(new String[]{"__from__reuse__", reuseID + ".png"});
                        } else {
                            // Any other file goes under __from__reuse__ with the first "content"
                            // removed from its name.
                            targetName = StableUtils.pathJoin(new String[]{"__from__reuse__", name.replaceFirst("content","")});
                        }
                    } else if (name.indexOf("&reuse=true") > 0) {
                        // 2.从本地资源使用，若是从本地复用导入的模板，则图片路径会有"&reuse=true"后缀，去掉
                        targetName = name.substring(0, name.indexOf("&reuse=true"));
                    } else {
                        // 2.1若是其他，则保持原路径
                        targetName = name;
                    }
                }
                // Every target is checked before any copying. One absolute path, drive-letter path
                // or path with a ".." segment calls fail and ends the thread with nothing copied.
                if (!isRelativeSubPath(targetName)) {
                    invoke(fail);
                    return;
                }
                // pathPairs also gives the target paths reported to success, in resource order.
                Pair<String, String> pathPair = new Pair<>();
                pathPair.setFirst(name);
                pathPair.setSecond(targetName);
                pathPairs.add(pathPair);
                Pair<JSONObject, String> pathPairWithResource = new Pair<>();
                pathPairWithResource.setFirst(from);
                pathPairWithResource.setSecond(targetName);
                resourceAndPath.add(pathPairWithResource);
            }
            boolean isSuccess = true;
            // The branches below are exclusive. copyFromMem wins over theme, theme over reuse, and
            // reuse over online.
            boolean copyFromMem = fromEnv.optBoolean("copyFromMem");
            if (copyFromMem) {
                // Content copied in memory is pasted by the clipboard from the name pairs.
                isSuccess = FvsClipboard.getInstance().pasteFRMWidgets(pathPairs);
            } else if (StringUtils.isNotEmpty(themeID)) {
                // Under a theme, each pair is handled on its own, as either a reuse-marked file or
                // a theme resource.
                for (Pair<String, String> pair : pathPairs) {
                    String name = pair.getFirst();
                    String targetName = pair.getSecond();
                    // A name carrying "&reuse=true" refers to a reuse resource whose main content
                    // file is read.
                    if(name.indexOf("&reuse=true") > 0){
                        // 复用资源：读取其主内容文件，并以原后缀写入当前模板
                        String resource = name.substring(0, name.indexOf("&reuse=true"));
                        String content =DuchampOperate.getInstance().mainContentFilePath(resource);
                        try(InputStream in = DuchampOperate.getInstance().readInnerResource(resource,content)){
                            // The target gains the content file's suffix; for example, target abc
                            // with content main.fvs becomes abc.fvs.
                            targetName = targetName + content.substring(content.lastIndexOf("."));
                            pair.setSecond(StableUtils.pathJoin(new String[]{"__from__reuse__", targetName}));
                            // The pair is updated before the write, so success reports the
                            // __from__reuse__ path under which the content was written.
                            DuchampIO.EDIT_CACHE.write2Server(DesignerUtils.getCurrentTemplatePath(), StableUtils.pathJoin(new String[]{"__from__reuse__", targetName}), in);
                        }
                        catch (IOException e){
                        }
                    } else {
                        // A single-pair array is built because the theme helper takes pairs as an
                        // array.
                        Pair<String, String> pair_temp = new Pair<>();
                        pair_temp.setFirst(name);
                        pair_temp.setSecond(targetName);
                        DuchampThemeRequestHelper.applyThemeResource2Tpl(themeID, new Pair[]{pair_temp}, DesignerUtils.getCurrentTemplatePath());
                    }
                }
            } else if (StringUtils.isNotEmpty(reuseID)) {
                // Each source name is read from inside the local reuse resource and written to its
                // target in the current template's server-side cache.
                for (Pair<String, String> pair : pathPairs) {
                    try (InputStream in = DuchampOperate.getInstance().readInnerResource(reuseID, pair.getFirst())) {
                        DuchampIO.EDIT_CACHE.write2Server(DesignerUtils.getCurrentTemplatePath(), pair.getSecond(), in);
                    } catch (IOException e) {
                    }
                }
            } else if (fromEnv.optBoolean(ONLINE)) {
                // Online sources are read from temp-copy locations, so each from object's name is
                // rewritten in place before pasting.
                resourceAndPath.forEach((pair) -> {
                    JSONObject resource = (JSONObject) pair.getFirst();
                    if (resource != null) {
                        String path = resource.optString("name");
                        // Names already in a temp-copy location are left alone; others lose their
                        // first "content" and are mapped to the temp-copy path.
                        if (StringUtils.isNotEmpty(path) && !path.contains("__temp__copy__")) {
                            path = path.replaceFirst("content", "");
                            resource.put("name", ReuseResourceUtils.getResourceTempCopyPath(path));
                        }
                    }

                });
                // A null source path makes the private pasteFiles use the current template as the
                // source.
                isSuccess = this.pasteFiles(resourceAndPath, null);
            } else {
                // The source template path comes from fromEnv.env.tplPath, so env must be present;
                // an empty path falls back to the current template.
                String fromTplPath = fromEnv.optJSONObject("env").optString("tplPath");
                isSuccess = this.pasteFiles(resourceAndPath, fromTplPath);
            }
            if (isSuccess) {
                // The targets are sent as a JSON array in resource order, including any reuse
                // paths rewritten in the theme branch.
                String[] toFilePaths = pathPairs.stream().map(Pair::getSecond).toArray(String[]::new);
                invoke(success, new JSONArray(toFilePaths).toString());
            } else {
                invoke(fail);
            }
        }, "AbstractJSCallJavaBridge.pasteFiles").start();
    }

    /**
     * Returns the text from the last dot onward, but only when a dot appears after the first
     * character. For example, "a.b.png" gives ".png", while ".hidden" and "noext" give "".
     */
    private String getSuffixFromPath(String path) {
        return path.indexOf(".") > 0 ? path.substring(path.lastIndexOf(".")) : "";
    }

    /**
     * Empty or null counts as relative. Otherwise a path fails if it starts with a slash or
     * backslash, if its second character is ':' as in C:\x, or if any segment equals ".." after
     * trimming.
     */
    private static boolean isRelativeSubPath(String path) {
        if (StringUtils.isEmpty(path)) {
            return true;
        }
        // The length check keeps charAt(1) in range for one-character paths.
        if (path.startsWith("/") || path.startsWith("\\") || (path.length() > 1 && path.charAt(1) == ':')) {
            return false;
        }
        // Both separators split the path. For example, img/../a.png is rejected while img/a..png
        // is accepted.
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment.trim())) {
                return false;
            }
        }
        return true;
    }


    /**
     * Parses [{"fromFilePath":...,"toFilePath":...}] into pairs in array order. copyPasteExtraInfo
     * must not be null.
     */
    private List<Pair<String, String>> convertPasteFilePathPairs(String pasteFilePathPairs, CopyPasteExtraInfo copyPasteExtraInfo) {
        List<Pair<String, String>> pairs = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(pasteFilePathPairs);
        jsonArray.forEach(obj -> {
            Pair<String, String> pair = new Pair<>();
            String fromFilePath = ((JSONObject) obj).optString("fromFilePath");
            String toFilePath = ((JSONObject) obj).optString("toFilePath");

            // For reuse copies, widget file sources are mapped to their temp-copy path; other
            // sources keep their path.
            if (copyPasteExtraInfo.isReuse() && fromFilePath != null && ReuseResourceUtils.isWidgetFilePath(fromFilePath)) {
                // 因为复用创建的模板是以temp copy的方式复制到对应目录，所以要将路径转化为temp copy的路径
                fromFilePath = ReuseResourceUtils.getResourceTempCopyPath(fromFilePath);
            }

            pair.setFirst(fromFilePath);
            pair.setSecond(toFilePath);
            pairs.add(pair);
        });
        return pairs;
    }

    /**
     * An empty source path falls back to DesignerUtils' current template path. The target is
     * always this view's template.
     */
    private boolean pasteFiles(List<Pair<JSONObject, String>> jsonObjectPathPair, String fromTplPath) {
        if (StringUtils.isEmpty(fromTplPath)) {
            fromTplPath = DesignerUtils.getCurrentTemplatePath();
        }
        // Returns the helper's result unchanged as the paste outcome.
        return CopyPasteHelper.pasteFiles(fromTplPath, DesignerUtils.getCurrentTemplatePath(jDuchamp), jsonObjectPathPair);
    }

    private boolean needToPaste(String fromTplPath) {
        // 来源模板不为空且不是当前模板
        return !StringUtils.isEmpty(fromTplPath) && !StringUtils.equals(fromTplPath, DesignerUtils.getCurrentTemplatePath(jDuchamp));
    }

    @Override
    public void pasteTableDatas(String selectedTableDataNames, String copyPasteExtraInfo, F success, F fail) {
        // Table data is pasted on an executor thread.
        ModuleContext.getExecutor().newThread(() -> {
            try {
                JSONArray selectedTableDataNameArray = new JSONArray(selectedTableDataNames);
                CopyPasteExtraInfo realCopyPasteExtraInfo = CopyPasteExtraInfo.transform(copyPasteExtraInfo);
                boolean isSuccess = true;
                // Nothing is pasted when the copy came from memory or the source is this template;
                // in both cases true is reported.
                if (!realCopyPasteExtraInfo.isCopyFromMem()) {
                    String fromTplPath = realCopyPasteExtraInfo.getFromTplPath();
                    if (needToPaste(fromTplPath)) {
                        isSuccess = CopyPasteHelper.pasteTableDataByNames(fromTplPath, selectedTableDataNameArray.getList());
                    }
                }
                // The result goes through success, whether true or false.
                invoke(success, isSuccess);
            } catch (Throwable e) {
                // Errors also go through success, with false, so the page gets exactly one
                // callback from this method.
                invoke(success, false);
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }, "AbstractJSCallJavaBridge.pasteTableDatas").start();
    }

    @Override
    public void writeTextToClipboard(String text) {
        // Overwrites the shared static text seen by every bridge.
        clipboardText = text;
    }

    @Override
    public String readTextFromClipboard() {
        return clipboardText;
    }

    @Override
    public String getSessionID() {
        // Reads the session ID through the designer's current view, not through this bridge's
        // jDuchamp.
        return DesignerUtils.getCurrentJDuchamp().getJavaCallJSBridgeProvider().getSessionID();
    }

    @Override
    public void sessionInvalidCallback(F success, F fail, String reason) {
        // An empty reason is replaced by the localised default tip.
        if (StringUtils.isEmpty(reason)) {
            reason = Toolkit.i18nText("FR-Plugin_Duchamp_Session_Reason_Tip");
        }
        final String finalReason = reason;

        // The view is captured when the dialog is built, so a later backup saves that template
        // even if another tab becomes current.
        SwingUtilities.invokeLater(() -> {
            final JDuchamp currentJDuchamp = DesignerUtils.getCurrentJDuchamp();
            // Closing the dialog calls fail with false. Choosing backup calls success with true
            // only when the save-as succeeds.
            StopEditAndOpenBackupTplDialog sessionInvalidDialog = new StopEditAndOpenBackupTplDialog(finalReason) {
                @Override
                protected void whenClose() {
                    // Both dialog outcomes answer the page from a later event-thread task.
                    SwingUtilities.invokeLater(() -> {
                        invoke(fail, false);
                    });
                }

                @Override
                protected void backupAndCloseCurrTpl() {
                    // 另存当前模板，并根据保存结果回调
                    SwingUtilities.invokeLater(() -> {
                        // Starts a save-as of the captured template.
                        CallbackSaveWorker callbackSaveWorker = currentJDuchamp.saveAsWorker();
                        // An EmptyCallBackSaveWorker means no save will run, so fail is called at
                        // once.
                        if (callbackSaveWorker instanceof EmptyCallBackSaveWorker) {
                            invoke(fail, false);
                        } else {
                            callbackSaveWorker.addSuccessCallback(() -> {
                                invoke(success, true);
                            });
                            callbackSaveWorker.addFailCallback(() -> {
                                invoke(fail, false);
                            });
                            // Both callbacks are attached before the worker starts, keyed by the
                            // view's runtime id.
                            callbackSaveWorker.start(currentJDuchamp.getRuntimeId());
                        }
                    });
                }
            };
            // The dialog is non-modal, so the designer stays usable while it is shown.
            sessionInvalidDialog.setModal(false);
            sessionInvalidDialog.setVisible(true);
        });
    }

    @Override
    public void stopEditAndOpenBackupTplDialog(String startTipLocaleKey) {
        SwingUtilities.invokeLater(() -> {
            // startTipLocaleKey is a localisation key; its text becomes the dialog's opening tip.
            UIDialog dialog = StopEditAndOpenBackupTplDialog.build(Toolkit.i18nText(startTipLocaleKey));
            dialog.setVisible(true);
        });
    }

    @Override
    public String getSelectedDatasets() {
        // Names are returned in the order the dataset tree gives the selected entries.
        List<String> dsNames = new ArrayList<>();
        TableDataTreePane instanceWithoutRefreshEverytime =
                (TableDataTreePane) TableDataTreePane.getInstanceWithoutRefreshEverytime(DesignModelAdapter.getCurrentModelAdapter());
        TableDataTree dataTree = instanceWithoutRefreshEverytime.getDataTree();
        NameObject[] selectedTableDataNameObjects = dataTree.getSelectedTableDataNameObjects();
        for (NameObject selectedTableDataNameObject : selectedTableDataNameObjects) {
            dsNames.add(selectedTableDataNameObject.getName());
        }
        return new JSONArray(dsNames).toString();
    }

    @Override
    public void selectDataset(String dsName) {
        // 由于涉及swing相关的操作，异步执行
        SwingUtilities.invokeLater(() -> {
            try {
                selectDatasetByDsName(dsName);
            } catch (Throwable throwable) {
                FineLoggerFactory.getLogger().error(throwable.getMessage(), throwable);
            }
        });
    }

    /**
     * Single-name form of the array overload below.
     */
    private static void selectDatasetByDsName(String dsName) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        selectDatasetByDsName(new String[]{dsName});
    }

    /**
     * Selects the named datasets in the dataset tree pane. The lookup checks the current group
     * first and then the other one.
     */
    private static void selectDatasetByDsName(String[] dsName) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        TableDataTreePane instanceWithoutRefreshEverytime =
                (TableDataTreePane) TableDataTreePane.getInstanceWithoutRefreshEverytime(DesignModelAdapter.getCurrentModelAdapter());
        TableDataTree dataTree = instanceWithoutRefreshEverytime.getDataTree();
        // Only direct children of the root are searched.
        ExpandMutableTreeNode treeNode = (ExpandMutableTreeNode) dataTree.getModel().getRoot();
        List<NameObject> userObjectFindList = findNameObject(dsName, treeNode);

        // If nothing matches, the pane's private buttonGroup switches to the other of its two
        // groups and the search runs again.
        if (userObjectFindList.isEmpty()) {
            // 没有在当前分组中找到，则切换分组
            UIHeadGroup uiHeadGroup = (UIHeadGroup) Reflect.on(instanceWithoutRefreshEverytime).get("buttonGroup");
            int selectedIndex = uiHeadGroup.getSelectedIndex();
            // 1 - index flips between the two groups; for example, 0 becomes 1 and 1 becomes 0.
            uiHeadGroup.setSelectedIndex(1 - selectedIndex);

            // 重新获取treeNode并查找
            treeNode = (ExpandMutableTreeNode) dataTree.getModel().getRoot();
            // The root is fetched again because switching groups rebuilds the tree model.
            userObjectFindList = findNameObject(dsName, treeNode);

            if (userObjectFindList.isEmpty()) {
                // 如果还是不能找到，恢复为原始分组
                uiHeadGroup.setSelectedIndex(selectedIndex);
            }
        }

        // Found nodes replace the current selection.
        if (!userObjectFindList.isEmpty()) {
            dataTree.clearSelection();

            // Each found NameObject is turned into its tree path in tree order.
            TreePath[] treePaths = userObjectFindList.stream().map(dataTree::getTreePathByNameObject).toArray(TreePath[]::new);
            // JTree's setSelectionPaths is called through reflection with the paths as a single
            // array argument.
            Method methodSetSelectedPaths = JTree.class.getMethod("setSelectionPaths", TreePath[].class);
            methodSetSelectedPaths.invoke(dataTree, new Object[]{treePaths});
            // The tree's private oldPaths is set to the new selection, and the pane then rechecks
            // which of its actions are enabled.
            Reflect.on(dataTree).set("oldPaths", dataTree.getSelectionPaths());
            instanceWithoutRefreshEverytime.checkEnable();
        }
    }

    /**
     * Each child's user object must be a NameObject. A name repeated in the array does not repeat
     * a result, and results follow tree order.
     */
    private static List<NameObject> findNameObject(String[] selectedDsNames, ExpandMutableTreeNode root) {
        List<NameObject> nameObjects = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            ExpandMutableTreeNode childAt = (ExpandMutableTreeNode) root.getChildAt(i);
            NameObject userObject = (NameObject) childAt.getUserObject();
            // The dsName lambda parameter shadows nothing; StringUtils.equals compares the names.
            if (Arrays.stream(selectedDsNames).anyMatch(dsName -> StringUtils.equals(dsName, userObject.getName()))) {
                nameObjects.add(userObject);
            }
        }
        return nameObjects;
    }

    @Override
    public void editDataset(String dsName) {
        // 先判断dsName是否存在，不存在就返回
        Map<String, TableDataWrapper> templateDataSet = DesignTableDataManager.getTemplateDataSet(DesignTableDataManager.getEditingTableDataSource());
        // The existence check uses the template-level datasets, so names found elsewhere return at
        // once without any Swing work.
        if (!templateDataSet.containsKey(dsName)) {
            return;
        }
        // 由于涉及swing相关的操作，异步执行
        SwingUtilities.invokeLater(() -> {
            // The dataset is selected first, because the pane's edit action works on the current
            // selection.
            try {
                // 选择指定名称的数据集
                selectDatasetByDsName(dsName);

                // 从TableDataTreePane中找到编辑数据集的action
                TableDataTreePane instanceWithoutRefreshEverytime =
                        (TableDataTreePane) TableDataTreePane.getInstanceWithoutRefreshEverytime(DesignModelAdapter.getCurrentModelAdapter());
                // The pane's private editAction is read by reflection and its actionPerformed is
                // run with a null event.
                Object editAction = Reflect.on(instanceWithoutRefreshEverytime).get("editAction");

                // 执行其actionPerformed方法，弹出编辑界面
                Reflect.on(editAction).call("actionPerformed", new Object[]{null});
            } catch (Throwable throwable) {
                FineLoggerFactory.getLogger().error(throwable.getMessage(), throwable);
            }
        });
    }

    @Override
    public String getTablesFromComputes(String computes) {
        // Uses the designer's current view. Any failure is logged and rethrown unchecked.
        JDuchamp jDuchamp = DesignerUtils.getCurrentJDuchamp();
        try {
            return DuchampReplaceDesignHelper.computeAttributeTableDepsWhenEdit(computes, jDuchamp).toString();
        } catch (Throwable throwable) {
            FineLoggerFactory.getLogger().error(throwable.getMessage(), throwable);
            throw new RuntimeException(throwable);
        }
    }


    @Override
    public String replaceTables(String computes, String tableMaps) {
        try {
            // Same rules as getTablesFromComputes: the current view is used, and failures are
            // logged and rethrown.
            return DuchampReplaceDesignHelper.replaceAttributeWhenEdit(computes, tableMaps, DesignerUtils.getCurrentJDuchamp()).toString();
        } catch (Throwable throwable) {
            FineLoggerFactory.getLogger().error(throwable.getMessage(), throwable);
            throw new RuntimeException(throwable);
        }
    }


    @Override
    public String getFunctionPointsSupport() {
        // Returns the licence's function-point support as JSON text.
        LicenseOperate operate = LicenseOperate.getInstance();
        JSONObject json = operate.getFunctionPointsSupport();
        return json.toString();
    }

    @Override
    public String getEnvInfo() {
        // A null view passes a null template to the env info helper.
        return DuchampRequestHelper.getEnvInfo(this.jDuchamp == null ? null : this.jDuchamp.getDuchampTemplate()).toString();
    }

    @Override
    public void showReplaceTableDataDialog(String replaceDsName, String entrance) {
        // 先判断dsName是否存在，不存在就返回
        Map<String, TableDataWrapper> templateDataSet = DesignTableDataManager.getTemplateDataSet(DesignTableDataManager.getEditingTableDataSource());
        // An empty replaceDsName is allowed and opens the dialog with no preset dataset. A
        // non-empty name that is not a template dataset returns without a dialog.
        if (StringUtils.isNotEmpty(replaceDsName) && !templateDataSet.containsKey(replaceDsName)) {
            return;
        }
        SwingUtilities.invokeLater(() -> {
            try {
                // checkFvsOrCpt is called reflectively on the action key, and a false result stops
                // before any context is changed.
                boolean isFVSOrCpt = (boolean) (Reflect.on(ReplaceTableDataAction.KEY).call("checkFvsOrCpt").get());
                if (!isFVSOrCpt) {
                    return;
                }

                // The preset list holds either the one requested name or nothing.
                List<String> dsNames = new ArrayList<>();
                if (StringUtils.isNotEmpty(replaceDsName)) {
                    dsNames.add(replaceDsName);
                }
                // The names and the entrance are stored in the shared ReplaceContext before the
                // dialog opens.
                ReplaceContext.getInstance().setDsNames(dsNames);
                ReplaceContext.getInstance().setEntrance(entrance);
                ReplaceTableDataAction.showDialog(null);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
                throw new RuntimeException(e);
            }
        });
    }

    @Override
    public void selectDatasets(String dsNames) {
        SwingUtilities.invokeLater(() -> {
            try {
                // dsNames must be a JSON array of strings; a decode or selection failure is
                // logged.
                selectDatasetByDsName((String[])EmbedJson.decodeValue(dsNames, String[].class));
            } catch (Throwable throwable) {
                FineLoggerFactory.getLogger().error(throwable.getMessage(), throwable);
            }
        });
    }

    @Override
    public String getTemplateDatasets() {
        // Names of the template-level datasets, as a JSON array.
        return JSONArray.create(getTemplateTableNames(DesignTableDataManager.getEditingTableDataSource())).toString();
    }

    @NotNull
    private static List<String> getTemplateTableNames(TableDataSource tplEditTableDataSource) {
        // A copy of the key set, so later changes to the list do not affect the map.
        Map<String, TableDataWrapper> map = DesignTableDataManager.getTemplateDataSet(tplEditTableDataSource);
        return new ArrayList<>(map.keySet());
    }

    @Override
    public void removeDatasets(String dsNames) {
        SwingUtilities.invokeLater(() -> {
            try {
                // Requested names that are not template datasets are dropped before anything is
                // selected or removed.
                List<String> templateTableNames = getTemplateTableNames(DesignTableDataManager.getEditingTableDataSource());
                // For example, ["a","x"] where only a exists leaves ["a"].
                String[] dsNameArray = Arrays.stream(EmbedJson.decodeValue(dsNames, String[].class))
                        .filter(templateTableNames::contains)
                        .toArray(String[]::new);
                selectDatasetByDsName(dsNameArray);

                // 从TableDataTreePane中找到删除数据集的action
                TableDataTreePane paneWithRefresh =
                        (TableDataTreePane) TableDataTreePane.getInstanceWithoutRefreshEverytime(DesignModelAdapter.getCurrentModelAdapter());
                // The pane's private removeAction is read by reflection once and used for every
                // name.
                Object removeAction = Reflect.on(paneWithRefresh).get("removeAction");
                for (String dsName : dsNameArray) {
                    try {
                        // Each dataset is removed on its own, so one failure is logged and the
                        // rest are still removed.
                        Reflect.on(removeAction).call("doRemove", dsName);
                    } catch (Exception e) {
                        FineLoggerFactory.getLogger().error(e, "remove table data failed for {}", dsName);
                    }
                }
            } catch (Throwable throwable) {
                FineLoggerFactory.getLogger().error(throwable.getMessage(), throwable);
            }
        });

    }

    @Override
    public void openPageWithSystemDefaultBrowser(String url) {
        // Opens the system browser on an executor thread, so the page call does not wait.
        ModuleContext.getExecutor().newThread(() -> BrowseUtils.browser(url), "AbstractJSCallJavaBridge.openPageWithSystemDefaultBrowser").start();
    }
    @Override
    public void loginGallery(String data,F success, F fail){
        ModuleContext.getExecutor().newThread(new Runnable() {
            @Override
            public void run(){
                try {
                    // The submitted data is sent as is; the reply is read below.
                    CloseableHttpResponse response = OverseasShopBridge.login(data);
                    // The HTTP response is wrapped as an IShopResponse, so its status and body can
                    // be read through that interface.
                    IShopResponse iShopResponse = new IShopResponse() {
                        @Override
                        public int getStatusCode() {
                            return response.getStatusLine().getStatusCode();
                        }

                        @Override
                        public String getContent() throws Exception {
                            return ShopUtils.toStr(response);
                        }
                    };

                    final String resContent = iShopResponse.getContent();
                    FineLoggerFactory.getLogger().debug("loginGallery_res status:{}", iShopResponse.getStatusCode());
                    // The body is parsed into a login result whether or not the status is 200.
                    DesignerOverseasLoginResult loginResult = DesignerOverseasLoginUtils.parseLoginRes(resContent);
                    final String username = loginResult.getUsername();
                    // User info is saved only when the parsed result has a username. The stored
                    // name is taken from the submitted data, decoded by ShopUtils.toMap.
                    if(StringUtils.isNotEmpty(username)){
                        HashMap<String, String> map = ShopUtils.toMap(data);
                        DesignerOverseasLoginUtils.saveUserInfo(loginResult, DesignerLoginType.NORMAL_LOGIN, map.get("username"));
                    }

                    // Status 200 picks success and any other status picks fail; either callback
                    // gets the response body.
                    invoke(iShopResponse.getStatusCode()==200?success:fail,resContent);
                }catch (Exception e){
                    FineLoggerFactory.getLogger().error(e.getMessage(),e);
                    // Any exception, including one while reading the body, sends its message to
                    // fail.
                    invoke(fail,e.getMessage());
                }

            }
        },"AbstractJSCallJavaBridge.loginGallery").start();
    }

    @Override
    public void logoutGallery(F success, F fail){
        ModuleContext.getExecutor().newThread( () -> {
            try {

                // Overwrites the stored user info with a result built from "-1" and empty values,
                // with login type UNKNOWN.
                DesignerOverseasLoginUtils.saveUserInfo(DesignerOverseasLoginResult.create("-1","","","",false,""), DesignerLoginType.UNKNOWN, "");
                FineLoggerFactory.getLogger().debug("logoutGallery!");
                // success gets the text "succeed", and a failure while saving sends its message to
                // fail.
                invoke(success,"succeed");
            }catch (Exception e){
                FineLoggerFactory.getLogger().error(e.getMessage(),e);
                invoke(fail,e.getMessage());
            }
        },"AbstractJSCallJavaBridge.loginOutGallery").start();
    }
}
