/*
 * Serves the reuse resource center's HTTP requests: login checks, resource creation, applying a
 * resource as a local template, and cover image reads. Each handler except resource creation takes
 * the resource id from the "id" request parameter, looks up the stored item and reads its info.
 * The structure version in that info decides the branch: "2.0" packages need login and go through
 * the application import path, while every other value, including a missing one, is treated as a
 * 1.0 resource. Results go back as plain "true"/"false" strings, JSON or PNG bytes.
 */
package com.fr.plugin.app.reuse.web.center.service;

import com.lorbenex.app.reuse.core.base.ReusePack;
import com.lorbenex.app.reuse.core.base.ReusePackHolder;
import com.lorbenex.app.reuse.core.entity.type.ReuseResourceType;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.core.resource.ReuseInfo;
import com.lorbenex.app.reuse.utils.ReuseFileUtils;
import com.lorbenex.resource.center.ReuseResourceInfoManager;
import com.lorbenex.resource.center.item.ReuseResourceItem;
import com.lorbenex.resource.center.operate.ReuseResourceOperateDispatcher;
import com.lorbenex.resource.center.request.ResourceCenterService;
import com.fr.general.CommonIOUtils;
import com.fr.general.IOUtils;
import com.fr.json.JSONObject;
import com.fr.plugin.app.reuse.web.center.utils.ReuseResourceRequestHelper;
import com.fr.plugin.wysiwyg.focuspoint.reuse.ReuseFocusPointHelper;
import com.fr.plugin.wysiwyg.focuspoint.reuse.ReuseResourceSource;
import com.fr.plugin.wysiwyg.reuse.type.FVSResourceType;
import com.fr.plugin.wysiwyg.reuse.type.ImageResourceType;
import com.fr.plugin.wysiwyg.reuse.type.VideoResourceType;
import com.fr.plugin.wysiwyg.reuse.utils.ReuseObjectConvertUtils;
import com.fr.stable.StringUtils;
import com.fr.web.utils.WebUtils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ReuseResourceCenterService extends ResourceCenterService {

    private static final String DEFAULT_IMAGE_PATH = "com/talmeria/plugin/app/reuse/center/image/default_cover.png";

    @Override
    public void applyLoginCheck(HttpServletRequest request, HttpServletResponse res) throws Exception {
        String reuseResourceID = id(request);
        // The answer depends only on the version recorded in the stored item's info; the request
        // carries nothing else that is checked.
        ReuseResourceItem reuseItem = ReuseResourceOperateDispatcher.getReuseItem(reuseResourceID);
        ReuseInfo reuseInfo = reuseItem.toReuseInfo();
        String structureVersion = reuseInfo.get(ReuseInfo.PropertyKeyV2.STRUCTURE_VERSION);
        if (StringUtils.equals(structureVersion, "2.0")) {
            // 商城2.0版本 校验是否登录
            WebUtils.printAsString(res, "true");
        } else {
            // 商城1.0资源，直接放行
            WebUtils.printAsString(res, "false");
        }
    }

    /**
     * 2.0 导入之前校验是否登录
     *
     * @param req               req
     * @param res               res
     * @param reuseResourceType 重用资源类型
     * @param bis               文件流
     * @throws Exception 导入异常
     */
    protected void importLoginCheck(HttpServletRequest req, HttpServletResponse res, ReuseResourceType reuseResourceType, BufferedInputStream bis) throws Exception {
        // Only FVS packages produce a response; for any other resource type this method writes
        // nothing to the response.
        if (reuseResourceType.fileExt().equals(FVSResourceType.INSTANCE.fileExt())) {
            ReusePackHolder reusePackHolder = null;
            try {
                // The whole upload is read into memory because the pack holder is built from a
                // byte array, not a stream.
                byte[] bytes = CommonIOUtils.inputStream2Bytes(bis);
                reusePackHolder = ReusePackHolder.create(bytes);
                ReusePack reusePack = reusePackHolder.getPack();
                ReuseInfo reuseInfo = reusePack.readInfo();
                String structureVersion = reuseInfo.get(ReuseInfo.PropertyKeyV2.STRUCTURE_VERSION);
                // 包结构为2.0，要求登录才能从商城导入
                boolean equals = StringUtils.equals(structureVersion, "2.0");
                WebUtils.printAsString(res, String.valueOf(equals));
            } finally {
                // The holder is cleaned even when opening the pack or reading its info throws, so
                // its resources are released on both paths.
                if (reusePackHolder != null) {
                    reusePackHolder.clean();
                }
            }
        }
    }

    protected JSONObject createReuseResource(HttpServletRequest request, HttpServletResponse res, ReuseResourceType reuseResourceType, String[] parentGroupPath, Map<String, String> props, String fileExtension, BufferedInputStream fileDecoratorStream) {
        try {
            // The main content file must be added before the cover helpers run, because they read
            // the generator's temporary main-file path for the given extension.
            ReuseResourceInfoManager.ReuseResourceGenerator generator =
                    ReuseResourceOperateDispatcher.createItem(reuseResourceType, parentGroupPath, props)
                            .addContentMainFile(fileExtension, fileDecoratorStream);
            // 单独处理为图片和视频文件生成封面图的逻辑
            if (reuseResourceType == ImageResourceType.INSTANCE) {
                ReuseResourceRequestHelper.addImageCoverImage(generator, fileExtension);
            } else if (reuseResourceType == VideoResourceType.INSTANCE) {
                ReuseResourceRequestHelper.addVideoCoverImage(generator, fileExtension);
            }
            // The focus point below is recorded only after done() returns, so a failed creation is
            // never counted as a disk import.
            JSONObject result = generator.done();
            // 导入资源的打点
            ReuseFocusPointHelper.addFocusPoint(ReuseResourceSource.FROM_DISK, ReuseObjectConvertUtils.convertType(reuseResourceType));

            return result;
        } catch (Exception e) {
            // Every failure, checked or not, is logged and then rethrown as an unchecked
            // exception, so callers cannot tell IO errors from others by type.
            AppReuseLogger.getLogger().error(e, e.getMessage());
            throw new RuntimeException(e);
        }
    }

    @Override
    public void applyLocalTemplate(HttpServletRequest request, HttpServletResponse res) throws Exception {
        String reuseResourceID = id(request);
        ReuseResourceItem reuseItem = ReuseResourceOperateDispatcher.getReuseItem(reuseResourceID);
        ReuseInfo reuseInfo = reuseItem.toReuseInfo();
        // The "path" parameter may be empty; getFinalReuseDir then puts the application directly
        // under reportlets and renames it if that directory already exists.
        String applyDir = WebUtils.getHTTPRequestParameter(request, "path");
        String structureVersion = reuseInfo.get(ReuseInfo.PropertyKeyV2.STRUCTURE_VERSION);
        if (StringUtils.equals(structureVersion, "2.0")) {
            // 商城2.0版本，走应用导入逻辑
            JSONObject jsonObject = ReuseResourceRequestHelper.applyTplV2(reuseResourceID, reuseInfo, applyDir);
            WebUtils.printAsJSON(res, jsonObject);
        } else {
            // 商城1.0资源，直接将主文件写入应用目录下
            try (InputStream inputStream = ReuseResourceOperateDispatcher.readInnerResource(reuseResourceID, ReuseResourceOperateDispatcher.mainContentFilePath(reuseResourceID))) {
                // For 1.0 resources the stored main file is written as mainContentFile.fvs inside
                // the free directory chosen for the resource's name.
                String tplPath = ReuseFileUtils.pathJoin(ReuseResourceRequestHelper.getFinalReuseDir(applyDir, reuseInfo.getName()), "mainContentFile".concat(".fvs"));
                JSONObject jsonObject = ReuseResourceRequestHelper.applyTplV1ToReportlets(tplPath, inputStream);
                WebUtils.printAsJSON(res, jsonObject);
            }
        }
    }

    @Override
    public void readCoverImage(HttpServletRequest request, HttpServletResponse res) throws Exception {
        String id = ReuseResourceCenterService.id(request);
        InputStream in = reuseCenter.readCoverImage(id);
        // A null stream means the item has no stored cover, so the bundled default image is served
        // instead.
        if (in == null) {
            in = IOUtils.readResource(DEFAULT_IMAGE_PATH);
        }
        res.setContentType("image/png");
        IOUtils.copyBinaryTo(in, res.getOutputStream());
        in.close();
    }

    /**
     * Shared by all handlers; returns whatever the "id" parameter holds, so a missing parameter
     * flows into the item lookup unchanged.
     */
    private static String id(HttpServletRequest request) {
        return WebUtils.getHTTPRequestParameter(request, "id");
    }
}
