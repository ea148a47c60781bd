/*
 * Downloads a reuse resource from the shop to a temporary file and applies it to the template
 * being edited, choosing the steps by resource type. A package download is a zip: entries the type
 * accepts are extracted to plugin_cache/download_share and each is applied in turn. Widget
 * packages pass each zip entry through processWidgetResource, which reads the snapshot, merges the
 * editor template or copies the entry into the template. FVS templates are applied whole for
 * structure version 2.0, or by their main content entry otherwise. Widget applies and version 2.0
 * template applies are recorded per fork id, and the downloaded file is removed once applying
 * ends.
 */
package com.fr.plugin.app.reuse.center.service;

import com.lorbenex.app.reuse.core.base.ImportOptionsKey;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.core.resource.ReuseInfo;
import com.lorbenex.app.reuse.utils.ReuseFileUtils;
import com.lorbenex.resource.center.bridge.shop.ShopBridge;
import com.lorbenex.resource.center.bridge.shop.download.DownloadProgress;
import com.lorbenex.resource.center.core.IResourceCenter;
import com.lorbenex.resource.center.core.apply.ResourceApplierImpl;
import com.lorbenex.resource.center.core.extension.ResourceCenterExtensions;
import com.lorbenex.resource.center.item.ReuseResourceItem;
import com.fr.decision.base.util.UUIDUtil;
import com.fr.design.DesignModelAdapter;
import com.fr.design.data.datapane.TableDataTreePane;
import com.fr.design.mainframe.WestRegionContainerPane;
import com.fr.general.IOUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.app.reuse.center.progress.ReuseResourceApplyProcess;
import com.fr.plugin.app.reuse.web.center.utils.ReuseResourceRequestHelper;
import com.fr.plugin.wysiwyg.DesignerUtils;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.DuchampTemplateHelper;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.plugin.wysiwyg.preview.jxbrowser.jscalljava.JSCallJavaBridgeHelper;
import com.fr.plugin.wysiwyg.report.JDuchamp;
import com.fr.plugin.wysiwyg.reuse.ReuseResourceType;
import com.fr.plugin.wysiwyg.reuse.type.FVSResourceType;
import com.fr.plugin.wysiwyg.reuse.type.FreuseResourceType;
import com.fr.plugin.wysiwyg.reuse.utils.ReuseResourceUtils;
import com.fr.stable.CommonUtils;
import com.fr.stable.ProductConstants;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.zip4j.core.ZipFile;
import com.fr.zip4j.io.ZipInputStream;
import com.fr.zip4j.model.FileHeader;
import com.talmeria.plugin.app.reuse.db.controller.FVSApplyEntityController;
import com.talmeria.plugin.app.reuse.db.entity.FVSApplyEntity;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * @description: 使用资源中心应用复用资源
 */
public class ReuseResourceApplier extends ResourceApplierImpl {

    /**
     * Key under which the protected applyReuseFromShop stores its single-resource result. The
     * public overload reads it back.
     */
    public static final String DATA = "data";

    /**
     * Returns a string for the page: a JSON array with one result per applied entry for packages,
     * or the "data" object for a single resource. The loading text is set before start() so the
     * first progress display already shows the title.
     */
    public String applyReuseFromShop(IResourceCenter.DownloadReuseRequest downloadReuseRequest, DownloadProgress downloadProgress) throws Exception {
        downloadProgress.updateLoadingText(downloadReuseRequest.progressTitle);
        File file  = null;
        JSONObject jo;
        try {
            downloadProgress.start();
            String tempPath = ShopBridge.download(downloadReuseRequest, UUIDUtil.generate(), downloadProgress);
            file = new File(tempPath);
            // Returning here still runs the finally block, so the package zip is deleted and
            // progress ends in this branch too.
            if (downloadReuseRequest.isPackage) {
                return applyPackage2CurrentTpl(file, downloadProgress,
                        ReuseResourceType.parse(downloadReuseRequest.resourceType), StringUtils.EMPTY).toString();
            }
            jo = applyReuseFromShop(downloadReuseRequest, downloadProgress, file);
        } finally {
            // Runs on every exit, including exceptions. file is still null if the download itself
            // threw.
            CommonUtils.deleteFile(file);
            downloadProgress.done();
        }
        // Reached only on the non-package path without an exception, where jo has been assigned.
        return jo.get(DATA).toString();
    }

