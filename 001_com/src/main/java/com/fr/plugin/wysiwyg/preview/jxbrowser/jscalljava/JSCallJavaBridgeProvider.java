/*
 * Declares the calls the embedded browser page can make into the designer: saving and previewing,
 * dataset and database lookups, chart, widget and geo-land editing, reuse-resource and shop
 * operations, dialogs, masks, the clipboard and session handling. Type parameter O is the type of
 * script objects passed in, and F is the type of script callbacks. Lookups return strings
 * directly, while long or dialog-driven operations answer through resolve/reject pairs or a single
 * callback. Some methods carry the DesignerIpc annotation.
 */
package com.fr.plugin.wysiwyg.preview.jxbrowser.jscalljava;

import com.fr.third.fasterxml.jackson.core.JsonProcessingException;
import com.teamdev.jxbrowser.js.JsAccessible;

/**
 * JsAccessible lets JavaScript in a JxBrowser page call the public methods of an object
 * implementing this interface.
 */
@JsAccessible
public interface JSCallJavaBridgeProvider<O, F> {
    /**
     * 保存
     *
     * @param reportPath  模板路径
     * @param saveContent 保存的内容
     * @param isOverride  是否覆盖
     * @param resolve     保存成功(先在浏览器中加载), 然后调用resolve
     * @param reject      保存失败(如果加载失败), 则调用reject
     */
    void saveStore(String reportPath, String saveContent, boolean isOverride, F resolve, F reject);

    /**
     * Takes the same content and resolve/reject pair as saveStore but no path or override flag.
     */
    void preview(String saveContent, F resolve, F reject);

    String listDataSetNameAndFieldNames();

    String listDatasetNames();

    /**
     * Lists the field names for one dataset, identified by name.
     */
    String listFieldNames(String datasetName);

    String queryDataSet(String querySql);

    @DesignerIpc
    void populateChartEditPane(String chartId, String json);

    /**
     * 显示图表属性
     */
    @DesignerIpc
    void showChartEditPane();

    /**
     * 隐藏图表属性
     */
    @DesignerIpc
    void hideChartEditPane();

    /**
     * 创建Workbook
     *
     * @param widgetName workbook的名字
     * @param options    width height isResponsive
     */
    @DesignerIpc
    void showWorkBook(String widgetName, String options);

    /**
     * 创建GeoLand
     *
     * @param widgetName holderWidgetName
     */
    @DesignerIpc
    void showGeoLand(String widgetName);

    void initGeoLand();

    void exitGeoLand(String id, String holderWidgetName);

    void saveGeoLand(String id, String holderWidgetName);

    /**
     * Position and rotation arrive as strings, the same form JSCallJavaBridgeHelper.updateCamera
     * parses as three-element [x, y, z] JSON arrays.
     */
    @DesignerIpc
    void updateGeoLandCameraState(String id, String position, String rotation);

    /*
     * 跳转到微件编辑
     * */
    @DesignerIpc
    void jumpToEditWidget(String id, String widgetName, String sessionID);

    /*
     * 保存 Options 回调
     * */
    @DesignerIpc
    void saveWidgetOptions(String widgetId, String options);

    /**
     * 更新 calder 版本
     */
    void updateCalderVersion();

    void exitWidget(String widgetName);

    String queryFontFamily();

    /**
     * Each of these dialog methods takes a content string and reports back through one callback
     * rather than a resolve/reject pair.
     */
    @DesignerIpc
    void showFormulaDialog(String content, F callback);

    @DesignerIpc
    void showDataConfigDialog(String content, F callback);

    @DesignerIpc
    void openTreeDataDictDialog(String content, F callback);

    @DesignerIpc
    void showFileChooserDialog(F callback);

    String executeIframeHtml(String url, boolean hasUsername, String formData);

    /**
     * Takes a script object (O) rather than a callback function, like the other register methods
     * that accept objects.
     */
    @DesignerIpc
    void registerEditingChart(O redirect2Chart);

    @DesignerIpc
    void registerEditingWidget(O redirect2Widget);

    @DesignerIpc
    void registerCPTVersionChangeFunction(F tplAndVersionChangeCallback);

    @DesignerIpc
    void registerIpc(O ipcAndJuliJS);

    /**
     * 获得当前编辑模板
     */
    String getCurrentTemplatePath();

    String getCurrentTplPath4RequestURL();

    String getCurrentWidgetName();

    String getCurrentWidgetFileName();

    /**
     * 获得微件
     *
     * @param widgetName widgetName
     * @return 返回 widgetOptions
     */
    String getWidget(String widgetName);

