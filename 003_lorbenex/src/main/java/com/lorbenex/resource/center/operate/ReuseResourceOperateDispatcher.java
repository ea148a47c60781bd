/*
 * Offers one static entry point for each reuse-resource operation, so callers never pick an
 * implementation themselves. Most methods take a ReuseResourceType, ask
 * ReuseResourceOperateFactory for the first registered ReuseResourceOperator that accepts that
 * type, and forward their arguments unchanged, returning whatever that operator returns. A handful
 * of calls skip the factory and go straight to ReuseResourceInfoManager, so they take the same
 * path whatever the type. The class keeps no state of its own and needs no call order; an
 * unsupported type surfaces as the factory's RuntimeException before the operation is forwarded.
 */
package com.lorbenex.resource.center.operate;

import com.lorbenex.app.reuse.core.entity.type.ReuseResourceType;
import com.lorbenex.resource.center.ReuseResourceInfoManager;
import com.lorbenex.resource.center.SameIDSolution;
import com.lorbenex.resource.center.core.ResourceCreateOptions;
import com.lorbenex.resource.center.item.ReuseResourceItem;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;

import java.io.InputStream;
import java.util.Map;

/**
 * 复用资源操作接口层, 调用对应复用资源操作实现类
 *
 * 比如: 复用资源本体存储在文件中的, 则调用FileReuseResourceOperator, 该类中可对这种复用资源进行增删改查操作
 */
public class ReuseResourceOperateDispatcher {

    /**
     * The operator is looked up afresh on each call and nothing is cached here, so the factory's
     * list at call time decides which operator runs.
     */
    public static void reload(ReuseResourceType reuseResourceType) {
        getReuseResourceOperate(reuseResourceType).reload(reuseResourceType);
    }

    public static JSONArray listGroups(ReuseResourceType reuseResourceType) {
        return getReuseResourceOperate(reuseResourceType).listGroups(reuseResourceType);
    }

    public static boolean createGroup(ReuseResourceType reuseResourceType, String[] parentPath, String groupName) {
        return getReuseResourceOperate(reuseResourceType).createGroup(reuseResourceType, parentPath, groupName);
    }

    public static boolean deleteGroup(ReuseResourceType reuseResourceType, String[] parentPath, String groupName) {
        return getReuseResourceOperate(reuseResourceType).deleteGroup(reuseResourceType, parentPath, groupName);
    }

    public static boolean renameGroup(ReuseResourceType reuseResourceType, String[] parentPath, String groupName, String newGroupName) {
        return getReuseResourceOperate(reuseResourceType).renameGroup(reuseResourceType, parentPath, groupName, newGroupName);
    }

    public static JSONArray listItems(ReuseResourceType reuseResourceType, String[] parentPath, String searchKeyword, Map<String, String[]> tags) {
        return getReuseResourceOperate(reuseResourceType).listItems(reuseResourceType, parentPath, searchKeyword, tags);
    }

    public static void deleteItemWithName(ReuseResourceType reuseResourceType, String[] parentPath, String name) {
        getReuseResourceOperate(reuseResourceType).deleteItemWithName(reuseResourceType, parentPath, name);
    }

    /**
     * When no options are given, a new ResourceCreateOptions built with SameIDSolution.KEEP_BOTH
     * is passed on, so an ID clash is handled by that solution rather than by any choice of the
     * caller.
     */
    public static JSONObject createItem(ReuseResourceType reuseResourceType, String[] groupPath,
                                        Map<String, String> props, InputStream data) {
        return createItem(reuseResourceType, groupPath, props, data, new ResourceCreateOptions(SameIDSolution.KEEP_BOTH));
    }

    public static JSONObject createItem(ReuseResourceType reuseResourceType, String[] groupPath,
                                        Map<String, String> props, InputStream data, ResourceCreateOptions options) {
        return getReuseResourceOperate(reuseResourceType).createItem(reuseResourceType, groupPath, props, data, options);
    }

    /**
     * Unlike the other createItem overloads, this one takes no data stream and never consults the
     * factory; it returns the generator from ReuseResourceInfoManager, so the factory's
     * unsupported-type check is not applied.
     */
    public static ReuseResourceInfoManager.ReuseResourceGenerator createItem(ReuseResourceType reuseResourceType,
                                                                             String[] groupPath,
                                                                             Map<String, String> props) {
        return ReuseResourceInfoManager.createItem(reuseResourceType, groupPath, props);
    }

    public static boolean deleteItem(ReuseResourceType reuseResourceType, String[] parentPath, String[] ids) {
        return getReuseResourceOperate(reuseResourceType).deleteItem(reuseResourceType, parentPath, ids);
    }

    public static boolean move(ReuseResourceType reuseResourceType, String[] parentPath, String[] newParentPath, String[] ids,
                               boolean reWrite) {
        return getReuseResourceOperate(reuseResourceType).move(reuseResourceType, parentPath, newParentPath, ids, reWrite);
    }

    /**
     * Property updates also bypass the operator and go to ReuseResourceInfoManager whatever the
     * type.
     */
    public static boolean updateItemInfoXml(ReuseResourceType reuseResourceType, String[] parentPath, String id, Map<String, String> propertyKVs) {
        return ReuseResourceInfoManager.updateItemInfoXml(reuseResourceType, parentPath, id, propertyKVs);
    }

    public static String updateCoverImage(ReuseResourceType reuseResourceType, String[] parentPath, String id, byte[] data) {
        return getReuseResourceOperate(reuseResourceType).updateCoverImage(reuseResourceType, parentPath, id, data);
    }

    /**
     * Type-aware lookup through the operator; the single-argument overload below skips dispatch
     * and looks up by ID alone.
     */
    public static ReuseResourceItem getReuseItem(ReuseResourceType reuseResourceType, String reuseResourceID) {
        return getReuseResourceOperate(reuseResourceType).getReuseItem(reuseResourceType, reuseResourceID);
    }

    public static ReuseResourceItem getReuseItem(String reuseResourceID) {
        return ReuseResourceInfoManager.getReuseItem(reuseResourceID);
    }

    /**
     * Like readInnerResource below, this takes only an ID and goes straight to
     * ReuseResourceInfoManager without type dispatch.
     */
    public static String mainContentFilePath(String reuseResourceID) {
        return ReuseResourceInfoManager.mainContentFilePath(reuseResourceID);
    }

    public static InputStream readInnerResource(String reuseResourceID, String innerResourcePath) {
        return ReuseResourceInfoManager.readInnerResource(reuseResourceID, innerResourcePath);
    }

    /**
     * The single place where dispatch happens; every type-based method above routes through here,
     * so changing how an operator is selected only touches the factory.
     */
    private static ReuseResourceOperator getReuseResourceOperate(ReuseResourceType reuseResourceType) {
        return ReuseResourceOperateFactory.getReuseResourceOperate(reuseResourceType);
    }

}
