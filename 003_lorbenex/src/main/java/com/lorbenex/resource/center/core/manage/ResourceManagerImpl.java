/*
 * Implements resource management mostly by forwarding each call unchanged to the static
 * ReuseResourceOperateDispatcher, so the group and item logic lives there. The extra work here is
 * importing from the shop. The download lands in a temporary file, which is then imported either
 * as one item or, for packages, as one item per accepted zip entry, with progress reported through
 * DownloadProgress. Both import paths go back through this class's own createItem methods. The
 * temporary file is deleted once the import ends, whether or not it succeeded.
 */
package com.lorbenex.resource.center.core.manage;

import com.lorbenex.app.reuse.core.entity.type.ReuseResourceType;
import com.lorbenex.resource.center.ReuseConstants;
import com.lorbenex.resource.center.ReuseResourceInfoManager;
import com.lorbenex.resource.center.SameIDSolution;
import com.lorbenex.resource.center.bridge.shop.ShopBridge;
import com.lorbenex.resource.center.bridge.shop.download.DownloadProgress;
import com.lorbenex.resource.center.core.IResourceCenter;
import com.lorbenex.resource.center.core.ResourceCenterHelper;
import com.lorbenex.resource.center.core.ResourceCreateOptions;
import com.lorbenex.resource.center.item.ReuseResourceItem;
import com.lorbenex.resource.center.operate.ReuseResourceOperateDispatcher;
import com.fr.decision.base.util.UUIDUtil;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.stable.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

public class ResourceManagerImpl implements IResourceManager {

    @Override
    public void reload(ReuseResourceType reuseResourceType) {
        ReuseResourceOperateDispatcher.reload(reuseResourceType);
    }

    @Override
    public JSONArray listGroups(ReuseResourceType reuseResourceType) {
        return ReuseResourceOperateDispatcher.listGroups(reuseResourceType);
    }

    @Override
    public boolean createGroup(ReuseResourceType reuseResourceType, String[] path, String groupName) {
        return ReuseResourceOperateDispatcher.createGroup(reuseResourceType, path, groupName);
    }

    @Override
    public boolean deleteGroup(ReuseResourceType reuseResourceType, String[] path, String groupName) {
        return ReuseResourceOperateDispatcher.deleteGroup(reuseResourceType, path, groupName);
    }

    @Override
    public boolean renameGroup(ReuseResourceType reuseResourceType, String[] path, String oldGroupName, String newGroupName) {
        return ReuseResourceOperateDispatcher.renameGroup(reuseResourceType, path, oldGroupName, newGroupName);
    }

    @Override
    public JSONArray listItems(ReuseResourceType reuseResourceType, String[] parentPath, String searchKeyword, Map<String, String[]> tags) {
        return ReuseResourceOperateDispatcher.listItems(reuseResourceType, parentPath, searchKeyword, tags);
    }


    @Override
    public JSONObject createItem(ReuseResourceType reuseResourceType, String[] groupPath, Map<String, String> props, InputStream data) {
        return ReuseResourceOperateDispatcher.createItem(reuseResourceType, groupPath, props, data);
    }

    @Override
    public JSONObject createItem(ReuseResourceType reuseResourceType, String[] groupPath, Map<String, String> props, InputStream data, ResourceCreateOptions createOptions) {
        return ReuseResourceOperateDispatcher.createItem(reuseResourceType, groupPath, props, data, createOptions);
    }

    @Override
    public boolean deleteItem(ReuseResourceType reuseResourceType, String[] parentPath, String[] ids) {
        return ReuseResourceOperateDispatcher.deleteItem(reuseResourceType, parentPath, ids);
    }

    @Override
    public boolean move(ReuseResourceType reuseResourceType, String[] parentPath, String[] newParentPath, String[] ids, boolean reWrite) {
        return ReuseResourceOperateDispatcher.move(reuseResourceType, parentPath, newParentPath, ids, reWrite);
    }

    @Override
    public boolean updateItemInfoXml(ReuseResourceType reuseResourceType, String[] parentPath, String id, Map<String, String> propertyKVs) {
        return ReuseResourceOperateDispatcher.updateItemInfoXml(reuseResourceType, parentPath, id, propertyKVs);
    }

