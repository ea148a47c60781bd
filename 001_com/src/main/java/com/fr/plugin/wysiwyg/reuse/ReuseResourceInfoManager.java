/*
 * Exposes the resource center as static methods that take this plugin's ReuseResourceType enum.
 * Group and item edits, listing, reload and cover updates go through one shared IResourceCenter
 * instance after convertType turns the enum into the library type. The other methods forward to
 * static methods of the library class with the same simple name, handing over IDs and paths
 * unchanged and the type either through convertType or the enum's getType(). No state is kept here
 * besides SERVICE.
 */
package com.fr.plugin.wysiwyg.reuse;

import com.lorbenex.resource.center.SameIDSolution;
import com.lorbenex.resource.center.core.IResourceCenter;
import com.lorbenex.resource.center.core.ResourceCenterImpl;
import com.lorbenex.resource.center.item.ReuseResourceItem;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.reuse.utils.ReuseObjectConvertUtils;

import java.io.InputStream;
import java.util.Map;
import java.util.function.Consumer;

/**
 * 复用资源管理器
 *
 */
public class ReuseResourceInfoManager {

    /**
     * Created once when the class initialises and shared by every SERVICE-based method, so all
     * callers reach the same ResourceCenterImpl.
     */
    private static final IResourceCenter SERVICE = new ResourceCenterImpl();


    /**
     * Resets through the library's static manager, not through SERVICE, as the by-ID lookups
     * further down also do.
     */
    public static void reset() {
        com.lorbenex.resource.center.ReuseResourceInfoManager.reset();
    }

    /**
     * The type is converted before every SERVICE call; listGroups and the group and item edits
     * below follow this same pattern.
     */
    public static void reload(ReuseResourceType reuseResourceType) {
        SERVICE.reload(convertType(reuseResourceType));
    }

    public static JSONArray listGroups(ReuseResourceType reuseResourceType) {
        return SERVICE.listGroups(convertType(reuseResourceType));
    }

    public static boolean createGroup(ReuseResourceType reuseResourceType, String[] parentPath, String groupName) {
        return SERVICE.createGroup(convertType(reuseResourceType), parentPath, groupName);
    }

    public static boolean deleteGroup(ReuseResourceType reuseResourceType, String[] parentPath, String groupName) {
        return SERVICE.deleteGroup(convertType(reuseResourceType), parentPath, groupName);
    }

    public static boolean renameGroup(ReuseResourceType reuseResourceType, String[] parentPath, String groupName, String newGroupName) {
        return SERVICE.renameGroup(convertType(reuseResourceType), parentPath, groupName, newGroupName);
    }

    public static JSONArray listItems(ReuseResourceType reuseResourceType, String[] parentPath, String searchKeyword, Map<String, String[]> tags) {
        return SERVICE.listItems(convertType(reuseResourceType), parentPath, searchKeyword, tags);
    }

    /**
     * ids lets several items be deleted in one call; the boolean comes straight from SERVICE.
     */
    public static boolean deleteItem(ReuseResourceType reuseResourceType, String[] parentPath, String[] ids) {
        return SERVICE.deleteItem(convertType(reuseResourceType), parentPath, ids);
    }

    /**
     * Unlike deleteItem this matches by name, goes through the static library manager rather than
     * SERVICE, and returns nothing, so callers get no success flag.
     */
    public static void deleteItemWithName(ReuseResourceType reuseResourceType, String[] parentPath, String name) {
        com.lorbenex.resource.center.ReuseResourceInfoManager.deleteItemWithName(convertType(reuseResourceType), parentPath, name);
    }

    public static boolean updateItemInfoXml(ReuseResourceType reuseResourceType, String[] parentPath, String id, Map<String, String> propertyKVs) {
        return SERVICE.updateItemInfoXml(convertType(reuseResourceType), parentPath, id, propertyKVs);
    }

    /**
     * Works in two steps: the image is written through SERVICE and that call's result is ignored,
     * then the item is fetched from SERVICE by id alone, without type or parentPath, and its
     * coverURL is returned, so the caller receives the URL as SERVICE reports it after the write.
     */
    public static String updateCoverImage(ReuseResourceType reuseResourceType, String[] parentPath, String id, byte[] data) {
        SERVICE.updateCoverImage(convertType(reuseResourceType), parentPath, id, data);
        return SERVICE.getReuseItem(id).coverURL();
    }

    public static boolean move(ReuseResourceType reuseResourceType, String[] parentPath, String[] newParentPath, String[] ids, boolean reWrite) {
        return SERVICE.move(convertType(reuseResourceType), parentPath, newParentPath, ids, reWrite);
    }

    /**
     * Looks up by ID alone; the overload below takes an already loaded item and its resource path
     * instead.
     */
    public static String mainContentFilePath(String reuseResourceID) {
        return com.lorbenex.resource.center.ReuseResourceInfoManager.mainContentFilePath(reuseResourceID);
    }

    public static String mainContentFilePath(ReuseResourceItem item, String reuseResourcePath) {
        return com.lorbenex.resource.center.ReuseResourceInfoManager.mainContentFilePath(item, reuseResourcePath);
    }

    /**
     * Returns a stream, whereas readFullyInnerResource below returns the whole content as a byte
     * array.
     */
    public static InputStream readInnerResource(String reuseResourceID, String innerResourcePath) {
        return com.lorbenex.resource.center.ReuseResourceInfoManager.readInnerResource(reuseResourceID, innerResourcePath);
    }

