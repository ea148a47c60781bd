/*
 * Serves the reuse resource panel's database-backed types from the application list. On first use
 * it builds a DBReuseResourceInfo with one root group per DB resource type and fills each root
 * with one item per application that ApplicationServiceBridge returns for the designer's logged-in
 * user. Listing and deleting then work against that tree. Deletions go to the application service
 * and to the cached tree together, while group editing, moving, creation and cover updates throw
 * UnsupportedOperationException.
 */
package com.talmeria.plugin.app.encapsulation.reuse;

import com.lorbenex.app.reuse.core.entity.type.ReuseResourceType;
import com.lorbenex.app.reuse.core.resource.ReuseTemplateConstants;
import com.lorbenex.resource.center.core.ResourceCreateOptions;
import com.lorbenex.resource.center.group.ReuseResourceGroup;
import com.lorbenex.resource.center.group.ReuseResourceGroupHelper;
import com.lorbenex.resource.center.item.ReuseResourceItem;
import com.lorbenex.resource.center.operate.ReuseResourceOperator;
import com.fr.decision.base.util.UUIDUtil;
import com.fr.general.GeneralUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.json.revise.EmbedJson;
import com.fr.log.FineLoggerFactory;
import com.fr.match.MatchHelper;
import com.fr.stable.StringUtils;
import com.fr.third.org.apache.commons.lang3.time.StopWatch;
import com.talmeria.plugin.app.encapsulation.bean.ApplicationBean;
import com.talmeria.plugin.app.encapsulation.service.ApplicationServiceBridge;
import com.talmeria.plugin.app.reuse.utils.ReuseUserUtils;