    @Override
    public boolean updateCoverImage(ReuseResourceType reuseResourceType, String[] parentPath, String id, byte[] data) {
        // Returns true whenever the dispatcher call finishes; any exception it throws reaches the
        // caller unchanged instead of becoming false.
        try {
            ReuseResourceOperateDispatcher.updateCoverImage(reuseResourceType, parentPath, id, data);
            return true;
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public ReuseResourceItem getReuseItem(ReuseResourceType reuseResourceType, String reuseResourceID) {
        return ReuseResourceOperateDispatcher.getReuseItem(reuseResourceType, reuseResourceID);
    }

    @Override
    public ReuseResourceItem getReuseItem(String reuseResourceID) {
        return ReuseResourceOperateDispatcher.getReuseItem(reuseResourceID);
    }

    @Override
    public String downloadReuseFromShop(IResourceCenter.DownloadReuseRequest downloadReuseRequest, DownloadProgress downloadProgress) throws Exception {
        // The steps run in this order: show the title, parse the type and build the creator props,
        // then start the progress. The finally block below is only reached after these steps
        // succeed.
        downloadProgress.updateLoadingText(downloadReuseRequest.progressTitle);
        ReuseResourceType reuseResourceType = ReuseResourceType.parse(downloadReuseRequest.resourceType);

        Map<String, String> props = ResourceCenterHelper.propsWithCreator();
        File file = null;
        try {
            downloadProgress.start();
            // A freshly generated UUID is passed to ShopBridge with each request, and the returned
            // path names the temporary file that the finally block removes.
            String tempPath = ShopBridge.download(downloadReuseRequest, UUIDUtil.generate(), downloadProgress);
            file = new File(tempPath);
            // Packages ignore the request name and pass each entry's file name through
            // ResourceCreateOptions; only the single-file path sets NAME in props.
            if (downloadReuseRequest.isPackage) {
                return writeReusePackageFile(reuseResourceType, file, props, downloadReuseRequest.groupPath, downloadReuseRequest.reWrite, downloadProgress);
            }

            props.put(ReuseResourceItem.PropertyKey.NAME.getNameInXML(), downloadReuseRequest.name);
            return writeSingleReuseFile(reuseResourceType, file, props, downloadReuseRequest.groupPath, downloadProgress);
        } finally {
            CommonUtils.deleteFile(file);
            downloadProgress.done();
        }
    }

    @Override
    public InputStream readCoverImage(String reuseResourceID) {
        // Reads the cover image stored inside the resource at ReuseConstants.COVER_IMAGE_PATH,
        // finding the resource by its ID alone, with no resource type.
        return ReuseResourceInfoManager.readInnerResource(reuseResourceID, ReuseConstants.COVER_IMAGE_PATH);
    }

    /**
     * Imports every zip entry whose file name the resource type accepts and returns the created
     * items as a JSON array string. All entries share the same props map, which holds only the
     * creator.
     */
    private String writeReusePackageFile(ReuseResourceType reuseResourceType, File file, Map<String, String> props, String[] groupPath, boolean reWrite, DownloadProgress progress) throws ZipException, IOException {
        JSONArray result = new JSONArray();
        // A missing file yields the text of an empty array rather than an error.
        if (file != null && file.exists()) {
            ZipFile zipFile = new ZipFile(file);
            List<FileHeader> fileHeaders = zipFile.getFileHeaders();
            int len = fileHeaders.size();
            for (int i = 0; i < len; i++) {
                // Progress is reported before each entry as i/len, so four entries give 0, 0.25,
                // 0.5 and 0.75; an empty zip reports nothing.
                progress.getGenerateProcess().process(i / (double) len);
                FileHeader fileHeader = fileHeaders.get(i);
                String fileName = fileHeader.getFileName();
                if (reuseResourceType.accept(fileName)) {
                    try (InputStream inputStream = zipFile.getInputStream(fileHeader)) {
                        // Each entry is created under its own file name with the request's
                        // overwrite flag, and a clashing ID keeps both resources.
                        // Try-with-resources closes the entry stream before the next entry is
                        // read.
                        result.add(createItem(reuseResourceType, groupPath, props, inputStream, new ResourceCreateOptions(fileName, reWrite, SameIDSolution.KEEP_BOTH)));
                    }
                }
            }
        }
        return result.toString();
    }

    /**
     * Imports the whole downloaded file as one item. It reports 0.5 progress before creating the
     * item and 1.0 after creation succeeds, then returns the created item's JSON text.
     */
    private String writeSingleReuseFile(ReuseResourceType reuseResourceType, File file, Map<String, String> props, String[] groupPath, DownloadProgress progress) throws IOException {
        if (file != null && file.exists()) {
            progress.getGenerateProcess().process(0.5);
            try (InputStream inputStream = new FileInputStream(file)) {
                JSONObject result = createItem(reuseResourceType, groupPath, props, inputStream);
                progress.getGenerateProcess().process(1.0);
                return result.toString();
            }
        }
        // Reached only when the file is missing; here callers get an empty string, unlike the
        // package path's empty array.
        return "";
    }
}
