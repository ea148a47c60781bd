/*
 * Implements the Duchamp operations in the current process, and keeps a shared set of FVS state
 * ids. Until StateHubManager reports ready, ids are buffered in the static fvsState set. After
 * that they live in one Set stored in the "FVS_STATE_SERVICE" cleanable service under
 * "FVS_STATE_SERVICE_KEY", and the add, check and move methods merge the buffer into it. Template
 * reads take a lock only when the hub is ready. The reuse-resource, listing and backup methods
 * hand their work to ReuseResourceInfoManager, the edit cache or the resource IO helpers.
 */
package com.fr.plugin.wysiwyg.remote;

import com.lorbenex.resource.center.SameIDSolution;
import com.fr.intelligence.IntelligenceException;
import com.fr.io.repository.FineFileEntry;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.cross.ContextIOUtils;
import com.fr.plugin.wysiwyg.focuspoint.reuse.ReuseFocusPointHelper;
import com.fr.plugin.wysiwyg.focuspoint.reuse.ReuseResourceSource;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.plugin.wysiwyg.reuse.ReuseResourceInfoManager;
import com.fr.plugin.wysiwyg.reuse.ReuseResourceType;
import com.fr.plugin.wysiwyg.tpl.TplLockUtils;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.store.StateHubManager;
import com.fr.store.StateHubService;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LocalDuchampOperate implements DuchampOperate {

    /**
     * Shared instance; the FVS buffer is static, so any instance sees the same buffered ids.
     */
    public static final LocalDuchampOperate KEY = new LocalDuchampOperate();

    /**
     * Holds ids added before the state hub is ready; a synchronized set, and emptied only when its
     * ids are merged into the hub set.
     */
    public static final Set<String> fvsState = Collections.synchronizedSet(new HashSet<>());

    @Override
    public void addFvsStateService(String id) {
        try {
            // The hub set is read, changed and put back, so the whole sequence runs under this
            // instance's lock to keep the read and write together.
            synchronized (this) {
                if (!StateHubManager.isReady()) {
                    // Before the hub is ready the id is only buffered in memory.
                    fvsState.add(id);
                } else {
                    StateHubService stateHubService = StateHubManager.applyForCleanableService("FVS_STATE_SERVICE");
                    Set<String> set = (Set<String>) stateHubService.get("FVS_STATE_SERVICE_KEY");
                    // No set has been stored under the key yet on first use, so a new one is
                    // started.
                    if (set == null) {
                        set = new HashSet<>();
                    }
                    // Buffered ids are merged first so ids recorded before the hub became ready
                    // are not lost; e.g. buffer {a, b}, no hub set, add c gives hub {a, b, c} and
                    // an empty buffer.
                    if (!fvsState.isEmpty()) {
                        set.addAll(fvsState);
                        fvsState.clear();
                    }
                    set.add(id);
                    // The updated set is put back under the same key, replacing the stored value.
                    stateHubService.put("FVS_STATE_SERVICE_KEY", set);
                }
            }
        } catch (Exception e) {
            // Failures are only logged; the caller gets no error and the id may not be recorded.
            FineLoggerFactory.getLogger().warn("fvs add state error", e);
        }
    }

    @Override
    public void removeFvsStateService(String id) {
        try {
            synchronized (this) {
                if (!StateHubManager.isReady()) {
                    // Only the buffer changes while the hub is not ready; the hub set is not
                    // touched.
                    fvsState.remove(id);
                } else {
                    StateHubService stateHubService = StateHubManager.applyForCleanableService("FVS_STATE_SERVICE");
                    Set<String> set = (Set<String>) stateHubService.get("FVS_STATE_SERVICE_KEY");
                    // With no stored set there is nothing to remove, and no empty set is written.
                    if (set != null) {
                        set.remove(id);
                        stateHubService.put("FVS_STATE_SERVICE_KEY", set);
                    }
                }
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("fvs remove state error", e);
        }
    }

    @Override
    public boolean checkFvsStateService(String id) {
        try {
            synchronized (this) {
                // The buffer is checked first; if the hub has since become ready, the nested add
                // (same lock, re-entered) moves the whole buffer into the hub.
                if (fvsState.contains(id)) {
                    if (StateHubManager.isReady()) {
                        addFvsStateService(id);
                    }
                    return true;
                } else {
                    // An id not in the buffer is looked up in the hub set; if this lookup throws,
                    // the catch below logs it and false is returned.
                    StateHubService stateHubService = StateHubManager.applyForCleanableService("FVS_STATE_SERVICE");
                    Set<String> keys = (Set<String>) stateHubService.get("FVS_STATE_SERVICE_KEY");
                    if (keys != null) {
                        return keys.contains(id);
                    }
                }
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("fvs check state error", e);
        }
        // False covers an unknown id, no stored hub set, and any exception.
        return false;
    }

    public void moveStateFromMemoryToHub() {
        try {
            synchronized (this) {
                // Same merge as addFvsStateService without adding a new id; does nothing while the
                // hub is not ready or the buffer is empty.
                if (StateHubManager.isReady() && !fvsState.isEmpty()) {
                    StateHubService stateHubService = StateHubManager.applyForCleanableService("FVS_STATE_SERVICE");
                    Set<String> set = (Set<String>) stateHubService.get("FVS_STATE_SERVICE_KEY");
                    if (set == null) {
                        set = new HashSet<>();
                    }
                    set.addAll(fvsState);
                    fvsState.clear();
                    stateHubService.put("FVS_STATE_SERVICE_KEY", set);
                }
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("fvs move state from memory to hub error", e);
        }
    }

    /**
     * 存储集群服务激活时，读取模板需要加锁，防止覆盖保存
     * 如果存储集群服务没激活，则直接读取，不加锁
     *
     * @param zipPath 路径
     * @return 模板内容
     */
    @Override
    public byte[] readAndLockFile(String zipPath) throws IntelligenceException {
        if (!StateHubManager.isReady()) {
            // No hub, no lock: the template is read straight from the edit cache.
            return DuchampIO.EDIT_CACHE.readTplFully(zipPath);
        } else {
            // The edit-cache reader is passed to TplLockUtils together with a fixed user id
            // string, so TplLockUtils performs both the lock and the read.
            return TplLockUtils.readAndLockFile(zipPath, "STATE_HUB_LOCAL_USERID", DuchampIO.EDIT_CACHE::readTplFully);
        }
    }

    @Override
    public boolean write4Edit(String zipPath, String resourceName, InputStream inputStream) {
        return DuchampIO.EDIT_CACHE.write(zipPath, resourceName, inputStream);
    }

    @Override
    public void writeInnerResource(String reuseResourceID, String innerResourcePath, byte[] data) {
        ReuseResourceInfoManager.writeInnerResource(reuseResourceID, innerResourcePath, data);
    }

    @Override
    public InputStream readInnerResource(String reuseResourceID, String innerResourcePath) {
        return ReuseResourceInfoManager.readInnerResource(reuseResourceID, innerResourcePath);
    }

    @Override
    public byte[] readFullyInnerResource(String reuseResourceID, String innerResourcePath) {
        return ReuseResourceInfoManager.readFullyInnerResource(reuseResourceID, innerResourcePath);
    }

    @Override
    public String[] listInnerResource(String reuseResourceID) {
        return ReuseResourceInfoManager.listInnerResource(reuseResourceID);
    }

    @Override
    public boolean isDirectoryInnerResource(String reuseResourceID, String innerResourcePath) {
        return ReuseResourceInfoManager.isDirectoryInnerResource(reuseResourceID, innerResourcePath);
    }

    @Override
    public JSONObject getReuseItemJSON(String reuseResourceID) {
        return ReuseResourceInfoManager.getReuseItemJSON(reuseResourceID);
    }

    @Override
    public JSONObject createItemFromShopDeleteSameName(ReuseResourceType reuseResourceType, String[] groupPath, Map<String, String> props, InputStream data) {
        // The focus point is recorded before the item is created, so it is added even if creation
        // then fails.
        ReuseFocusPointHelper.addFocusPoint(ReuseResourceSource.FROM_SHOP, reuseResourceType);
        return ReuseResourceInfoManager.createItemDeleteSameName(reuseResourceType, groupPath, props, data);
    }

    @Override
    public JSONObject createItemFromShop(ReuseResourceType reuseResourceType, String[] groupPath, String fileName, Map<String, String> props, InputStream data, boolean reWrite, SameIDSolution sameIDSolution) {
        ReuseFocusPointHelper.addFocusPoint(ReuseResourceSource.FROM_SHOP, reuseResourceType);
        return ReuseResourceInfoManager.createItem(reuseResourceType, groupPath, fileName, props, data, reWrite, sameIDSolution);
    }

    @Override
    public boolean createGroup(ReuseResourceType reuseResourceType, String[] parentPath, String groupName) {
        return ReuseResourceInfoManager.createGroup(reuseResourceType, parentPath, groupName);
    }

    @Override
    public boolean alreadyHasItem(String reuseResourceID) {
        return ReuseResourceInfoManager.alreadyHas(reuseResourceID);
    }

    @Override
    public String[] listAll(String zipPath) {
        // A missing path or a plain file gives an empty array, not null.
        if (ContextIOUtils.ResourceIOUtils.exist(zipPath) && ContextIOUtils.ResourceIOUtils.isDirectory(zipPath)) {
            return listAllRecursive(zipPath, StringUtils.EMPTY).toArray(new String[0]);
        } else {
            return new String[0];
        }
    }

    /**
     * Lists every entry below zipPath depth first, as paths relative to the starting directory;
     * each directory appears before its own contents, e.g. a directory x holding file y yields x,
     * then x joined with y.
     */
    private List<String> listAllRecursive(String zipPath, String relativeParent) {
        List<String> fileList = new ArrayList<>();
        FineFileEntry[] files = ContextIOUtils.ResourceIOUtils.listEntry(zipPath);
        for (FineFileEntry fileEntry : files) {
            String file = fileEntry.getName();
            // Top-level entries have no parent prefix.
            String relativeFilePath = StringUtils.isEmpty(relativeParent) ? file : StableUtils.pathJoin(new String[]{relativeParent, file});
            fileList.add(relativeFilePath);
            if (fileEntry.isDirectory()) {
                // The full path is used to list the subdirectory, while the relative path becomes
                // the prefix of its children.
                fileList.addAll(listAllRecursive(StableUtils.pathJoin(new String[]{zipPath, file}), relativeFilePath));
            }
        }
        return fileList;
    }

    @Override
    public String reuseResourcePath(String reuseResourceID) {
        return ReuseResourceInfoManager.reuseResourcePath(reuseResourceID);
    }

    @Override
    public String projectInfo() {
        // Project information comes from the BackupOperateImpl instance.
        return BackupOperateImpl.KEY.projectInfo();
    }

    @Override
    public void writeBackupTpl(String tplPath, String backupPath) throws IOException {
        // The old backup is deleted before copying, so the copy writes to an empty target; if the
        // copy then fails, no backup remains at backupPath.
        ContextIOUtils.ResourceIOUtils.delete(backupPath);
        ContextIOUtils.ResourceIOUtils.copy(tplPath, backupPath);
    }

    @Override
    public String mainContentFilePath(String reuseResourceID) {
        return ReuseResourceInfoManager.mainContentFilePath(reuseResourceID);
    }
}