    /**
     * 记录复用资源的应用记录
     *
     * @param resourceItem 复用资源
     */
    private void recordApply(ReuseResourceItem resourceItem) {
        // Every failure is logged and swallowed, so recording never changes the outcome of an
        // apply.
        try {
            if (resourceItem == null) {
                return;
            }
            String applicationId = resourceItem.get(ReuseInfo.PropertyKeyV2.UUID.getNameInXML());
            String forkIds = resourceItem.get(ReuseInfo.PropertyKeyV2.FORK_IDS.getNameInXML());
            // Resources missing either their UUID or their fork ids are not recorded.
            if (StringUtils.isEmpty(applicationId) || StringUtils.isEmpty(forkIds)){
                return;
            }
            // Fork ids already stored for this application, used to skip rows that already exist.
            Set<String> existForkIds = FVSApplyEntityController.getInstance().findByAppId(applicationId).stream().map(FVSApplyEntity::getForkId).collect(Collectors.toSet());
            if (StringUtils.isNotEmpty(forkIds)) {
                // Fork ids are comma separated. For example, "a,b,c" with "b" already stored adds
                // rows for a and c.
                String[] splits = forkIds.split(",");
                List<FVSApplyEntity> fvsApplyEntities = Arrays.stream(splits)
                        .filter(forkId -> existForkIds.isEmpty() || !existForkIds.contains(forkId))
                        .map(forkId -> new FVSApplyEntity(applicationId, forkId)).collect(Collectors.toList());
                FVSApplyEntityController.getInstance().batchAdd(fvsApplyEntities);
            }
        } catch (Exception e) {
            AppReuseLogger.getLogger().error(e.getMessage(), e);
        }
    }

    protected JSONObject applyReuseFromShop(IResourceCenter.DownloadReuseRequest downloadRequest, DownloadProgress downloadProgress, File file) throws Exception {
        ReuseResourceType resourceType = ReuseResourceType.parse(downloadRequest.resourceType);
        JSONObject result = new JSONObject();
        // 选中的文件夹应用路径
        String applyPath = (String) downloadRequest.reuseOptions.optOption(ImportOptionsKey.DefaultImportOptionsKey.APPLY_DIR.getKey(), StringUtils.EMPTY);
        JSONObject jo = applyReuse2CurrentTpl(file.getPath(), resourceType, downloadRequest.fileName, applyPath);
        result.put(DATA, jo);
        return result;
    }

    /**
     * A missing file gives an empty array. Entries the type does not accept are skipped but still
     * count toward progress. With 4 entries, progress reports 0, 0.25, 0.5 and 0.75 before each
     * entry, and this loop never reports 1.0.
     */
    private JSONArray applyPackage2CurrentTpl(File file, DownloadProgress downloadProgress, ReuseResourceType reuseResourceType, String applyPath) throws Exception {
        JSONArray result = new JSONArray();
        if (file.exists()) {
            ZipFile zipFile = new ZipFile(file);
            List<FileHeader> fileHeaders = zipFile.getFileHeaders();
            // Extraction directory under the environment home, shared by all extracted entries.
            String realPath = StableUtils.pathJoin(ProductConstants.getEnvHome(),"plugin_cache","download_share");
            int len = fileHeaders.size();
            for (int i = 0; i < len; i++) {
                downloadProgress.getGenerateProcess().process(i / (double) len);
                FileHeader fileHeader = fileHeaders.get(i);
                String subFileName = fileHeader.getFileName();
                if (reuseResourceType.accept(subFileName)) {
                    try (InputStream inputStream = zipFile.getInputStream(fileHeader)) {
                        // A fresh UUID name keeps every extracted entry as its own flat file in
                        // download_share, whatever the entry's path or name inside the zip.
                        final String newFileName = UUIDUtil.generate();
                        final String tempPath = StableUtils.pathJoin(realPath, newFileName);
                        IOUtils.copyBinaryTo(inputStream, Files.newOutputStream(Paths.get(tempPath)));
                        // The original entry name is passed on as the file name, which the default
                        // branch uses when writing.
                        JSONObject subResult = applyReuse2CurrentTpl(tempPath, reuseResourceType, subFileName, applyPath);
                        result.add(subResult);
                    }
                }
            }
        }
        return result;
    }