import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class DBResourceInfoManager implements ReuseResourceOperator {

    public static final DBResourceInfoManager INSTANCE = new DBResourceInfoManager();

    /**
     * Built once by getReuseResourceInfo; later reloads replace roots inside this object rather
     * than the object itself.
     */
    private DBReuseResourceInfo reuseResourceInfo;

    /**
     * Loads the tree on first access under the class lock; the second null check stops a thread
     * that waited on the lock from loading again. If loading throws, the field stays null and the
     * next call tries again.
     */
    private DBReuseResourceInfo getReuseResourceInfo() {
        if (reuseResourceInfo == null) {
            synchronized (DBResourceInfoManager.class) {
                if (reuseResourceInfo == null) {
                    reuseResourceInfo = reloadInfos();
                }
            }
        }
        return reuseResourceInfo;
    }

    /**
     * Builds a fresh info object and reloads every DB resource type into it, logging the elapsed
     * milliseconds.
     */
    private DBReuseResourceInfo reloadInfos() {
        StopWatch watch = new StopWatch();
        watch.start();
        FineLoggerFactory.getLogger().info("start load db reuse resources");
        DBReuseResourceInfo info = new DBReuseResourceInfo();
        for (ReuseResourceType reuseResourceType : ReuseResourceType.getDBResourceTypes()) {
            reload(reuseResourceType, info);
        }
        FineLoggerFactory.getLogger().info("end load db reuse resources,spend: {} ms", watch.getTime());
        watch.stop();
        return info;
    }

    /**
     * Replaces this type's root with a new empty group, so earlier items of the type drop out, and
     * then refills it. The id cache is cleared for all types because its entries may point at
     * replaced groups; lookups rebuild it on demand.
     */
    private void reload(ReuseResourceType reuseResourceType, DBReuseResourceInfo info) {
        ReuseResourceGroup root = new ReuseResourceGroup(reuseResourceType);
        info.addResourceRoot(root);
        //清除缓存，并补充应用信息资源
        info.clearCache();
        loadAppInfo(root, info);
    }

    private void loadAppInfo(ReuseResourceGroup root, DBReuseResourceInfo info) {
        try {
            // Every root gets the current designer user's full application list, whatever type the
            // root belongs to.
            List<ApplicationBean> appList = ApplicationServiceBridge.getInstance().getAppList(ReuseUserUtils.getDesignerLoginUserName(), -1);
            appList.forEach(app -> {
                ReuseResourceItem item = new ReuseResourceItem(generateItemData(JSONObject.mapFrom(app)));
                root.addItem(item, info);
            });
        } catch (Exception e) {
            // Any failure aborts the load as an unchecked exception, and items added before it
            // stay in the root.
            throw new RuntimeException(e);
        }
    }

    /**
     * Flattens one application's JSON into string properties: lists and maps become embedded JSON
     * text, and other values go through GeneralUtils.objectToString. For example, applicationName
     * Sales with tags [a, b] yields applicationName=Sales, tags as JSON array text, and
     * NAME=Sales.
     */
    private Map<String, String> generateItemData(JSONObject jsonObject) {
        Map<String, String> itemData = new HashMap<>();
        //转为适配复用资源项一级属性的格式
        Map<String, Object> data = jsonObject.toMap();
        data.forEach((key, value) ->{
            String valueStr = (value instanceof Collection || value instanceof Map) ? EmbedJson.encode(value) : GeneralUtils.objectToString(value);
            itemData.put(key, valueStr);
        });
        //应用唯一标识
        String id = StringUtils.isEmpty(itemData.get("id")) ? UUIDUtil.generate() : itemData.get("id");
        //创建者信息
        JSONObject props = JSONObject.mapFrom(data.get("props"));
        // Without props the creator is left blank rather than absent.
        String creator = props != null ? props.getString(ReuseTemplateConstants.ReuseCenterInfos.CREATOR) : "";
        //复用资源面板固定字段属性
        itemData.put(ReuseResourceItem.PropertyKey.ID.getNameInXML(), id);
        itemData.put(ReuseResourceItem.PropertyKey.NAME.getNameInXML(), itemData.get("applicationName"));
        itemData.put(ReuseResourceItem.PropertyKey.CREATOR.getNameInXML(), creator);
        return itemData;
    }

    @Override
    public ReuseResourceType[] acceptTypes() {
        return ReuseResourceType.getDBResourceTypes();
    }

    @Override
    public void reload(ReuseResourceType reuseResourceType) {
        reload(reuseResourceType, getReuseResourceInfo());
    }

    @Override
    public JSONArray listGroups(ReuseResourceType reuseResourceType) {
        //M_APP 模块不需要显示分组
        return JSONArray.create();
    }

    /**
     * Group editing is not offered for these types and throws, as do deleting by name, item
     * creation, moving, cover updates and single-item lookup below.
     */
    @Override
    public boolean createGroup(ReuseResourceType reuseResourceType, String[] parentPath, String groupName) {
        throw new UnsupportedOperationException("M_APP unsupported create group.");
    }

    @Override
    public boolean deleteGroup(ReuseResourceType reuseResourceType, String[] parentPath, String groupName) {
        throw new UnsupportedOperationException("M_APP unsupported delete group.");
    }

    @Override
    public boolean renameGroup(ReuseResourceType reuseResourceType, String[] parentPath, String groupName, String newGroupName) {
        throw new UnsupportedOperationException("M_APP unsupported rename group.");
    }

    /**
     * Returns each item whose name matches the keyword and whose tags are accepted, with its group
     * path added. At the root path it walks every group of the type recursively; otherwise it
     * visits only the named group's direct items, and an unknown path yields an empty array.
     */
    @Override
    public JSONArray listItems(ReuseResourceType reuseResourceType, String[] parentPath, String searchKeyword, Map<String, String[]> tags) {
        final JSONArray result = new JSONArray();
        Consumer<ReuseResourceItem> action = item -> {
            if (MatchHelper.isMatch(item.getName(), searchKeyword) && item.acceptTags(tags)) {
                // Finds the group by item id through the cache, which logs an error if no group
                // holds the item.
                ReuseResourceGroup group = getReuseResourceInfo().findGroup(item.getID());
                result.put(item.toJSONOnlyProps().put("groupPath", ReuseResourceGroupHelper.getGroupPath(group)));
            }
        };
        if (ReuseResourceGroupHelper.isRootGroup(parentPath)) {
            getReuseResourceInfo().traversalAllItem(reuseResourceType, action);
        } else {
            ReuseResourceGroup group = getReuseResourceInfo().findGroupReturnNull(reuseResourceType, parentPath);
            if (group != null) {
                DBReuseResourceInfo.traversalGroupItem(group, action);
            }
        }
        return result;
    }

    @Override
    public void deleteItemWithName(ReuseResourceType reuseResourceType, String[] parentPath, String name) {
        throw new UnsupportedOperationException("M_APP unsupported delete item with name.");
    }

    @Override
    public JSONObject createItem(ReuseResourceType reuseResourceType, String[] groupPath, Map<String, String> props, InputStream data, ResourceCreateOptions resourceCreateOptions) {
        throw new UnsupportedOperationException("M_APP unsupported create item.");
    }

    /**
     * Deletes each id from the application service and then from the cached group. A failed
     * service delete is logged and makes the result false, but the item is still removed and the
     * remaining ids are still processed. An unknown group path returns false without deleting
     * anything.
     */
    @Override
    public boolean deleteItem(ReuseResourceType reuseResourceType, String[] parentPath, String[] ids) {
        ReuseResourceGroup group = getReuseResourceInfo().findGroupReturnNull(reuseResourceType, parentPath);
        boolean result = true;
        if (group != null) {
            //删除应用信息
            for (String id : ids) {
                try {
                    ApplicationServiceBridge.getInstance().deleteApp(id);
                } catch (Exception e) {
                    FineLoggerFactory.getLogger().error(e, e.getMessage());
                    result = false;
                }
                group.deleteItem(id);
            }
            return result;
        }
        return false;
    }

    @Override
    public boolean move(ReuseResourceType reuseResourceType, String[] parentPath, String[] newParentPath, String[] ids, boolean reWrite) {
        throw new UnsupportedOperationException("M_APP unsupported move.");
    }

    @Override
    public String updateCoverImage(ReuseResourceType reuseResourceType, String[] parentPath, String id, byte[] data) {
        throw new UnsupportedOperationException("M_APP unsupported update cover image.");
    }

    @Override
    public ReuseResourceItem getReuseItem(ReuseResourceType reuseResourceType, String id) {
        throw new UnsupportedOperationException("M_APP unsupported get reuse item.");
    }
}
