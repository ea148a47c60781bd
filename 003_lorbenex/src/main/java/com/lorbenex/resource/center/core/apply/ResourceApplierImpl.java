/*
 * Applies reusable resources by sending their bytes through ReuseServiceBridge. The bytes come
 * either from the local work resource store or from a file downloaded from the shop. Both public
 * entry points end in the private byte-level applyLocalTemplate. That method builds a result JSON
 * with success, warning, version-check and template-path flags, then merges in the item's
 * direct-apply properties. The online path downloads to a temporary file, applies it, and in a
 * finally block removes the file and marks the progress done.
 */
package com.lorbenex.resource.center.core.apply;

import com.lorbenex.app.reuse.bean.BizImportBean;
import com.lorbenex.app.reuse.bean.BizImportResultSummaryBean;
import com.lorbenex.app.reuse.bean.ReuseImportOptions;
import com.lorbenex.app.reuse.bean.ReuseImportResultBean;
import com.lorbenex.app.reuse.bean.ReuseInfoBean;
import com.lorbenex.app.reuse.bean.ReuseOptions;
import com.lorbenex.app.reuse.core.entity.type.ReuseResourceType;
import com.lorbenex.app.reuse.core.resource.ReuseInfo;
import com.lorbenex.app.reuse.service.ReuseServiceBridge;
import com.lorbenex.resource.center.ReuseResourceInfoManager;
import com.lorbenex.resource.center.base.version.CompatibleType;
import com.lorbenex.resource.center.bridge.shop.ShopBridge;
import com.lorbenex.resource.center.bridge.shop.download.DownloadProgress;
import com.lorbenex.resource.center.core.IResourceCenter;
import com.lorbenex.resource.center.core.extension.ResourceCenterExtensions;
import com.lorbenex.resource.center.item.ReuseResourceItem;
import com.fr.decision.base.util.UUIDUtil;
import com.fr.general.IOUtils;
import com.fr.json.JSONObject;
import com.fr.stable.CommonUtils;
import com.fr.workspace.WorkContext;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

public class ResourceApplierImpl implements IResourceApplier {

    /**
     * The options are wrapped in ReuseImportOptions, and the call to apply performs the actual
     * import.
     */
    private JSONObject applyLocalTemplate(ReuseResourceType resourceType, byte[] bytes, ReuseOptions options) throws Exception {
        BizImportBean bizImportBean = new BizImportBean();
        bizImportBean.setBytes(bytes);
        bizImportBean.setImportOptions(new ReuseImportOptions(options));
        BizImportResultSummaryBean summary = ReuseServiceBridge.getInstance().apply(bizImportBean);
        ReuseInfoBean infoBean = summary.getInfoBean();
        ReuseInfo reuseInfo = infoBean.convert();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("applySuccess", summary.isSuccess());
        // existApplyWarning is true when any single import result reports failure.
        jsonObject.put("existApplyWarning", summary.getImportResults().stream().anyMatch(result -> !result.isSuccess()));
        CompatibleType compatible = ResourceCenterExtensions.REUSE_ENV.get().compatible(reuseInfo.get(ReuseInfo.PropertyKeyV2.ENV_VERSION));
        // Only SAME_VERSION and MINOR_VERSION_COMPATIBLE count as a passed check; every other
        // compatibility result sets the flag false.
        jsonObject.put("versionCheckSuccess", compatible == CompatibleType.SAME_VERSION || compatible == CompatibleType.MINOR_VERSION_COMPATIBLE);
        jsonObject.put("templatePath", summary.getMainContent());
        // The merge runs last, so a direct-apply property whose key matches one set above
        // overwrites it.
        injectReuseInfos(resourceType, reuseInfo, jsonObject);
        return jsonObject;
    }

    private static void injectReuseInfos(ReuseResourceType resourceType, ReuseInfo reuseInfo, JSONObject jsonObject) {
        // 将直接应用所需的资源属性合并到结果中
        ReuseResourceItem item = ResourceCenterExtensions.ITEM_FACTORIES.get(resourceType).create(reuseInfo.getPropsMap());
        JSONObject directApply = item.toJSONOnlyDirectApply();
        Map<String, Object> map = directApply.getMap();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            jsonObject.put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public JSONObject applyLocalTemplate(LocalReuseRequest localReuseRequest) throws Exception {
        // The storage path is derived from the id alone, and the whole resource is read into
        // memory before applying.
        String path = ReuseResourceInfoManager.reuseResourcePath(localReuseRequest.getId());
        byte[] bytes = WorkContext.getWorkResource().readFully(path);
        return applyLocalTemplate(localReuseRequest.getResourceType(), bytes, localReuseRequest.getOptions());
    }

    @Override
    public JSONObject applyOnlineTemplate(IResourceCenter.DownloadReuseRequest downloadReuseRequest, DownloadProgress downloadProgress) throws Exception {
        // The loading text is set before start so the progress display shows the title from the
        // beginning.
        downloadProgress.updateLoadingText(downloadReuseRequest.progressTitle);
        // file stays null if the download throws, and the finally block still runs in that case.
        File file = null;
        try {
            downloadProgress.start();
            String tempPath = ShopBridge.download(downloadReuseRequest, UUIDUtil.generate(), downloadProgress);
            file = new File(tempPath);
            return applyReuseFromShop(downloadReuseRequest, downloadProgress, file);
        } finally {
            // Cleanup runs on success and on failure, so the temporary download is removed and the
            // progress is always closed with done.
            CommonUtils.deleteFile(file);
            downloadProgress.done();
        }
    }

    /**
     * Turns the request's resource-type string into a ReuseResourceType and uses the request's
     * reuse options for the apply.
     */
    protected JSONObject applyReuseFromShop(IResourceCenter.DownloadReuseRequest downloadReuseRequest, DownloadProgress downloadProgress, File file) throws Exception {
        // 应用
        String resourceType = downloadReuseRequest.resourceType;
        ReuseResourceType reuseResourceType = ReuseResourceType.parse(resourceType);
        ReuseOptions reuseOptions = downloadReuseRequest.reuseOptions;
        return applyReuse(reuseResourceType, file, reuseOptions);
    }

    private JSONObject applyReuse(ReuseResourceType reuseResourceType, File file, ReuseOptions reuseOptions) throws Exception {
        JSONObject jsonObject = new JSONObject();

        // If the downloaded file is missing, no apply happens and an empty JSON object is returned
        // instead of an exception.
        if (file.exists()) {
            byte[] bytes = IOUtils.inputStream2Bytes(Files.newInputStream(file.toPath()));

            jsonObject = applyLocalTemplate(reuseResourceType, bytes, reuseOptions);

        }

        return jsonObject;
    }

}