    public static JSONObject getReuseItemJSON(String reuseResourceID) {
        return com.lorbenex.resource.center.ReuseResourceInfoManager.getReuseItemJSON(reuseResourceID);
    }

    public static ReuseResourceItem getReuseItem(String reuseResourceID) {
        return com.lorbenex.resource.center.ReuseResourceInfoManager.getReuseItem(reuseResourceID);
    }

    public static byte[] readFullyInnerResource(String reuseResourceID, String innerResourcePath) {
        return com.lorbenex.resource.center.ReuseResourceInfoManager.readFullyInnerResource(reuseResourceID, innerResourcePath);
    }

    public static String reuseResourcePath(String reuseResourceID) {
        return com.lorbenex.resource.center.ReuseResourceInfoManager.reuseResourcePath(reuseResourceID);
    }

    /**
     * 判断资源包内是否存在指定path的文件或文件夹
     *
     * @param reuseResourceID   资源ID
     * @param innerResourcePath 内部资源路径
     * @return true表示存在文件或文件夹
     */
    public static boolean existInnerResource(String reuseResourceID, String innerResourcePath) {
        return com.lorbenex.resource.center.ReuseResourceInfoManager.existInnerResource(reuseResourceID, innerResourcePath);
    }

    public static long lastModified(String reuseResourceID, String innerResourcePath) {
        return com.lorbenex.resource.center.ReuseResourceInfoManager.lastModified(reuseResourceID, innerResourcePath);
    }

    public static String[] listInnerResource(String reuseResourceID) {
        return com.lorbenex.resource.center.ReuseResourceInfoManager.listInnerResource(reuseResourceID);
    }

    public static boolean isDirectoryInnerResource(String reuseResourceID, String innerResourcePath) {
        return com.lorbenex.resource.center.ReuseResourceInfoManager.isDirectoryInnerResource(reuseResourceID, innerResourcePath);
    }

    public static void writeInnerResource(String reuseResourceID, String innerResourcePath, byte[] data) {
        com.lorbenex.resource.center.ReuseResourceInfoManager.writeInnerResource(reuseResourceID, innerResourcePath, data);
    }

    /**
     * Passes reuseResourceType.getType(), the instance wrapped by the enum constant, rather than
     * convertType; the createItem overloads do the same.
     */
    public static void traversalAllItem(ReuseResourceType reuseResourceType, Consumer<ReuseResourceItem> action) {
        com.lorbenex.resource.center.ReuseResourceInfoManager.traversalAllItem(reuseResourceType.getType(), action);
    }

    public static JSONArray getResourceItemGroupPath(String id) {
        return com.lorbenex.resource.center.ReuseResourceInfoManager.getResourceItemGroupPath(id);
    }

    public static String findResourceItemPath(String id) {
        return com.lorbenex.resource.center.ReuseResourceInfoManager.findResourceItemPath(id);
    }

    /**
     * Converts the library's type back into this plugin's enum through ReuseObjectConvertUtils,
     * the reverse direction of convertType.
     */
    public static ReuseResourceType findReuseResourceType(String id) {
        return ReuseObjectConvertUtils.convertType(com.lorbenex.resource.center.ReuseResourceInfoManager.findReuseResourceType(id));
    }

    /**
     * The fullest overload: the caller supplies the file name, whether to rewrite, and a
     * SameIDSolution for ID clashes; the overloads below drop these choices.
     */
    public static JSONObject createItem(ReuseResourceType reuseResourceType, String[] groupPath, String fileName, Map<String, String> props, InputStream data, boolean reWrite, SameIDSolution sameIDSolution) {
        return com.lorbenex.resource.center.ReuseResourceInfoManager.createItem(reuseResourceType.getType(), groupPath, fileName, props, data, reWrite, sameIDSolution);
    }

    /**
     * Same inputs as the short createItem but delegates to the library's same-name-deleting
     * variant.
     */
    public static JSONObject createItemDeleteSameName(ReuseResourceType reuseResourceType, String[] groupPath, Map<String, String> props, InputStream data) {
        return com.lorbenex.resource.center.ReuseResourceInfoManager.createItemDeleteSameName(reuseResourceType.getType(), groupPath, props, data);
    }

    public static JSONObject createItem(ReuseResourceType reuseResourceType, String[] groupPath, Map<String, String> props, InputStream data) {
        return com.lorbenex.resource.center.ReuseResourceInfoManager.createItem(reuseResourceType.getType(), groupPath, props, data);
    }

    /**
     * Checks by ID only, with no type or group path involved.
     */
    public static boolean alreadyHas(String reuseResourceID) {
        return com.lorbenex.resource.center.ReuseResourceInfoManager.alreadyHas(reuseResourceID);
    }

    /**
     * Takes no data stream and returns the library's ReuseResourceGenerator rather than a JSON
     * result.
     */
    public static com.lorbenex.resource.center.ReuseResourceInfoManager.ReuseResourceGenerator createItem(ReuseResourceType reuseResourceType, String[] groupPath, Map<String, String> props) {
        return com.lorbenex.resource.center.ReuseResourceInfoManager.createItem(reuseResourceType.getType(), groupPath, props);
    }

    /**
     * Used by the SERVICE calls and deleteItemWithName; maps via ReuseObjectConvertUtils rather
     * than calling getType() on the enum.
     */
    private static com.lorbenex.app.reuse.core.entity.type.ReuseResourceType convertType(ReuseResourceType type) {
        return ReuseObjectConvertUtils.convertType(type);
    }

}
