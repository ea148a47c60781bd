/*
 * Keeps an in-memory catalogue of reuse resources (a ReuseResourceInfo) and mirrors every change
 * to it on disk and to FTP. The catalogue is built lazily. For each file resource type, the code
 * scans that type's folder in the work resource: directories become nested ReuseResourceGroup
 * nodes, and accepted files become ReuseResourceItem entries loaded by the type's factory. Public
 * static methods find groups and items in this shared catalogue, change them, and call
 * ReuseResourceItemIO for file work and ReuseResourceIO4FTP for syncing. Each lookup through
 * getReuseResourceInfo first reloads the catalogue if FTP reports that this node is stale. New
 * items are created in one of two ways: by writing a finished file and loading it back, or through
 * ReuseResourceGenerator, which stages files in a temp folder and zips them into place when done()
 * is called.
 */
package com.lorbenex.resource.center;

import com.lorbenex.app.reuse.core.entity.type.ReuseResourceType;
import com.lorbenex.resource.center.core.extension.ResourceCenterExtensions;
import com.lorbenex.resource.center.exception.HasUpload2FtpTaskException;
import com.lorbenex.resource.center.exception.ReuseNotFoundException;
import com.lorbenex.resource.center.ftp.ReuseResourceIO4FTP;
import com.lorbenex.resource.center.group.ReuseResourceGroup;
import com.lorbenex.resource.center.group.ReuseResourceGroupHelper;
import com.lorbenex.resource.center.group.ReuseResourceGroupIO;
import com.lorbenex.resource.center.item.ReuseResourceItem;
import com.lorbenex.resource.center.item.ReuseResourceItemIO;
import com.fr.decision.base.util.UUIDUtil;
import com.fr.io.filter.IgnoredFileFilter;
import com.fr.io.repository.base.fs.FileSystemRepository;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.match.MatchHelper;
import com.fr.stable.AssistUtils;
import com.fr.stable.CommonUtils;
import com.fr.stable.Filter;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.collections.combination.Pair;
import com.fr.third.org.apache.commons.lang3.time.StopWatch;
import com.fr.workspace.WorkContext;
import com.fr.workspace.resource.WorkResource;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.CompressionMethod;

/**
 * 复用资源管理类
 */
public class ReuseResourceInfoManager {
    /**
     * Shared catalogue, or null when not yet loaded or after reset. It is volatile so that the
     * instance published by initReuseResourceInfo is visible to threads that read it without the
     * lock.
     */
    private static volatile ReuseResourceInfo reuseResourceInfo;

    /**
     * Maps a resource type to a function that reads a stream and returns a version string. It is a
     * plain HashMap, so registering the same type again replaces the earlier function.
     */
    private static Map<ReuseResourceType, Function<InputStream, String>> computeEnvVersionFunctions = new HashMap();

    public static void registerComputeEnvVersionFunction(ReuseResourceType reuseResourceType, Function<InputStream, String> computeEnvVersionFunction) {
        computeEnvVersionFunctions.put(reuseResourceType, computeEnvVersionFunction);
    }

    /**
     * Reads the volatile field once into a local variable so that the null check and the returned
     * value are the same object. It loops because another thread's reset can null the field
     * between initReuseResourceInfo and the re-read, and the loop keeps rebuilding until it holds
     * a loaded catalogue.
     */
    private static ReuseResourceInfo getReuseResourceInfo() {
        checkFTPInconsistency();
        ReuseResourceInfo info = reuseResourceInfo;
        while (info == null) {
            initReuseResourceInfo();
            info = reuseResourceInfo;
        }
        return info;
    }

    /**
     * Double-checked: a cheap unlocked test, then a retest under the class lock, so only one
     * thread syncs and rebuilds. The rebuild runs only when syncUserOperate2CurrentNode returns
     * true. The nested synchronized block in initReuseResourceInfo uses the same monitor, which
     * this thread already holds, so it is re-entered rather than blocked.
     */
    private static void checkFTPInconsistency() {
        if (ReuseResourceIO4FTP.isInconsistency()) {
            synchronized (ReuseResourceInfoManager.class) {
                if (ReuseResourceIO4FTP.isInconsistency() &&
                        ReuseResourceIO4FTP.syncUserOperate2CurrentNode()) {
                    FineLoggerFactory.getLogger().info("[reuse]: reload reuseResourceInfo because current node memory reuseResourceInfo is not latest");
                    reset();
                    initReuseResourceInfo();
                }
            }
        }
    }

    /**
     * Double-checked lazy load under the class monitor. Only the first thread to get the lock
     * while the field is null runs the full scan. Later threads see the field set and return.
     */
    private static void initReuseResourceInfo() {
        if (reuseResourceInfo == null) {
            synchronized (ReuseResourceInfoManager.class) {
                if (reuseResourceInfo == null) {
                    reuseResourceInfo = reloadInfos();
                }
            }
        }

    }

    /**
     * Only drops the reference and takes no lock. The next getReuseResourceInfo call rebuilds the
     * whole catalogue from disk.
     */
    public static void reset() {
        FineLoggerFactory.getLogger().info("[reuse]: reset reuseResourceInfo");
        reuseResourceInfo = null;
    }

