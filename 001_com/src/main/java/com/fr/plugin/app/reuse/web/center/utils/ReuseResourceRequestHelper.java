/*
 * Helps the resource center turn reuse resources into templates or applications and build cover
 * images and resource listings. A 2.0 package goes through an attachment-based application import,
 * which also picks a free target directory under reportlets and registers the application with its
 * cover. A 1.0 package is written straight to a path. All apply paths report through the same
 * four-field JSON result. Cover helpers read the generator's temporary main content file and add a
 * cover entry. The read helpers list a resource's inner files as front-end JSON entries.
 */
package com.fr.plugin.app.reuse.web.center.utils;

import com.lorbenex.app.reuse.bean.BizImportResultSummaryBean;
import com.lorbenex.app.reuse.bean.ReuseImportOptions;
import com.lorbenex.app.reuse.bean.ReuseImportResultBean;
import com.lorbenex.app.reuse.bean.TipInfo;
import com.lorbenex.app.reuse.core.base.ImportOptionsKey;
import com.lorbenex.app.reuse.core.base.ReusePackHolder;
import com.lorbenex.app.reuse.core.resource.ReuseInfo;
import com.lorbenex.app.reuse.utils.ReuseFileUtils;
import com.lorbenex.resource.center.ReuseResourceInfoManager;
import com.lorbenex.resource.center.core.extension.ResourceCenterExtensions;
import com.lorbenex.resource.center.item.ReuseResourceItem;
import com.lorbenex.resource.center.version.EnvVersion;
import com.fr.cache.Attachment;
import com.fr.cache.type.AttachmentScope;
import com.fr.general.IOUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.cross.ContextIOUtils;
import com.fr.plugin.wysiwyg.io.sync.service.ZipSyncService;
import com.fr.plugin.wysiwyg.reuse.ReuseResourceConstants;
import com.fr.plugin.wysiwyg.reuse.type.VideoResourceType;
import com.fr.plugin.wysiwyg.reuse.utils.ReuseResourceUtils;
import com.fr.plugin.wysiwyg.version.FVSVersionManager;
import com.fr.plugin.wysiwyg.web.controller.DuchampResourceRequestHelper;
import com.fr.plugin.wysiwyg.web.utils.GetFirstFrameFromVideoUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.collections.CollectionUtils;
import com.fr.stable.collections.combination.Pair;
import com.fr.web.AttachmentHelper;
import com.fr.workspace.WorkContext;
import com.talmeria.plugin.app.encapsulation.service.ApplicationServiceBridge;
import com.talmeria.plugin.app.reuse.core.rpc.impl.AppImportBean;
import com.talmeria.plugin.app.reuse.core.service.bridge.DecisionServiceBridger;
import com.talmeria.plugin.app.reuse.core.service.bridge.ReuseServiceBridge;
import com.talmeria.plugin.app.reuse.utils.ReuseUserUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ReuseResourceRequestHelper {

    @NotNull
    public static JSONObject applyTplV2(String reuseResourceID, ReuseInfo reuseInfo) throws Exception {
        return applyTplV2(reuseResourceID, reuseInfo, "");
    }


    @NotNull
    public static JSONObject applyTplV2(String reuseResourceID, ReuseInfo reuseInfo, String applyDir) throws Exception {
        // Reads the whole stored package into memory and hands it to the byte-array overload, so
        // both entry points share one import path.
        String path = ReuseResourceInfoManager.reuseResourcePath(reuseResourceID);
        byte[] bytes = WorkContext.getWorkResource().readFully(path);
        return applyTplV2(bytes, reuseInfo, applyDir);
    }

    public static JSONObject applyTplV1(String initialTmpTplPath, InputStream inputStream) {
        // The stream is written as a folder through the zip sync service; the result always
        // reports success, no warning and a passed version check.
        ZipSyncService.getInstance().writeFolder(initialTmpTplPath, inputStream);
        return getApplyTplResult(true, false, true, initialTmpTplPath);
    }

    public static JSONObject applyTplV1ToReportlets(String fvsTplPath, InputStream inputStream) {
        // Writes the stream's bytes as one file at the given path, with the same fixed
        // all-positive result as applyTplV1.
        WorkContext.getWorkResource().write(fvsTplPath, IOUtils.inputStream2Bytes(inputStream));
        return getApplyTplResult(true, false, true, fvsTplPath);
    }

    @NotNull
    public static JSONObject applyTplV2(byte[] bytes, ReuseInfo reuseInfo) throws Exception {
        return applyTplV2(bytes, reuseInfo, "");
    }

    @NotNull
    public static JSONObject applyTplV2(byte[] bytes, ReuseInfo reuseInfo, String applyPath) throws Exception {
        // 通过二进制流直接走导入逻辑
        Attachment attachment = null;
        try {
            // 添加附件
            attachment = DecisionServiceBridger.getInstance().addAttachment(reuseInfo.getEntityType(), reuseInfo.getName(), bytes, AttachmentScope.HOLDER);
            AppImportBean importBean = new AppImportBean();
            importBean.setAttachmentId(attachment.getID());
            ReuseImportOptions importOptions = new ReuseImportOptions();
            importOptions.putOption(ImportOptionsKey.DefaultImportOptionsKey.APPLY_DIR, getFinalReuseDir(applyPath, reuseInfo.getName()));
            importBean.setImportOptions(importOptions);
            BizImportResultSummaryBean resultBean = ReuseServiceBridge.getInstance().apply(importBean);
            boolean success = resultBean.isSuccess();
            Map<String, Object> apps = resultBean.getApps();
            // Registration runs only when the import succeeded and returned at least one
            // application; otherwise the result is still built from the import summary.
            if (success && !CollectionUtils.isEmpty(apps)) {
                // 通过ReusePackHolder获取包里的封面图和其他资源
                ReusePackHolder reusePackHolder = ReusePackHolder.create(bytes);
                try {
                    Map<String, Object> extra = new HashMap<>();
                    // 应用注册时带上封面图
                    extra.put("coverBytes", reusePackHolder.getPack().readCover().toBytes());

                    // 添加大盘目录
                    Map<String, String> propsMap = reuseInfo.getPropsMap();
                    ApplicationServiceBridge.getInstance().addApp(propsMap, apps, extra, ReuseUserUtils.getDesignerLoginUserName());
                } catch (Exception e) {
                    // A registration failure is logged and swallowed, so the returned result still
                    // reflects the import's own success flag.
                    FineLoggerFactory.getLogger().error(e, "[reuse-app] add application failed at applyTpl.");
                } finally {
                    reusePackHolder.clean();
                }
            }

            // 遍历importResults是否失败
            List<ReuseImportResultBean> importResults = Optional.ofNullable(resultBean.getImportResults()).orElse(new ArrayList<>());
            Optional<ReuseImportResultBean> anyFailedResult = importResults.stream().filter(importResult -> !importResult.isSuccess()).findAny();

            String envVersion = reuseInfo.get(ReuseResourceItem.PropertyKey.ENV_VERSION.getNameInXML());
            String defaultVersion = FVSVersionManager.getInstance().getDefaultVersion();
            // The flag passed on is true when compare returns -1 or 0, meaning a package version
            // newer than the default is reported as a failed version check.
            int versionCheckSuccess = EnvVersion.compare(envVersion, defaultVersion);

            return getApplyTplResult(success, anyFailedResult.isPresent(), versionCheckSuccess <= 0, resultBean.getMainContent(), resultBean.getTipInfos());
        } finally {
            // The attachment is null only if addAttachment itself threw, in which case there is
            // nothing to remove.
            Optional.ofNullable(attachment).ifPresent(attachmentToRemove -> AttachmentHelper.removeAttachment(attachmentToRemove.getID()));
        }
    }


    /**
     * An empty applyPath puts the application at the top level: for appName "Sales" the candidate
     * is "Sales", which becomes reportlets joined with "Sales" if that path is free. Otherwise the
     * reportlets prefix is stripped from applyPath before the name is appended, so the prefix is
     * not added twice later.
     */
    public static String getFinalReuseDir(String applyPath, String appName) {
        String appApplyDir = StringUtils.isEmpty(applyPath) ? appName : ReuseFileUtils.pathJoin(ReuseFileUtils.removeReportletsPrefix(applyPath), appName);
        checkNoParentSegment(appApplyDir);
        // 应用目录的校验，如果已存在原始应用路径，需要使用默认规则去生成对应的路径
        return duplicateDirStrategy(appApplyDir);
    }

    /**
     * Splits on both forward and back slashes and rejects any segment that is exactly "..", after
     * trimming. For example "a/../b" and "a\ ..\b" throw, while "a..b" passes. A null dir is
     * accepted silently.
     */
    private static void checkNoParentSegment(String dir) {
        if (dir == null) {
            return;
        }
        for (String segment : dir.split("[/\\\\]")) {
            if ("..".equals(segment.trim())) {
                throw new IllegalArgumentException("Invalid apply dir: " + dir);
            }
        }
    }

    /**
     * Prefixes the name with reportlets and, while that path exists in the work resource, asks the
     * name generator for a new directory name from the current name and checks again. The
     * recursion ends at the first free path, which is returned with its reportlets prefix.
     */
    private static String duplicateDirStrategy(String reuseName) {
        String currentPath = ReuseFileUtils.pathJoin("reportlets", reuseName);
        ReuseFileUtils.FileNameGenerator fileNameGenerator = ReuseFileUtils.uniqueFileNameGenerator();
        // 路径已存在时生成新的目录名再次校验
        if (WorkContext.getWorkResource().exist(currentPath)) {
            return duplicateDirStrategy(fileNameGenerator.genDir(reuseName));
        }
        return currentPath;
    }

    /**
     * Builds the flat result object shared by the V1 and V2 apply paths; templatePath is the
     * written file or folder for V1, or the main content path reported by the import for V2.
     */
    public static JSONObject getApplyTplResult(boolean applySuccess, boolean existApplyWarning, boolean versionCheckSuccess, String templatePath) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("applySuccess", applySuccess);
        jsonObject.put("existApplyWarning", existApplyWarning);
        jsonObject.put("versionCheckSuccess", versionCheckSuccess);
        jsonObject.put("templatePath", templatePath);
        return jsonObject;
    }


    public static JSONObject getApplyTplResult(boolean applySuccess, boolean existApplyWarning, boolean versionCheckSuccess, String templatePath, Set<TipInfo> tipInfos) {
        // Adds the import's tip messages as an array under "tipInfos" on top of the four base
        // fields.
        JSONObject jsonObject = getApplyTplResult(applySuccess, existApplyWarning, versionCheckSuccess, templatePath);
        jsonObject.put("tipInfos", JSONArray.create(tipInfos));
        return jsonObject;
    }


    public static void addImageCoverImage(ReuseResourceInfoManager.ReuseResourceGenerator generator, String ext) throws IOException {
        String videoPath = generator.getMainContentFileTmpPath(ext);
        File file = ContextIOUtils.createFile(videoPath);
        // Prefers a local copy of the temporary main file and falls back to reading the same path
        // from the work resource when no local file exists.
        try (InputStream inputStream = file.exists() ? new FileInputStream(file) : ContextIOUtils.WorkResource.openStream(videoPath)) {
            if (ReuseResourceUtils.dynamicImage(ext)){
                // 动态图 直接用原图
                generator.addFile(ReuseResourceConstants.COVER_IMAGE_PATH, inputStream);
            }else if ("svg".equals(ext)){
                generator.addFile(ReuseResourceConstants.COVER_IMAGE_PATH, DuchampResourceRequestHelper.svgToPng(inputStream));
            }else{
                generator.addFile(ReuseResourceConstants.COVER_IMAGE_PATH, DuchampResourceRequestHelper.toWebpFormatFileBytes(inputStream));
            }

        }


    }

    public static void addVideoCoverImage(ReuseResourceInfoManager.ReuseResourceGenerator generator, String ext) throws Exception {
        String videoName = ReuseResourceUtils.mainContentFileName(ext);
        String videoPath = generator.getMainContentFileTmpPath(ext);
        File file = ContextIOUtils.createFile(videoPath);
        boolean isFileExists = file.exists();
        // When the main file exists only in the work resource, it is copied to a local temporary
        // file because frame extraction works on a File.
        if (!isFileExists) {
            try (InputStream inputStream = ContextIOUtils.WorkResource.openStream(videoPath)) {
                file = GetFirstFrameFromVideoUtils.createTmpFile4VideoImage(inputStream, videoName);
            }
        }
        // 添加视频封面图
        Pair<Double, byte[]> pair = GetFirstFrameFromVideoUtils.generateVideoImage(file, !isFileExists, false);
        // With no extracted frame the resource gets neither a cover nor a duration, and no error
        // is raised.
        if (pair == null) {
            return;
        }
        generator.addFile(ReuseResourceConstants.COVER_IMAGE_PATH, pair.getSecond())
                .updateDuration(pair.getFirst());
    }


    public static JSONArray readImage(String reuseID) {
        // Uses the wysiwyg resource manager, not the resource center one imported above, to list
        // the inner files.
        String[] allResources = com.fr.plugin.wysiwyg.reuse.ReuseResourceInfoManager.listInnerResource(reuseID);
        JSONArray resources = new JSONArray();
        for (String resource : allResources) {
            // One entry of type image is emitted per main content file; other inner files such as
            // covers are skipped.
            if (ReuseResourceUtils.isMainContentFilePath(resource)) {
                ReuseResourceItem item = com.fr.plugin.wysiwyg.reuse.ReuseResourceInfoManager.getReuseItem(reuseID);
                JSONObject resourceInfo = new JSONObject();
                resourceInfo.put("name", resource);
                resourceInfo.put("id", reuseID);
                resourceInfo.put("type", "image");
                // 图片九宫格，处理一下加上
                slice(item, resourceInfo);
                resources.add(resourceInfo);
            }
        }

        return resources;
    }


    private static void slice(ReuseResourceItem item, JSONObject resourceInfo) {
        // A missing item just leaves the entry without a payload.
        if (item == null) {
            return;
        }
        String slice = item.toJSONOnlyProps().optString("slice");
        if (StringUtils.isNotEmpty(slice)) {
            // The "slice" property is parsed as a bracketed comma list: "[10,20,30,40]" gives
            // imgSlice [10,20,30,40]. With fewer than four values the remaining slots stay 0, so
            // "[5,6]" gives [5,6,0,0].
            String[] strings = slice.replace("[", "").replace("]", "").split(",");
            int[] ints = new int[4];
            for (int i = 0; i < strings.length; i++) {
                ints[i] = Integer.parseInt(strings[i]);
            }
            resourceInfo.put("payload", new JSONObject().put("imgSlice", new JSONArray(ints)));
        }
    }


    public static JSONArray readVideo(String reuseID) {
        // Always returns two entries in order, the video followed by its cover, even when some
        // inner files are absent.
        String[] allResources = com.fr.plugin.wysiwyg.reuse.ReuseResourceInfoManager.listInnerResource(reuseID);
        JSONArray resources = new JSONArray();
        JSONObject mainResourceInfo = new JSONObject();
        JSONObject subResourceInfo = new JSONObject();
        // Stays 0.0 when the package has no Resource.xml entry to read the duration from.
        double duration = 0.0;
        for (String resource : allResources) {
            if (ReuseResourceUtils.isMainContentFilePath(resource)) {
                mainResourceInfo.put("name", resource);
                mainResourceInfo.put("id", reuseID);
                mainResourceInfo.put("type", "video");
            } else if (resource.startsWith(ReuseResourceConstants.RESOURCE_ITEM_XML_FILE_PATH)) {
                // 时长的话从Resource.xml里面解析
                InputStream inputStream = com.fr.plugin.wysiwyg.reuse.ReuseResourceInfoManager.readInnerResource(reuseID, ReuseResourceConstants.RESOURCE_ITEM_XML_FILE_PATH);
                // The duration is read by loading Resource.xml through the video type's item
                // factory, not from the listed path string itself.
                ReuseResourceItem reuseResourceItem = ResourceCenterExtensions.ITEM_FACTORIES.get(VideoResourceType.INSTANCE).load(inputStream);
                duration = reuseResourceItem.toJSON().optDouble("duration");
            } else if (resource.startsWith(ReuseResourceConstants.COVER_IMAGE_PATH)) {
                subResourceInfo.put("name", resource);
                // The cover gets a derived id, the resource id plus "-cover", which the video
                // entry then references through subResource.cover.
                subResourceInfo.put("id", reuseID + "-cover");
                subResourceInfo.put("type", "image");
            }
        }
        JSONObject payload = new JSONObject();
        payload.put("duration", duration);
        mainResourceInfo.put("payload", payload);
        JSONObject subResource = new JSONObject();
        // If no cover file was listed, subResourceInfo is empty, so the cover reference is the
        // empty string and an empty cover entry is still added.
        subResource.put("cover", subResourceInfo.optString("id"));
        mainResourceInfo.put("subResource", subResource);
        resources.add(mainResourceInfo);
        resources.add(subResourceInfo);
        return resources;
    }


}