    /**
     * F_WIDGET and FVS have their own appliers. VIDEO is refused with an exception. Every other
     * type is written into the current template by the bridge helper.
     */
    private JSONObject applyReuse2CurrentTpl(String tempPath, ReuseResourceType reuseResourceType, String fileName, String applyPath) throws Exception {
        switch (reuseResourceType) {
            case F_WIDGET:
                return applyWidget2Tpl(tempPath);
            case FVS:
                return applyTemplate(tempPath, applyPath);
            case VIDEO:
                throw new IllegalArgumentException("video not support");
            default:
                return JSCallJavaBridgeHelper.writeFile2CurrentTplAndReturnJSON(tempPath, reuseResourceType, fileName);
        }
    }

    /**
     * Applies every zip entry to the current template, then builds the result from the widget
     * snapshot. The result holds info, widgetSnapshot as a string, resources, and env with online
     * set to true.
     */
    private JSONObject applyWidget2Tpl(String tempPath) throws Exception {
        ReuseResourceApplyProcess process = new ReuseResourceApplyProcess();

        JDuchamp jDuchamp = DesignerUtils.getCurrentJDuchamp();
        DuchampTemplate duchampTemplate = DesignerUtils.getCurrentEditingDuchampTemplate(jDuchamp);
        String widgetSnapshot = StringUtils.EMPTY;
        // Loaded from the same zip to supply the info field and the record written by recordApply.
        ReuseResourceItem item = ResourceCenterExtensions.ITEM_FACTORIES.get(FreuseResourceType.INSTANCE).load(tempPath);
        File file = new File(tempPath);
        if (file.exists()) {
            ZipFile zipFile = new ZipFile(file);
            List<FileHeader> fileHeaders = zipFile.getFileHeaders();
            for (FileHeader fileHeader : fileHeaders) {
                String resource = fileHeader.getFileName();
                // Each entry's stream is opened by the wrapper's constructor and closed inside
                // processWidgetResource. If several entries yield a snapshot, the last non-empty
                // one is kept.
                final String tempWidgetSnapshot = processWidgetResource(new ReuseWidgetApplyResource(zipFile, fileHeader, resource), jDuchamp, duchampTemplate);
                if (StringUtils.isNotEmpty(tempWidgetSnapshot)){
                    widgetSnapshot = tempWidgetSnapshot;
                }
            }
        }
        JSONArray widgets = JSONArray.create();
        JSONArray resources = new JSONArray();
        JSONObject result = new JSONObject();
        if(StringUtils.isNotEmpty(widgetSnapshot)){
            // There are two snapshot formats. An object starting with "{" carries both widgets and
            // resources. A bare array has its resources derived by the helper from the widgets and
            // the template.
            if (widgetSnapshot.startsWith("{")) {
                JSONObject newWidgetInfos = new JSONObject(widgetSnapshot);
                widgets = newWidgetInfos.optJSONArray("widgets");
                resources = newWidgetInfos.optJSONArray("resources");
            }else{
                widgets = new JSONArray(widgetSnapshot);
                resources = JSCallJavaBridgeHelper.compatibleAfterApplyReuseResource(widgets, duchampTemplate);
            }
        }
        result.put("info", item.toJSONOnlyDirectApply());
        result.put("widgetSnapshot", widgets.toString());
        result.put("resources", resources);
        result.put("env", JSONObject.create().put("online", true));
        // Recorded only after every entry has been applied and the result built.
        recordApply(item);
        process.done();
        return result;
    }