    /**
     * Builds a fresh catalogue in a local variable and returns it. Callers therefore publish it
     * only after every type has been scanned, and readers never get a half-filled instance. The
     * readme check runs once per full load.
     */
    private static ReuseResourceInfo reloadInfos() {
        StopWatch watch = new StopWatch();
        watch.start();
        FineLoggerFactory.getLogger().info("start load fvs reuse resources");
        ReuseResourceInfo info = new ReuseResourceInfo();
        for (ReuseResourceType reuseResourceType : ReuseResourceType.getFileResourceTypes()) {
            reload(reuseResourceType, info);
        }
        checkReadme();
        FineLoggerFactory.getLogger().info("end load fvs reuse resources,spend: {} ms", watch.getTime());
        watch.stop();
        return info;
    }

    /**
     * 重新加载指定资源类型的列表信息
     *
     * @param reuseResourceType 资源类型
     */
    public static void reload(ReuseResourceType reuseResourceType) {
        // A pending upload-to-FTP task blocks a manual reload, and the caller gets
        // HasUpload2FtpTaskException instead.
        if (ReuseResourceIO4FTP.hasUpload2FtpTask()) {
            throw new HasUpload2FtpTaskException();
        }
        // Rebuilds this type inside the live shared catalogue, not in a new instance, so the other
        // types stay as they are.
        reload(reuseResourceType, getReuseResourceInfo());
    }

    private static void reload(ReuseResourceType reuseResourceType, ReuseResourceInfo info) {
        // UNKNOWN has no folder of its own to scan.
        if (reuseResourceType == ReuseResourceType.UNKNOWN) {
            return;
        }
        // Pulls this type's files from FTP first, so the scan below sees what other nodes wrote.
        ReuseResourceIO4FTP.syncFilesFromFTP(reuseResourceType);
        String folderName = reuseResourceType.folderName();
        String path = StableUtils.pathJoin(ReuseConstants.getReuseFolderPath(), folderName);
        WorkResource workResource = WorkContext.getWorkResource();
        // 没有就创建文件夹
        if (!(workResource.exist(path) && workResource.isDirectory(path))) {
            workResource.createDirectory(path);
        }
        // A new root group for the type is added and the cache is cleared before the recursive
        // scan fills the tree.
        ReuseResourceGroup root = new ReuseResourceGroup(reuseResourceType);
        info.addResourceRoot(root);
        info.clearCache();
        reloadInfos(reuseResourceType, root, path, info);
    }