    void error(String errorMsg);

    void recordFocusPoint(O javaCallJSObject);

    String getLocale();

    void applyReuseDataset(String resourceID);

    /**
     * The only method in this interface that declares a checked exception, JsonProcessingException
     * from the bundled Jackson library.
     */
    void exportDataAndTpl2Reuse(String json, String pathName) throws JsonProcessingException;

    void updateConfigDialogPos();

    String getUserName();

    String onlyGetLoginUserName();

    String getReuseEnvInfo();

    String getReuseUsedEnvInfo();

    /**
     * The shop methods take the same resolve/reject pairs that the helper's JsFunction-based
     * counterparts forward to ResourceCenterJSCallJavaBridgeService.
     */
    void downloadReuseFromShop(String resourceID, F resolve, F reject);

    void applyReuseFromShop(String templateJSONData, F resolve, F reject);

    //获取数据主题列表/获取某个数据主题等
    void getSthFromShop(String getDataPassUrl, String domain, F resolve, F reject);

    //提交审核/修改审核
    void postToShop(String postToShopUrl, Integer timeout, String json, F resolve, F reject);

    /**
     * 新建模板
     *
     * @param tplName 模板名称
     * @param tplPath 模板路径
     */
    void createTplWithName(String tplName, String tplPath);

    /**
     * 从复用资源包新建模板
     */
    @Deprecated
    void createTplFromReuse(String tplName);

    void openTemplate(String templatePath, String title);

    void fireTplModifiedIfNeededAfterInitDuchamp();

    @DesignerIpc
    String createTplName();

    @DesignerIpc
    void openReuseCenterDialog(String optionJSONString);

    @DesignerIpc
    void openThemeManagerDialog(F changeTheme);

    void setDesignerConfig(String strConfig);

    String getDesignerConfig();

    /**
     * 获取数据集列表
     *
     * @param filterOnlyRelationship 是否过滤subtable和控件数据集
     * @return 数据集列表
     */
    String getDatasets(boolean filterOnlyRelationship);

    /**
     * 获取数据集列
     *
     * @param datasetName 数据集名称
     * @param callback    返回每列的JSONObject和index
     */
    void getDatasetColumns(String datasetName, F callback);

    String getDBConnections();

    String getDBSchemas(String connectionName);

    /**
     * The database lookups narrow step by step: connection, then schema, then table. Each method
     * takes the names chosen at the previous level, and fetchViews controls whether views are
     * included with tables.
     */
    String getDBTables(String connectionName, String schemaName, boolean fetchViews);

    String getDBTableColumns(String connectionName, String schemaName, String tableName);

    void openDBTablePreview(String connection, String schema, String table);

    /**
     * Previews a dataset by name, while openDBTablePreview previews a database table by
     * connection, schema and table.
     */
    void openDSTablePreview(String dataset);

    void closeTemplate();

    void openMask();

    /**
     * Of the three mask methods, only this one takes a color and a callback.
     */
    void openMaskWithColor(String color, F callback);

    void closeMask();

    void finishLoadStore();

    void startLoadStore();

    @DesignerIpc
    void openPluginManageDialog();

    /**
     * Pasting files and pasting table data both answer asynchronously through resolve/reject.
     * Table data is pasted into a named widget.
     */
    void pasteFiles(String jsonData, F resolve, F reject);

    void pasteTableDatas(String widgetName, String pasteContent, F resolve, F reject);

    String readTextFromClipboard();

    void writeTextToClipboard(String text);

    String getSessionID();

    /**
     * Takes two callbacks, one named for reopening and one for the config URL, together with a
     * config path.
     */
    void sessionInvalidCallback(F reopen, F configUrl, String configPath);

    void stopEditAndOpenBackupTplDialog(String from);

    String getSelectedDatasets();

    void selectDataset(String name);

    void editDataset(String name);

    String getTablesFromComputes(String computes);

    String replaceTables(String oldName, String newName);

    String getFunctionPointsSupport();

    /**
     * Passes a plan id and a message, plus a reload callback the Java side may invoke.
     */
    void oomWarn(String planId, String message, F reload);

    void backupStore();

    String getEnvInfo();

    void showReplaceTableDataDialog(String widgetName, String content);

    void selectDatasets(String content);

    String getTemplateDatasets();

    void removeDatasets(String content);

    void openPageWithSystemDefaultBrowser(String url);

    /**
     * Gallery login takes a query string with resolve/reject callbacks, while logout takes only
     * the callbacks.
     */
    void loginGallery(String query, F resolve, F reject);

    void logoutGallery(F resolve, F reject);
}
