/*
 * Static routines behind the browser-to-Java bridge: HTTP fetches for iframe pages, applying
 * entries of a reuse package to the template being edited, copying reused files into the
 * template's edit cache, updating a 3D geo-land chart camera, and building user and environment
 * info. Each package entry is wrapped in an AbstractReuseWidgetInnerResource.
 * processWidgetResource routes an entry by its path: a widget.json snapshot is returned as text,
 * an editor.tpl is merged into the template, and any other file is copied when needCopy2CurrentTpl
 * allows it. Shop requests are forwarded unchanged to ResourceCenterJSCallJavaBridgeService.
 */
package com.fr.plugin.wysiwyg.preview.jxbrowser.jscalljava;

import com.lorbenex.app.reuse.core.resource.ReuseTemplateConstants;
import com.lorbenex.resource.center.core.extension.ResourceCenterExtensions;
import com.lorbenex.resource.center.item.ReuseResourceItem;
import com.lorbenex.resource.center.item.ReuseResourceItemIO;
import com.fr.base.Utils;
import com.fr.chart.chartattr.ChartCollection;
import com.fr.design.DesignModelAdapter;
import com.fr.design.DesignerEnvManager;
import com.fr.design.data.datapane.TableDataTreePane;
import com.fr.design.env.DesignerWorkspaceInfo;
import com.fr.design.i18n.Toolkit;
import com.fr.design.login.DesignerLoginHelper;
import com.fr.design.login.DesignerLoginSource;
import com.fr.design.mainframe.WestRegionContainerPane;
import com.fr.general.CommonIOUtils;
import com.fr.general.GeneralUtils;
import com.fr.general.IOUtils;
import com.fr.general.http.HttpToolbox;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.app.reuse.center.progress.ReuseResourceApplyProcess;
import com.fr.plugin.app.reuse.center.service.ResourceCenterJSCallJavaBridgeService;
import com.fr.plugin.app.reuse.menu.resource.ReuseResourceManagerAction;
import com.fr.plugin.wysiwyg.ContextUtils;
import com.fr.plugin.wysiwyg.DesignerUtils;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.DuchampTemplateHelper;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.UGeoLandChart;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.UGeoLandScene;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.attr.PositionAndRotation;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.attr.XYZBean;
import com.fr.plugin.wysiwyg.compatible.ResourceCompatibleHelper;
import com.fr.plugin.wysiwyg.component.helper.JSONWidgetHelper;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.plugin.wysiwyg.remote.DuchampOperate;
import com.fr.plugin.wysiwyg.report.JDuchamp;
import com.fr.plugin.wysiwyg.reuse.ReuseResourceInfoManager;
import com.fr.plugin.wysiwyg.reuse.ReuseResourceType;
import com.fr.plugin.wysiwyg.reuse.type.ImageResourceType;
import com.fr.plugin.wysiwyg.reuse.utils.ReuseResourceUtils;
import com.fr.plugin.wysiwyg.version.FVSVersionManager;
import com.fr.plugin.wysiwyg.web.bean.reuse.GenerateWidgetBean;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.teamdev.jxbrowser.js.JsFunction;
import com.teamdev.jxbrowser.js.JsObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class JSCallJavaBridgeHelper {
    /**
     * The map is used only for POST. An IOException is logged and turned into an empty string, so
     * the browser side receives "" rather than an exception.
     */
    static String executeIframeHtml(String url, boolean asGet, Map<String, Object> map) {
        try {
            if (asGet) {
                return HttpToolbox.get(url);
            }
            return HttpToolbox.post(url, map);
        } catch (IOException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return "";
    }

    /**
     * 返回页签
     */
    static void showEditor(JDuchamp jDuchamp) {
        jDuchamp.switchToEditor();
    }

    static void closeBrowsersExceptEditor(JDuchamp jDuchamp) {
        jDuchamp.closeBrowsersExceptEditor();
    }

    /**
     * Both strings are JSON arrays whose elements 0, 1 and 2 become x, y and z. For example,
     * "[1,2,3]" gives position (1, 2, 3).
     */
    static void updateCamera(String id, ChartCollection collection, String positionJSON, String rotationJSON, JDuchamp duchamp) {
        JSONArray positionArray = new JSONArray(positionJSON);
        JSONArray rotationArray = new JSONArray(rotationJSON);
        PositionAndRotation cameraState = new PositionAndRotation();
        cameraState.setPosition(new XYZBean(positionArray.optDouble(0), positionArray.optDouble(1), positionArray.optDouble(2)));
        cameraState.setRotation(new XYZBean(rotationArray.optDouble(0), rotationArray.optDouble(1), rotationArray.optDouble(2)));

        // The camera is set only when the collection's selected chart is a UGeoLandChart. It then
        // goes on that chart's first scene, and the chart widget value for id is pushed back to
        // the page. For any other chart the parsed state is dropped.
        UGeoLandChart geoLandChart = (UGeoLandChart) collection.getSelectedChartProvider(UGeoLandChart.class);
        if (geoLandChart != null) {
            UGeoLandScene scene = geoLandChart.getFirstScene();
            scene.setCameraState(cameraState);
            DesignerUtils.getJavaCallJSBridge(duchamp).setChartWidgetValue(collection, id);
        }
    }

    /**
     * Only the content/editor.tpl entry of the resource is handled here. The
     * ReuseWidgetLocalInnerResource constructor opens that entry through the new process, and
     * processWidgetResource then merges it into the template.
     */
    static void applyReuseDataset2Tpl(String reuseResourceID, JDuchamp jDuchamp) {
        ReuseResourceApplyProcess process = new ReuseResourceApplyProcess();
        DuchampTemplate duchampTemplate = DesignerUtils.getCurrentEditingDuchampTemplate(jDuchamp);
        processWidgetResource(new ReuseWidgetLocalInnerResource(process, reuseResourceID,
                StableUtils.pathJoin("content", "editor.tpl")), jDuchamp, duchampTemplate);
    }

    /**
     * 处理单个微件资源的方法
     *
     * @param innerResource 微件的单个文件
     * @param jDuchamp      设计器
     * @return 如果innerResource是单个微件的widget.json 那么就返回该json内容
     */
    public static String processWidgetResource(AbstractReuseWidgetInnerResource innerResource, JDuchamp jDuchamp, DuchampTemplate duchampTemplate) {
        //跳过操作系统自带的隐藏文件夹
        if (innerResource.isMacInvalidFile()) {
            return null;
        }
        // The stream is fetched before any branch. The finally block below closes the resource on
        // every path from here on, including failures.
        InputStream inputStream = innerResource.read();
        String widgetSnapshot = null;
        try {
            // The checks run in order and the first match wins. A path ending in widget.json is
            // treated as a snapshot even if it also contains editor.tpl.
            if (innerResource.isWidgetSnapshot()) {
                widgetSnapshot = IOUtils.inputStream2String(inputStream, StandardCharsets.UTF_8.name());
            } else if (innerResource.isEditorTpl()) {
                DuchampTemplateHelper.applyReuseTpl2CurrentTpl(duchampTemplate, inputStream);
                // After the merge the west panel's table-data tree is rebuilt for the current
                // model adapter so merged datasets appear. The data tables are then synced to the
                // server template.
                WestRegionContainerPane.getInstance().replaceDownPane(TableDataTreePane.getInstance(DesignModelAdapter.getCurrentModelAdapter()));
                jDuchamp.syncDataTable2ServerTpl();
            } else {
                String pathInTpl = innerResource.getPathInTpl();
                //先判断模板中 有没有一样的 相同的 有就不替换了
                if (innerResource.needCopy2Tpl(pathInTpl, duchampTemplate)) {
                    // The entry is written into the edit cache of this template at the remapped
                    // path computed above.
                    DuchampIO.EDIT_CACHE.write2Server(duchampTemplate.getTplPath(), pathInTpl, inputStream);
                }
            }
        } catch (Exception e) {
            // Failures are logged only at debug level and swallowed. The caller then gets null
            // unless the snapshot text was already read.
            FineLoggerFactory.getLogger().debug(e.getMessage(), e);
        } finally {
            innerResource.close();
        }
        return widgetSnapshot;
    }

    /**
     * 处理复用的微件后, 检查是否需要兼容
     *
     * @param widgets         复用微件
     * @param duchampTemplate 模板
     * @return 生成的资源信息
     */
    public static JSONArray compatibleAfterApplyReuseResource(JSONArray widgets, DuchampTemplate duchampTemplate) {
        //补写缺失的图表文件
        compatibleChartFile(widgets, duchampTemplate);
        // Resource infos are generated from the widget snapshots with the "__temp__copy__" prefix,
        // the same prefix reuseResourceTempCopyPathInTpl checks. A fresh set is passed each call,
        // so nothing is shared between calls.
        JSONArray resourceInfos = JSONArray.create();
        ResourceCompatibleHelper.generateResourceInfosFromWidgetSnapshotInTpl(widgets, "__temp__copy__", null, resourceInfos, new HashSet<>());
        return resourceInfos;
    }

    /**
     * 模板中缺少微件的图表文件副本时，根据微件中的图表内容补写一份
     *
     * @param widgets 复用微件，所有的
     * @param tpl     模板
     */
    public static void compatibleChartFile(JSONArray widgets, DuchampTemplate tpl) {
        // A widget gets a chart file only if props.stringChartCollection is non-empty. The file
        // name comes from the widget id, mapped to its temp-copy path, and is written as UTF-8
        // only when absent, so existing copies are kept.
        int size = widgets.size();
        for (int i = 0; i < size; i++) {
            JSONObject widget = widgets.optJSONObject(i);
            if (widget.has("props")) {
                JSONObject props = widget.optJSONObject("props");
                if (props.has("stringChartCollection")) {
                    String string = props.optString("stringChartCollection");
                    if (StringUtils.isNotEmpty(string)) {
                        String chartPath = JSONWidgetHelper.getChartFileNameFromID(widget.optString("id"));
                        chartPath = ReuseResourceUtils.getResourceTempCopyPath(chartPath);
                        if (!DuchampIO.EDIT_CACHE.exist(tpl.getTplPath(), chartPath)) {
                            DuchampIO.EDIT_CACHE.write2Server(tpl.getTplPath(), chartPath,
                                    new ByteArrayInputStream(string.getBytes(StandardCharsets.UTF_8)));
                        }
                    }
                }
            }
        }
    }

    /**
     * 是否需要复制到当前模板一个副本
     *
     * @param resource   zip包中的文件地址
     * @param pathInTpl  当前模板中的文件路径
     * @param duchampTpl 模板
     * @return 是否需要复制
     */
    public static boolean needCopy2CurrentTpl(String resource, String pathInTpl, DuchampTemplate duchampTpl) {
        //不是资源信息目录下的文件
        return !reuseResourceInfoFolder(resource)
                //是不是需要复制到当前模板为副本
                &&
                (//首先模板中是否存在了 不存在的话直接复制过去
                        !DuchampIO.EDIT_CACHE.exist(duchampTpl.getTplPath(), pathInTpl)
                                ||
                                //pathInTpl 为复用文件生成的副本的话 也是需要复制到当前模板中的
                                reuseResourceTempCopyPathInTpl(pathInTpl)
                );
    }

    /**
     * Package paths starting with "resource" hold resource info and are never copied. The plain
     * prefix test also matches names such as "resources/...".
     */
    private static boolean reuseResourceInfoFolder(String resourcePath) {
        return resourcePath.startsWith("resource");
    }

    /**
     * Temp-copy paths are copied even when the template already has them. For example, an existing
     * "__temp__copy__/a.json" is still written again.
     */
    private static boolean reuseResourceTempCopyPathInTpl(String pathInTpl) {
        return pathInTpl.startsWith("__temp__copy__");
    }

    /**
     * Returns the localized unknown-user label unless the current environment has workspace info
     * with a connection. In that case the connection's user name is returned as is.
     */
    public static String getWorkspaceUserName() {
        String envName = DesignerEnvManager.getEnvManager().getCurEnvName();
        DesignerWorkspaceInfo workspaceInfo = DesignerEnvManager.getEnvManager().getWorkspaceInfo(envName);
        String username = Toolkit.i18nText("FR-Plugin_Workspace_User_UNKNOWN");
        if (null != workspaceInfo && null != workspaceInfo.getConnection()) {
            username = workspaceInfo.getConnection().getUserName();
        }
        return username;
    }

    /**
     * Uses the same unknown-user label as getWorkspaceUserName when the designer login name is
     * empty or null.
     */
    public static String getShopUserName() {
        String name = DesignerEnvManager.getEnvManager().getDesignerLoginUsername();
        return StringUtils.isEmpty(name) ? Toolkit.i18nText("FR-Plugin_Workspace_User_UNKNOWN") : name;
    }

    /**
     * Builds, in memory, a template file containing only the tables listed in bean. It is stored
     * in reuse resource useID under content/editor.tpl, the same path applyReuseDataset2Tpl later
     * reads back. On IOException nothing is written and the method just returns.
     */
    static void addCurrentTplDataAndInfo2Reuse(String useID, GenerateWidgetBean.Dependence bean, JDuchamp jDuchamp) {
        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            DuchampTemplate duchampTemplate = DesignerUtils.getCurrentEditingDuchampTemplate(jDuchamp);
            DuchampTemplateHelper.generateTplFile4Reuse(duchampTemplate, outputStream, bean.getTables());
            String editPath = StableUtils.pathJoin("content", "editor.tpl");
            DuchampOperate.getInstance().writeInnerResource(useID, editPath, outputStream.toByteArray());
        } catch (IOException ignore) {
            return;
        }
    }

    /**
     * Files always land under "__from__reuse__" in the current template. A non-image keeps
     * fileName; for example, "a.png" becomes "__from__reuse__/a.png" and only pathInTpl is
     * returned. An image is loaded as a resource item, its main content file gets a newly
     * generated name, and the result is the item's props plus pathInTpl.
     */
    public static JSONObject writeFile2CurrentTplAndReturnJSON(String tempPath, ReuseResourceType reuseResourceType, String fileName) throws IOException {
        String currentTemplatePath = DesignerUtils.getCurrentTemplatePath();
        String pathInTpl = StableUtils.pathJoin("__from__reuse__", fileName);
        if (reuseResourceType == ReuseResourceType.IMAGE) {
            //如果复用的资源是图片， 需要读取resourceInfo里的生成的tmp文件路径
            ReuseResourceItem item = ResourceCenterExtensions.ITEM_FACTORIES.get(ImageResourceType.INSTANCE).load(tempPath);
            String mainContentFilePath = ReuseResourceInfoManager.mainContentFilePath(item, tempPath);
            //写入模板的文件使用新生成的文件名
            pathInTpl = StableUtils.pathJoin("__from__reuse__", ReuseResourceUtils.generateNewFileNameWithMainContentFilePath(mainContentFilePath));
            try (InputStream inputStream = ReuseResourceItemIO.openStream(item, tempPath, mainContentFilePath)) {
                DuchampIO.EDIT_CACHE.write2Server(currentTemplatePath, pathInTpl, inputStream);
            }
            return item.toJSONOnlyProps().put("pathInTpl", pathInTpl);
        } else {
            try (InputStream inputStream = new FileInputStream(new File(tempPath))) {
                DuchampIO.EDIT_CACHE.write2Server(currentTemplatePath, pathInTpl, inputStream);
            }
        }
        return new JSONObject().put("pathInTpl", pathInTpl);
    }

    public static String writeFile2CurrentTpl(String tempPath, ReuseResourceType reuseResourceType, String fileName) throws IOException {
        return writeFile2CurrentTplAndReturnJSON(tempPath, reuseResourceType, fileName).toString();
    }

    /**
     * When no one is logged in, the login dialog opens over the reuse manager dialog. The name
     * read before the dialog, empty or null, is still what gets returned.
     */
    public static String getDesignerLoginUsername() {
        String name = DesignerEnvManager.getEnvManager().getDesignerLoginUsername();
        if (StringUtils.isEmpty(name)) {
            DesignerLoginHelper.showLoginDialog(DesignerLoginSource.NORMAL, new HashMap<>(), ReuseResourceManagerAction.getDialog());
        }
        return name;
    }

    /**
     * Returns a JSON string holding the creator (workspace user), the vendor (shop user), the
     * designer version, a fixed pack version "1.0", the FVS default version and the plugin id.
     */
    public static String getReuseEnvInfo() {
        return new JSONObject()
                .put(ReuseTemplateConstants.ReuseCenterInfos.CREATOR, getWorkspaceUserName())
                .put("vendor", getShopUserName())
                .put("designerVersion", GeneralUtils.getVersion())
                .put(ReuseTemplateConstants.TemplatePackInfos.VERSION, "1.0")
                .put(ReuseTemplateConstants.TemplatePackInfos.ENV_VERSION,
                        FVSVersionManager.getInstance().getDefaultVersion()
                )
                .put("involvePlugins", ContextUtils.getPluginId())
                .toString();
    }

    public static void getSthFromShop(String url, String data, JsFunction onSuccessCallback, JsFunction onErrorCallback) {
        ResourceCenterJSCallJavaBridgeService.getInstance().getSthFromShop(url, data, onSuccessCallback, onErrorCallback);
    }

    public static void applyReuseFromShop(String data, JsFunction onSuccessCallback, JsFunction onErrorCallback) {
        ResourceCenterJSCallJavaBridgeService.getInstance().applyReuseFromShop(data, onSuccessCallback, onErrorCallback);
    }

    public static void postToShop(String url, Integer timeOut, String data, JsFunction onSuccessCallback, JsFunction onErrorCallback) {
        ResourceCenterJSCallJavaBridgeService.getInstance().postToShop(url, timeOut, data, onSuccessCallback, onErrorCallback);
    }

    /**
     * The function is called with a null receiver, and args are passed through unchanged.
     */
    public static void invoke(JsFunction jsFunction, Object... args) {
        jsFunction.invoke(null, args);
    }

    /**
     * Properties are converted recursively: nested JsObjects become nested maps, and other values
     * become strings via Utils.objectToString. A property with no value becomes null before
     * conversion. The result is a HashMap, so key order is not kept.
     */
    public static Map jsObject2Map(JsObject object) {
        Map<String, Object> params = new HashMap<>();
        for (String key : object.ownPropertyNames()) {
            Object val = object.property(key).orElse(null);
            params.put(key, val instanceof JsObject ? jsObject2Map((JsObject) val) : Utils.objectToString(val));
        }
        return params;
    }

    public static void downloadReuseFromShop(String url, JsFunction resolve, JsFunction reject) {
        ResourceCenterJSCallJavaBridgeService.getInstance().downloadReuseFromShop(url, resolve, reject);
    }

    /**
     * Wraps one entry of a reuse package, identified by its package-relative path. Subclasses
     * supply the stream and the directory check, while the path predicates here are plain string
     * tests.
     */
    public static abstract class AbstractReuseWidgetInnerResource {
        protected final String resource;

        public AbstractReuseWidgetInnerResource(String resource) {
            this.resource = resource;
        }

        public boolean isMacInvalidFile() {
            return resource.startsWith("__MACOSX");
        }

        public String getResource() {
            return resource;
        }

        protected abstract boolean isNotDirectory();

        public boolean needCopy2Tpl(String pathInTpl, DuchampTemplate currentTpl) {
            return isNotDirectory() && JSCallJavaBridgeHelper.needCopy2CurrentTpl(resource, pathInTpl, currentTpl);
        }

        public String getPathInTpl() {
            // 去掉资源包中的 content 目录，微件目录下的文件改为临时副本路径
            String pathInTpl = resource.replaceFirst("content", "");
            if (ReuseResourceUtils.isContentWidgetFilePath(resource)) {
                pathInTpl = ReuseResourceUtils.getResourceTempCopyPath(pathInTpl);
            }
            return pathInTpl;
        }

        public boolean isWidgetSnapshot() {
            return resource.endsWith("widget.json");
        }

        public boolean isEditorTpl() {
            // Uses contains rather than endsWith, so any path with "editor.tpl" anywhere in it
            // matches.
            return resource.contains("editor.tpl");
        }

        public boolean isResourceInfoFile() {
            return resource.contains("info.json");
        }

        abstract InputStream read();

        abstract void close();
    }

    /**
     * The stream is opened once in the constructor. read returns that same stream each time, so
     * the entry can be consumed only once before close releases it.
     */
    private static class ReuseWidgetLocalInnerResource extends AbstractReuseWidgetInnerResource {

        private final InputStream inputStream;
        private final String resourceId;
        private final ReuseResourceApplyProcess process;

        public ReuseWidgetLocalInnerResource(ReuseResourceApplyProcess process, String resourceId, String resource) {
            super(resource);
            this.resourceId = resourceId;
            this.process = process;
            this.inputStream = process.readInnerResource(resourceId, resource);
        }


        @Override
        public void close() {
            CommonIOUtils.close(inputStream);
        }

        @Override
        public InputStream read() {
            return inputStream;
        }

        @Override
        protected boolean isNotDirectory() {
            // Asks the apply process, using the resource id and this entry's path, whether the
            // entry is a directory. Directories are never copied by needCopy2Tpl.
            return !process.isDirectoryInnerResource(resourceId, getResource());
        }
    }

}