    /**
     * Writes the localized readme text as UTF-8 only when the readme path is missing, so an
     * existing readme is never overwritten.
     */
    private static void checkReadme() {
        if (!WorkContext.getWorkResource().exist(ReuseConstants.REUSE_FOLDER_README_PATH)) {
            String text = InterProviderFactory.getProvider().getLocText("Fine-Reuse_Readme_Text");
            WorkContext.getWorkResource().write(ReuseConstants.REUSE_FOLDER_README_PATH, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Depth-first walk. Each directory becomes a child group named after the directory and is
     * scanned before the next sibling. Each file the type accepts is loaded by that type's item
     * factory. A failure in one item is logged and skipped, so one bad file does not stop the rest
     * of the load. Files the type rejects are ignored.
     */
    private static void reloadInfos(ReuseResourceType reuseResourceType, ReuseResourceGroup parent, String path, ReuseResourceInfo info) {
        WorkResource workResource = WorkContext.getWorkResource();
        String[] fileNames = workResource.list(path, (Filter) new IgnoredFileFilter());
        for (String fileName : fileNames) {
            String childPath = StableUtils.pathJoin(path, fileName);
            if (workResource.isDirectory(childPath)) {
                ReuseResourceGroup child = new ReuseResourceGroup(reuseResourceType, fileName, parent);
                parent.addGroup(child);
                reloadInfos(reuseResourceType, child, childPath, info);
            } else if (reuseResourceType.accept(childPath)) {
                try {
                    ReuseResourceItem item = ResourceCenterExtensions.ITEM_FACTORIES.get(reuseResourceType).load(childPath);
                    // Defaults are filled in and the name is aligned before addItem, so the
                    // catalogue holds the corrected values.
                    computeCreatorAndCheckName(item, childPath, fileName);
                    parent.addItem(item, info);
                } catch (Exception e) {
                    FineLoggerFactory.getLogger().error(e.getMessage(), e);
                }
            }
        }
    }

    /**
     * 补全创建者和创建时间,并校验名称
     *
     * @param item               复用资源
     * @param reuseResourcePath  复用资源路径
     * @param fileName           复用资源文件名
     */
    private static void computeCreatorAndCheckName(ReuseResourceItem item, String reuseResourcePath, String fileName) {
        // reWrite collects the result of all three checks, so item.xml is rewritten at most once,
        // and only when something changed.
        boolean reWrite = false;
        if (StringUtils.isEmpty(item.get(ReuseResourceItem.PropertyKey.CREATOR))) {
            reWrite = true;
            item.updateProperty(ReuseResourceItem.PropertyKey.CREATOR.getNameInXML(), InterProviderFactory.getProvider().getLocText("Fine-Reuse_Unknowing_User"));
        }
        if (StringUtils.isEmpty(item.get(ReuseResourceItem.PropertyKey.CREATE_TIME))) {
            reWrite = true;
            // A missing create time becomes the time of this load, not the real creation time.
            item.updateProperty(ReuseResourceItem.PropertyKey.CREATE_TIME.getNameInXML(), String.valueOf(System.currentTimeMillis()));
        }
        // 复用的名称和资源文件的名字不一样,写到item.xml,保持联动
        if (!AssistUtils.equals(item.getName(), ReuseResourceUtils.reuseNameFromFileName(fileName))) {
            item.updateProperty(ReuseResourceItem.PropertyKey.NAME.getNameInXML(), ReuseResourceUtils.reuseNameFromFileName(fileName));
            reWrite = true;
        }
        // 写回去
        if (reWrite) {
            ReuseResourceItemIO.writeItemInfoFile(item, reuseResourcePath);
        }
    }

    /**
     * 获取指定类型复用资源组的路径(带前置根组)
     *
     * @param reuseResourceType 复用资源类型
     * @return JSONArray
     */
    public static JSONArray listGroups(ReuseResourceType reuseResourceType) {
        // The default root entry always comes first. Each real root group of the type follows,
        // even when it holds no items.
        JSONArray jsonArray = new JSONArray();
        ReuseResourceGroupHelper.addDefaultGroupJSON4Root(jsonArray);
        // 返回所有的组,保证没有的也能看到
        getReuseResourceInfo().listGroups(reuseResourceType).forEach(root -> ReuseResourceGroupHelper.addGroupJSON(jsonArray, root));
        return jsonArray;
    }

    /**
     * 创建分组
     *
     * @param reuseResourceType 复用资源类型
     * @param parentPath        父分组路径
     * @param groupName         分组名称
     * @return boolean
     */
    public static boolean createGroup(ReuseResourceType reuseResourceType, String[] parentPath, String groupName) {
        // Returns false only when the parent path is not found. Once the parent exists, the result
        // is true whatever createGroup does.
        ReuseResourceGroup parent = getReuseResourceInfo().findGroupReturnNull(reuseResourceType, parentPath);
        if (parent != null) {
            parent.createGroup(reuseResourceType, groupName);
            return true;
        }
        return false;
    }

    /**
     * 删除分组
     *
     * @param reuseResourceType 复用资源类型
     * @param parentPath        父分组路径
     * @param groupName         分组名称
     * @return boolean
     */
    public static boolean deleteGroup(ReuseResourceType reuseResourceType, String[] parentPath, String groupName) {
        ReuseResourceGroup group = getReuseResourceInfo().findGroupReturnNull(reuseResourceType, parentPath);
        // Both the parent group and the named child must exist. The result then comes from
        // group.deleteGroup.
        if (group != null && group.getGroup(groupName) != null) {
            return group.deleteGroup(groupName);
        }
        return false;
    }

    /**
     * 重命名分组
     *
     * @param reuseResourceType 复用资源类型
     * @param parentPath        父分组路径
     * @param groupName         分组名称
     * @param newGroupName      新分组名称
     * @return boolean
     */
    public static boolean renameGroup(ReuseResourceType reuseResourceType, String[] parentPath, String groupName, String newGroupName) {
        // Returns true whenever the parent group is found.
        ReuseResourceGroup group = getReuseResourceInfo().findGroupReturnNull(reuseResourceType, parentPath);
        if (group != null) {
            group.renameGroup(groupName, newGroupName);
            return true;
        }
        return false;
    }

    /**
     * 列出分组下符合搜索条件的复用资源
     *
     * @param reuseResourceType 复用资源类型
     * @param parentPath        父分组路径
     * @param searchKeyword     搜索关键字
     * @param tags              标签集合
     * @return JSONArray
     */
    public static JSONArray listItems(ReuseResourceType reuseResourceType, String[] parentPath, String searchKeyword, Map<String, String[]> tags) {
        // An item is kept when its name matches the keyword and it accepts the tags. Its groupPath
        // is looked up by item ID, so items reached from the root carry their own nested group
        // path. A parent path that is not found gives an empty array.
        JSONArray result = new JSONArray();
        Consumer<ReuseResourceItem> action = item -> {
            if (MatchHelper.isMatch(item.getName(), searchKeyword) && item.acceptTags(tags)) {
                ReuseResourceGroup itemGroup = getReuseResourceInfo().findGroup(item.getID());
                result.put(item.toJSON().put("groupPath", ReuseResourceGroupHelper.getGroupPath(itemGroup)));
            }
        };
        if (ReuseResourceGroupHelper.isRootGroup(parentPath)) {
            getReuseResourceInfo().traversalAllItem(reuseResourceType, action);
        } else {
            ReuseResourceGroup group = getReuseResourceInfo().findGroupReturnNull(reuseResourceType, parentPath);
            if (group != null) {
                ReuseResourceInfo.traversalGroupItem(group, action);
            }
        }
        return result;
    }

    /**
     * 删除复用资源
     *
     * @param reuseResourceType 复用资源类型
     * @param parentPath        父分组路径
     * @param ids               id列表
     * @return boolean
     */
    public static boolean deleteItem(ReuseResourceType reuseResourceType, String[] parentPath, String[] ids) {
        // For each ID, the item's files are deleted only when the item is present, but the ID is
        // removed from the group in every case. The method returns true whenever the group exists,
        // even if no ID matched.
        ReuseResourceGroup group = getReuseResourceInfo().findGroupReturnNull(reuseResourceType, parentPath);
        if (group != null) {
            for (String id : ids) {
                ReuseResourceItem item = group.getItem(id);
                if (item != null) {
                    ReuseResourceItemIO.deleteItemFile(item, ReuseResourceUtils.reuseResourceFilePath(reuseResourceType, item, parentPath));
                }
                group.deleteItem(id);
            }
            return true;
        }
        return false;
    }

    /**
     * Deletes the first item in the group with exactly this name. An empty name does nothing.
     */
    public static void deleteItemWithName(ReuseResourceType reuseResourceType, String[] parentPath, String name) {
        findAndResolveItemWithName(reuseResourceType, parentPath, name, true);
    }

    /**
     * 遍历分组下名字重复的, 计算一个新名字的起始数值，并返回新的名字
     *
     * @param reuseResourceType 复用资源类型
     * @param parentPath        父分组路径
     * @param name              名称
     * @param reWrite           是否覆盖
     */
    private static String resolveItemWithName(ReuseResourceType reuseResourceType, String[] parentPath, String name, boolean reWrite) {
        // With reWrite, any same-named item is deleted and the name is kept. Otherwise the suffix
        // grows until the name is free. Example: if "Sales" and "Sales1" both exist, 0 and 1 are
        // taken, 2 is not, so the result is "Sales2".
        if (reWrite) {
            findAndResolveItemWithName(reuseResourceType, parentPath, name, reWrite);
            return name;
        }
        int number = 0;
        while (findAndResolveItemWithName(reuseResourceType, parentPath, name(name, number), reWrite)) {
            number++;
            FineLoggerFactory.getLogger().info("ReuseResourceInfoManager.resolveItemWithName, name is {}, number is {}", name, number);
        }
        return name(name, number);
    }

    /**
     * Zero leaves the name unchanged, and any other number is appended with no separator, so
     * name("Sales", 3) gives "Sales3".
     */
    private static String name(String name, int number) {
        return number == 0 ? name : name + number;
    }

    /**
     * Returns whether an item with this exact name exists in the group. With reWrite, that item's
     * files are deleted and it is removed from the group. An empty name returns false, which also
     * ends the numbering loop in resolveItemWithName.
     */
    private static boolean findAndResolveItemWithName(ReuseResourceType reuseResourceType, String[] parentPath, String name, boolean reWrite) {
        if (StringUtils.isEmpty(name)) {
            return false;
        }
        ReuseResourceGroup group = getReuseResourceInfo().findGroup(reuseResourceType, parentPath);
        Optional<ReuseResourceItem> optional = group.items().stream().filter(item -> item.getName().equals(name)).findFirst();
        if (optional.isPresent()) {
            if (reWrite) {
                ReuseResourceItem foundItem = optional.get();
                ReuseResourceItemIO.deleteItemFile(foundItem, ReuseResourceUtils.reuseResourceFilePath(reuseResourceType, foundItem, parentPath));
                group.deleteItem(foundItem.getID());
            }
            return true;
        }
        return false;
    }

    /**
     * 修改复用资源的信息
     *
     * @param reuseResourceType 复用资源类型
     * @param parentPath        父分组路径
     * @param id                复用信息id
     * @param propertyKVs       属性信息
     * @return boolean
     */
    public static boolean updateItemInfoXml(ReuseResourceType reuseResourceType, String[] parentPath, String id, Map<String, String> propertyKVs) {
        // Returns true whenever the group exists. If the ID is not found, the private overload
        // receives null and changes nothing.
        ReuseResourceGroup group = getReuseResourceInfo().findGroupReturnNull(reuseResourceType, parentPath);
        if (group != null) {
            ReuseResourceItem item = group.getItem(id);
            updateItemInfoXml(reuseResourceType, parentPath, item, propertyKVs);
            return true;
        }
        return false;
    }

    private static void updateItemInfoXml(ReuseResourceType reuseResourceType, String[] parentPath, ReuseResourceItem item, Map<String, String> propertyKVs) {
        // The old path is taken before the properties change, and only when the name is among
        // them. The path is derived from the name, so taking it afterwards would already give the
        // new path and the file would never be moved.
        String oldPath = propertyKVs.containsKey(ReuseResourceItem.PropertyKey.NAME.getNameInXML()) ?
                ReuseResourceUtils.reuseResourceFilePath(reuseResourceType, item, parentPath) : null;
        updateItemInfoXml(reuseResourceType, parentPath, oldPath, item, propertyKVs);
    }

    /**
     * The file is moved before item.xml is written, so the write goes to the new location. The
     * method returns that final path, or null when there is no item.
     */
    private static String updateItemInfoXml(ReuseResourceType reuseResourceType, String[] parentPath, String oldPath, ReuseResourceItem item, Map<String, String> propertyKVs) {
        if (item == null) {
            return null;
        }
        boolean needUpdate = item.updateProperties(propertyKVs);
        String path = ReuseResourceUtils.reuseResourceFilePath(reuseResourceType, item, parentPath);
        // 名称变化导致路径变化时, 移动文件
        if (StringUtils.isNotEmpty(oldPath) && !StringUtils.equals(oldPath, path)) {
            ReuseResourceItemIO.moveItemFile(item, oldPath, path);
        }
        if (needUpdate) {
            ReuseResourceItemIO.writeItemInfoFile(item, path);
        }
        return path;
    }

    /**
     * 修改复用资源封面
     *
     * @param reuseResourceType 复用资源类型
     * @param parentPath        父分组路径
     * @param id                复用信息id
     * @param data              封面数据流
     */
    public static String updateCoverImage(ReuseResourceType reuseResourceType, String[] parentPath, String id, byte[] data) {
        // Writes the bytes to the cover image path inside the item's resource and returns the
        // item's cover URL. If the group or item is not found, it returns an empty string.
        ReuseResourceGroup group = getReuseResourceInfo().findGroupReturnNull(reuseResourceType, parentPath);
        if (group != null) {
            ReuseResourceItem item = group.getItem(id);
            if (item != null) {
                ReuseResourceItemIO.write(item, ReuseResourceUtils.reuseResourceFilePath(reuseResourceType, item, parentPath), ReuseConstants.COVER_IMAGE_PATH, data);
                return item.coverURL();
            }
        }
        return "";
    }

    /**
     * 将指定id的复用信息从一个分组移动到另一个分组
     *
     * @param reuseResourceType 复用资源类型
     * @param parentPath        父分组路径
     * @param newParentPath     新的父分组路径
     * @param ids               复用信息id列表
     * @return boolean
     */
    public static boolean move(ReuseResourceType reuseResourceType, String[] parentPath, String[] newParentPath, String[] ids, boolean reWrite) {
        // Both groups must exist. For each ID, the target name is resolved first: a free numbered
        // name, or with reWrite the same-named item is deleted. The file is moved to the path
        // built from that name, and the item is added to the new group before it leaves the old
        // one. When the name changed, item.xml is rewritten at the new path.
        ReuseResourceGroup group = getReuseResourceInfo().findGroupReturnNull(reuseResourceType, parentPath);
        ReuseResourceGroup newGroup = getReuseResourceInfo().findGroupReturnNull(reuseResourceType, newParentPath);
        if (group != null && newGroup != null) {
            for (String id : ids) {
                ReuseResourceItem item = group.getItem(id);
                String newReuseName = resolveItemWithName(reuseResourceType, newParentPath, item.getName(), reWrite);
                String path = ReuseResourceUtils.reuseResourceFilePath(reuseResourceType, item, parentPath);
                String newPath = ReuseResourceUtils.reuseResourceFilePath(reuseResourceType, newReuseName, newParentPath);
                ReuseResourceItemIO.moveItemFile(item, path, newPath);
                newGroup.addItem(item, getReuseResourceInfo());
                group.deleteItem(id);
                if (!AssistUtils.equals(item.getName(), newReuseName)) {
                    item.updateProperty(ReuseResourceItem.PropertyKey.NAME.getNameInXML(), newReuseName);
                    ReuseResourceItemIO.writeItemInfoFile(item, newPath);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 获取复用资源的主内容文件路径
     *
     * @param reuseResourceID 复用id
     * @return 主内容文件路径
     */
    public static String mainContentFilePath(String reuseResourceID) {
        // Throws ReuseNotFoundException when the ID is not in any group. It does not check that
        // the resource file exists.
        Pair<ReuseResourceItem, String> pair = findResourceItemLocation(reuseResourceID);
        return mainContentFilePath(pair.getFirst(), pair.getSecond());
    }

    /**
     * 获取复用资源的主内容文件路径
     *
     * @param item              复用数据
     * @param reuseResourcePath 复用文件路径
     * @return 主内容文件路径
     */
    public static String mainContentFilePath(ReuseResourceItem item, String reuseResourcePath) {
        // Returns the first listed entry that counts as the main content file, or null when none
        // does.
        String[] files = ReuseResourceItemIO.list(item, reuseResourcePath);
        for (String file : files) {
            if (ReuseResourceUtils.isMainContentFilePath(file)) {
                return file;
            }
        }
        return null;
    }

    public static InputStream readInnerResource(String reuseResourceID, String innerResourcePath) {
        // Throws ReuseNotFoundException when the ID is unknown or when its resource file is
        // missing from the work resource.
        return ReuseResourceItemIO.openStream(findResourceItemLocationAndCheckFileExist(reuseResourceID), innerResourcePath);
    }

    public static JSONObject getReuseItemJSON(String reuseResourceID) {
        // The owning group is found by item ID, and the item is then taken from that group.
        ReuseResourceGroup group = getReuseResourceInfo().findGroup(reuseResourceID);
        ReuseResourceItem item = group.getItem(reuseResourceID);
        return item.toJSON();
    }

    public static ReuseResourceItem getReuseItem(String reuseResourceID) {
        ReuseResourceGroup group = getReuseResourceInfo().findGroup(reuseResourceID);
        return group.getItem(reuseResourceID);
    }

    public static byte[] readFullyInnerResource(String reuseResourceID, String innerResourcePath) {
        return ReuseResourceItemIO.readFully(findResourceItemLocationAndCheckFileExist(reuseResourceID), innerResourcePath);
    }

    public static String reuseResourcePath(String reuseResourceID) {
        // Returns only the path, after confirming that the file exists.
        Pair<ReuseResourceItem, String> pair = findResourceItemLocationAndCheckFileExist(reuseResourceID);
        return pair.getSecond();
    }

    public static boolean existInnerResource(String reuseResourceID, String innerResourcePath) {
        // exist, lastModified, isDirectory and write only locate the item. Unlike the read and
        // list variants, they do not first require the resource file to exist.
        return ReuseResourceItemIO.exist(findResourceItemLocation(reuseResourceID), innerResourcePath);
    }

    public static long lastModified(String reuseResourceID, String innerResourcePath) {
        return ReuseResourceItemIO.lastModified(findResourceItemLocation(reuseResourceID), innerResourcePath);
    }

    public static String[] listInnerResource(String reuseResourceID) {
        return ReuseResourceItemIO.list(findResourceItemLocationAndCheckFileExist(reuseResourceID));
    }

    public static boolean isDirectoryInnerResource(String reuseResourceID, String innerResourcePath) {
        return ReuseResourceItemIO.isDirectory(findResourceItemLocation(reuseResourceID), innerResourcePath);
    }

    public static void writeInnerResource(String reuseResourceID, String innerResourcePath, byte[] data) {
        ReuseResourceItemIO.write(findResourceItemLocation(reuseResourceID), innerResourcePath, data);
    }

    public static void traversalAllItem(ReuseResourceType reuseResourceType, Consumer<ReuseResourceItem> action) {
        // Visits every item of the type across the whole catalogue.
        getReuseResourceInfo().traversalAllItem(reuseResourceType, action);
    }

    /**
     * 检测复用文件是否存在
     *
     * @param reuseResourcePath 复用文件路径
     */
    private static void throwNotExistException(String reuseResourcePath) {
        // Returns normally when the path exists and throws ReuseNotFoundException otherwise.
        if (!WorkContext.getWorkResource().exist(reuseResourcePath)) {
            throw new ReuseNotFoundException();
        }
    }

    /**
     * 查找复用id的数据位置, 并且checkFileExist
     *
     * @param id 复用id
     * @return Pair
     * @see Pair#getFirst() 复用数据
     * @see Pair#getSecond() 复用存放路径
     */
    private static Pair<ReuseResourceItem, String> findResourceItemLocationAndCheckFileExist(String id) {
        Pair<ReuseResourceItem, String> pair = findResourceItemLocation(id);
        throwNotExistException(pair.getSecond());
        return pair;
    }

    /**
     * 查找复用id的数据位置
     *
     * @param id 复用id
     * @return Pair
     * @see Pair#getFirst() 复用数据
     * @see Pair#getSecond() 复用存放路径
     */
    private static Pair<ReuseResourceItem, String> findResourceItemLocation(String id) {
        // Resolves the ID to its owning group, then builds the path as the group's folder path
        // joined with the file name derived from the item and the group's type. Throws
        // ReuseNotFoundException when either the group or the item is missing.
        ReuseResourceGroup group = getReuseResourceInfo().findGroup(id);
        if (group == null) {
            throw new ReuseNotFoundException();
        }
        String path = ReuseResourceGroupIO.path(group);
        ReuseResourceItem item = group.getItem(id);
        if (item == null) {
            throw new ReuseNotFoundException();
        }
        return new Pair<>(item, StableUtils.pathJoin(path, ReuseResourceUtils.reuseResourceFileName(item, group.getReuseResourceType())));
    }

    public static JSONArray getResourceItemGroupPath(String id) {
        ReuseResourceGroup group = getReuseResourceInfo().findGroup(id);
        if (group == null) {
            throw new ReuseNotFoundException();
        }
        // Throws instead of returning a path when no group holds the ID.
        return ReuseResourceGroupHelper.getGroupPath(group);
    }

    public static String findResourceItemPath(String id) {
        // Same lookup as findResourceItemLocation, with null in place of ReuseNotFoundException.
        try {
            return findResourceItemLocation(id).getSecond();
        } catch (ReuseNotFoundException e) {
            return null;
        }
    }

    public static ReuseResourceType findReuseResourceType(String id) {
        ReuseResourceGroup group = getReuseResourceInfo().findGroup(id);
        // UNKNOWN marks an ID that is in no group.
        return group == null ? ReuseResourceType.UNKNOWN : group.getReuseResourceType();
    }

    /**
     * 创建复用资源
     *
     * @param reuseResourceType 资源类型
     * @param groupPath         路径列表
     * @param fileName          名字
     * @param props             属性值
     * @param data              数据流
     * @param reWrite           是否替换
     * @param sameIDSolution    id重复时的处理方式
     * @return JSONObject
     */
    public static JSONObject createItem(ReuseResourceType reuseResourceType, String[] groupPath, String fileName,
                                        Map<String, String> props, InputStream data, boolean reWrite, SameIDSolution sameIDSolution) {
        // When a file name is given, the reuse name comes from it and is either made unique or
        // made to replace an existing item, then written into the caller's props map. With an
        // empty file name, the name already in props is used unchanged.
        if (StringUtils.isNotEmpty(fileName)) {
            String reuseName = ReuseResourceUtils.reuseNameFromFileName(fileName);
            reuseName = resolveItemWithName(reuseResourceType, groupPath, reuseName, reWrite);
            props.put(ReuseResourceItem.PropertyKey.NAME.getNameInXML(), reuseName);
        }
        return createItem(reuseResourceType, groupPath, props, data, sameIDSolution);
    }

    public static JSONObject createItemDeleteSameName(ReuseResourceType reuseResourceType, String[] groupPath,
                                               Map<String, String> props, InputStream data) {
        // Removes any item with the name from props in the target group, then creates the item
        // with the KEEP_BOTH solution.
        deleteItemWithName(reuseResourceType, groupPath, props.get(ReuseResourceItem.PropertyKey.NAME.getNameInXML()));
        return createItem(reuseResourceType, groupPath, props, data);
    }

    /**
     * 创建复用资源
     *
     * @param reuseResourceType 资源类型
     * @param groupPath         路径列表
     * @param props             属性值
     * @param data              数据流
     * @return JSONObject
     */
    public static JSONObject createItem(ReuseResourceType reuseResourceType, String[] groupPath,
                                        Map<String, String> props, InputStream data) {
        return createItem(reuseResourceType, groupPath, props, data, SameIDSolution.KEEP_BOTH);
    }

    private static JSONObject createItem(ReuseResourceType reuseResourceType, String[] groupPath,
                                         Map<String, String> props, InputStream data, SameIDSolution sameIDSolution) {
        // The resource file is named after the name in props and written to the work resource
        // before the item is loaded back from it.
        String fileName = ReuseResourceUtils.reuseResourceFileName(props.get(ReuseResourceItem.PropertyKey.NAME.getNameInXML()), reuseResourceType);
        String reuseResourceFilePath = ReuseResourceUtils.writeReuseFile(reuseResourceType, groupPath, fileName, data);
        return loadItem4Create(reuseResourceType, groupPath, props, reuseResourceFilePath, sameIDSolution);
    }

    private static JSONObject loadItem4Create(ReuseResourceType reuseResourceType, String[] groupPath,
                                              Map<String, String> props, String reuseResourceFilePath, SameIDSolution sameIDSolution) {
        // The ID is decided here. An empty ID gets a new UUID. An ID that already exists either
        // cancels the create, deleting the file just written and returning null, or gets a new
        // UUID in props, in which case the item is passed to replaceItem instead of addItem.
        ReuseResourceItem item = ResourceCenterExtensions.ITEM_FACTORIES.get(reuseResourceType).load(reuseResourceFilePath);
        BiConsumer<ReuseResourceGroup, ReuseResourceItem> itemConsumer = (targetGroup, targetItem) -> targetGroup.addItem(targetItem, getReuseResourceInfo());
        if (StringUtils.isEmpty(item.getID())) {
            props.put(ReuseResourceItem.PropertyKey.ID.getNameInXML(), UUIDUtil.generate());
        } else if (alreadyHas(item)) {
            itemConsumer = (targetGroup, targetItem) -> targetGroup.replaceItem(targetItem, getReuseResourceInfo());
            if (sameIDSolution == SameIDSolution.CANCEL) {
                WorkContext.getWorkResource().delete(reuseResourceFilePath);
                return null;
            } else {
                props.put(ReuseResourceItem.PropertyKey.ID.getNameInXML(), UUIDUtil.generate());
            }

        }
        // 修改item.xml, 并且可能会重命名
        String path = updateItemInfoXml(reuseResourceType, groupPath, reuseResourceFilePath, item, props);
        ReuseResourceGroup group = getReuseResourceInfo().findGroup(reuseResourceType, groupPath);
        itemConsumer.accept(group, item);
        // FTP sync happens only after the item is in the catalogue, using the final path returned
        // above.
        ReuseResourceIO4FTP.syncWrite2ftp(path);
        return item.toJSON();
    }

    private static boolean alreadyHas(ReuseResourceItem item) {
        return alreadyHas(item.getID());
    }

    public static boolean alreadyHas(String reuseResourceID) {
        // Uses the variant that does not fail on a missing ID, so an unknown ID gives false.
        ReuseResourceGroup group = getReuseResourceInfo().findGroupWithoutError(reuseResourceID);
        return group != null;
    }

    public static ReuseResourceGenerator createItem(ReuseResourceType reuseResourceType, String[] groupPath, Map<String, String> props) {
        // Returns a staged builder. Nothing is added to the catalogue until done() is called on
        // it.
        return new ReuseResourceGenerator(reuseResourceType, groupPath, props);
    }

    /**
     * Stages a new resource in a local temp folder. The constructor fills in a missing ID and
     * UUID, creates the item, computes its final path, and writes item.xml into the folder.
     * Callers then add files and finish with done(), which zips the folder to the final path,
     * registers the item, removes the folder and syncs to FTP.
     */
    public static class ReuseResourceGenerator {
        /**
         * Final destination in the work resource, computed once from the item's name and group
         * path at construction.
         */
        private final String reuseResourceFilePath;
        /**
         * Absolute local path of the staging folder. Every add method writes below it.
         */
        private final String reuseResourceTmpFolderPath;
        /**
         * Target group, resolved at construction and used by done() to register the item.
         */
        private final ReuseResourceGroup group;
        private final ReuseResourceItem item;

        ReuseResourceGenerator(ReuseResourceType reuseResourceType, String[] groupPath, Map<String, String> props) {
            if (!props.containsKey(ReuseResourceItem.PropertyKey.ID.getNameInXML())) {
                props.put(ReuseResourceItem.PropertyKey.ID.getNameInXML(), UUIDUtil.generate());
            }
            if (!props.containsKey(ReuseResourceItem.PropertyKey.UUID.getNameInXML())) {
                props.put(ReuseResourceItem.PropertyKey.UUID.getNameInXML(), UUIDUtil.generate());
            }
            // 得到分组
            group = getReuseResourceInfo().findGroup(reuseResourceType, groupPath);
            item = ResourceCenterExtensions.ITEM_FACTORIES.get(reuseResourceType).create(props);
            // 计算资源文件路径, 并在临时文件夹中写入item.xml
            reuseResourceFilePath = ReuseResourceUtils.reuseResourceFilePath(reuseResourceType, item, groupPath);
            // The temp File is used only for its absolute path. The directory itself is created
            // through the file system repository on the next line.
            reuseResourceTmpFolderPath = ReuseResourceContextUtils.createTempFile(UUIDUtil.generate()).getAbsolutePath();
            FileSystemRepository.getSingleton().createDirectory(reuseResourceTmpFolderPath);
            // item.xml is written first, so the archive contains it even if no other file is
            // added.
            FileSystemRepository.getSingleton().write(StableUtils.pathJoin(reuseResourceTmpFolderPath, ReuseConstants.RESOURCE_ITEM_XML_FILE_PATH), ReuseResourceItemIO.convert(item));
        }

        public String getID() {
            return item.getID();
        }

        public String getReuseResourceTmpFolderPath(String innerResourcePath) {
            return StableUtils.pathJoin(reuseResourceTmpFolderPath, innerResourcePath);
        }

        public ReuseResourceGenerator addContentFile(String innerResourcePath, byte[] data) {
            // Content files go under a "content" subfolder of the staging folder.
            return addFile(StableUtils.pathJoin("content", innerResourcePath), data);
        }

        public ReuseResourceGenerator addContentFile(String innerResourcePath, InputStream data) {
            return addFile(StableUtils.pathJoin("content", innerResourcePath), data);
        }

        public ReuseResourceGenerator addFile(String innerResourcePath, InputStream data) {
            FileSystemRepository.getSingleton().write(getReuseResourceTmpFolderPath(innerResourcePath), data);
            return this;
        }

        public ReuseResourceGenerator addFile(String innerResourcePath, byte[] data) {
            FileSystemRepository.getSingleton().write(getReuseResourceTmpFolderPath(innerResourcePath), data);
            return this;
        }

        public ReuseResourceGenerator addContentMainFile(String ext, InputStream inputStream) {
            // Uses the same mainContentFileName as getMainContentFileTmpPath, so a caller can find
            // the staged main file again from its extension.
            return addContentFile(ReuseResourceUtils.mainContentFileName(ext), inputStream);
        }

        public String getMainContentFileTmpPath(String ext) {
            return StableUtils.pathJoin(reuseResourceTmpFolderPath, "content", ReuseResourceUtils.mainContentFileName(ext));
        }

        public void updateDuration(double duration) {
            // item.xml is rewritten only when the stored value actually changed. The duration is
            // stored as String.valueOf(double), so 12.5 becomes "12.5".
            if (item.updateProperty("duration", String.valueOf(duration))) {
                byte[] bytes = ReuseResourceItemIO.convert(item);
                // An empty array means serialization failed; the item.xml already written stays.
                if (bytes.length > 0) {
                    FileSystemRepository.getSingleton().write(StableUtils.pathJoin(reuseResourceTmpFolderPath, ReuseConstants.RESOURCE_ITEM_XML_FILE_PATH), bytes);
                }
            }
        }

        public JSONObject done() {
            try {
                // Zip entries are stored without compression. With includeRootFolder false,
                // entries sit at the archive root relative to the staging folder, such as
                // "content/...". The item is registered only after the archive has been written.
                String zipPath = ReuseResourceContextUtils.absolutePath(reuseResourceFilePath);
                ZipFile zipFile = new ZipFile(zipPath);
                ZipParameters para = new ZipParameters();
                para.setCompressionMethod(CompressionMethod.STORE);
                para.setIncludeRootFolder(false);
                File tmpFolder = new File(reuseResourceTmpFolderPath);
                zipFile.addFolder(tmpFolder, para);
                group.addItem(item, getReuseResourceInfo());
                CommonUtils.deleteFile(tmpFolder);
                // Sync runs after the staging folder is deleted and uses the work-resource path of
                // the archive.
                ReuseResourceIO4FTP.syncWrite2ftp(reuseResourceFilePath);
                return item.toJSON();
            } catch (Exception e) {
                // Any failure is logged and an empty JSONObject is returned. A failure before
                // deleteFile leaves the staging folder on disk.
                FineLoggerFactory.getLogger().error(String.format("generate reuse resource error : %s", e.getMessage()), e);
                return new JSONObject();
            }
        }
    }
}