    /**
     * A missing file gives an empty object. A structure version of "2.0" sends the whole zip's
     * bytes to applyTplV2. Any other version writes each main content entry as mainContentFile.fvs
     * under the final reuse directory. In both cases the item's direct-apply fields are then
     * merged into the result.
     */
    private JSONObject applyTemplate(String tempPath, String applyPath) throws Exception {
        File file = new File(tempPath);
        JSONObject jsonObject = new JSONObject();
        if (file.exists()) {
            ZipFile zipFile = new ZipFile(file);
            List<FileHeader> fileHeaders = zipFile.getFileHeaders();
            ReuseResourceItem item = ResourceCenterExtensions.ITEM_FACTORIES.get(FVSResourceType.INSTANCE).load(tempPath);
            ReuseInfo reuseInfo = item.toReuseInfo();
            String structureVersion = reuseInfo.get(ReuseInfo.PropertyKeyV2.STRUCTURE_VERSION);
            // Exact string comparison, so versions such as "2" or "2.1" take the version 1 path.
            if (StringUtils.equals(structureVersion, "2.0")) {
                final byte[] bytes = IOUtils.inputStream2Bytes(Files.newInputStream(file.toPath()));
                jsonObject = ReuseResourceRequestHelper.applyTplV2(bytes, reuseInfo, applyPath);
                recordApply(item);
            } else {
                for (FileHeader fileHeader : fileHeaders) {
                    String resource = fileHeader.getFileName();
                    if (ReuseResourceUtils.isMainContentFilePath(resource)) {
                        try (InputStream inputStream = zipFile.getInputStream(fileHeader)) {
                            String tplPath = ReuseFileUtils.pathJoin(ReuseResourceRequestHelper.getFinalReuseDir(applyPath, reuseInfo.getName()), "mainContentFile".concat(".fvs"));
                            // If several entries count as main content, each one is written and
                            // the last one's result is kept.
                            jsonObject = ReuseResourceRequestHelper.applyTplV1ToReportlets(tplPath, inputStream);
                        }
                    }
                }
            }
            // Merged after the apply, so item fields overwrite apply-result keys with the same
            // name.
            Map<String, Object> map = item.toJSONOnlyDirectApply().getMap();

            for (Map.Entry<String, Object> entry : map.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
        }
        return jsonObject;
    }

    /**
     * 处理复用组件包中的单个资源，返回其中的组件快照内容
     *
     * @param innerResource   组件包内的资源
     * @param jDuchamp        当前设计器
     * @param duchampTemplate 当前编辑的模板
     * @return 组件快照内容，非快照资源返回 null
     */
    public static String processWidgetResource(AbstractReuseWidgetInnerResource innerResource,
                                              JDuchamp jDuchamp,
                                              DuchampTemplate duchampTemplate) {
        // Entries under "__MACOSX", the metadata folder macOS archivers add, are skipped and
        // return null.
        if (innerResource.isMacInvalidFile()) {
            return null;
        }
        InputStream inputStream = innerResource.read();
        String widgetSnapshot = null;
        try {
            // The checks run in order: a name ending in widget.json is read as the snapshot, then
            // a name containing editor.tpl is merged, and anything else is copied.
            if (innerResource.isWidgetSnapshot()) {
                widgetSnapshot = IOUtils.inputStream2String(inputStream, StandardCharsets.UTF_8.name());
            } else if (innerResource.isEditorTpl()) {
                DuchampTemplateHelper.applyReuseTpl2CurrentTpl(duchampTemplate, inputStream);
                // After the editor template is merged, the data table pane is rebuilt for the
                // current model and the data tables are synced to the server template.
                WestRegionContainerPane.getInstance().replaceDownPane(TableDataTreePane.getInstance(DesignModelAdapter.getCurrentModelAdapter()));
                jDuchamp.syncDataTable2ServerTpl();
            } else {
                String pathInTpl = innerResource.getPathInTpl();
                // Entry paths containing a ".." segment are refused before any write. The
                // exception is caught below, so that entry is skipped and the others continue.
                if (containsParentSegment(pathInTpl)) {
                    throw new IllegalArgumentException("invalid resource path: " + pathInTpl);
                }
                if (innerResource.needCopy2Tpl(pathInTpl, duchampTemplate)) {
                    DuchampIO.EDIT_CACHE.write2Server(duchampTemplate.getTplPath(), pathInTpl, inputStream);
                }
            }
        }  catch (Exception e) {
            // Failures are logged only at debug level. The method then returns the snapshot if it
            // was already read, otherwise null.
            FineLoggerFactory.getLogger().debug(e.getMessage(), e);
        } finally {
            // Always closes the entry's stream, whichever branch ran or failed.
            innerResource.close();
        }
        return widgetSnapshot;
    }

    /**
     * Splits on both / and \. For example, "a/../b" gives true, "a..b" gives false, and null gives
     * false.
     */
    private static boolean containsParentSegment(String path) {
        if (path == null) {
            return false;
        }
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }


    /**
     * One entry of a widget package, classified only by string checks on its name.
     */
    public static abstract class AbstractReuseWidgetInnerResource{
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

        public boolean needCopy2Tpl(String pathInTpl, DuchampTemplate duchampTemplate) {
            return isNotDirectory() && JSCallJavaBridgeHelper.needCopy2CurrentTpl(resource, pathInTpl, duchampTemplate);
        }

        public String getPathInTpl() {
            // replaceFirst removes the first occurrence of "content" anywhere in the name. For
            // example, "content/img/a.png" becomes "/img/a.png".
            String pathInTpl = resource.replaceFirst("content", StringUtils.EMPTY);
            // 组件内容文件映射到临时复制路径
            if (ReuseResourceUtils.isContentWidgetFilePath(resource)) {
                pathInTpl = ReuseResourceUtils.getResourceTempCopyPath(pathInTpl);
            }
            return pathInTpl;
        }

        public boolean isWidgetSnapshot() {
            // Matches by suffix, so "x/widget.json" counts. The two checks below match the text
            // anywhere in the name.
            return resource.endsWith("widget.json");
        }

        public boolean isEditorTpl(){
            return resource.contains("editor.tpl");
        }

        public boolean isResourceInfoFile() {
            return resource.contains("info.json");
        }

        abstract InputStream read();

        abstract void close();
    }


    /**
     * Zip-backed entry whose stream is opened in the constructor, before any check on the entry's
     * name or type.
     */
    private static class ReuseWidgetApplyResource extends AbstractReuseWidgetInnerResource {
        private final ZipInputStream inputStream;
        private final FileHeader fileHeader;

        public ReuseWidgetApplyResource(ZipFile zipFile, FileHeader fileHeader, String resource) throws Exception {
            super(resource);
            this.inputStream = zipFile.getInputStream(fileHeader);
            this.fileHeader = fileHeader;
        }

        @Override
        void close() {
            try {
                // Errors while closing are swallowed, so they never affect the result of
                // processWidgetResource.
                inputStream.close(true);
            } catch (Exception ignored) {

            }
        }

        @Override
        InputStream read() {
            return inputStream;
        }

        @Override
        protected boolean isNotDirectory() {
            return !fileHeader.isDirectory();
        }

        @Override
        public String getPathInTpl() {
            String pathInTpl = resource.replaceFirst("content", StringUtils.EMPTY);
            return ReuseResourceUtils.getResourceTempCopyPath(pathInTpl);
        }
    }
}
