/*
 * Serves the file-backed resource types by forwarding each operation to the static methods of
 * ReuseResourceInfoManager. The factory reaches this class through the shared KEY instance, which
 * it adds to its operator list, and acceptTypes tells the factory which types to send here. Apart
 * from createItem, which unpacks its options object, and getReuseItem, which drops the type, each
 * method passes its arguments on unchanged and returns the manager's result.
 */
package com.lorbenex.resource.center.operate.impl;

import com.lorbenex.app.reuse.core.entity.type.ReuseResourceType;
import com.lorbenex.resource.center.ReuseResourceInfoManager;
import com.lorbenex.resource.center.core.ResourceCreateOptions;
import com.lorbenex.resource.center.item.ReuseResourceItem;
import com.lorbenex.resource.center.operate.ReuseResourceOperator;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;

import java.io.InputStream;
import java.util.Map;

/**
 * 复用资源本体保存在文件中, 则使用本类进行文件的增删改查
 */
public class FileReuseResourceOperator implements ReuseResourceOperator {

    /**
     * Shared instance; the factory adds exactly this object to its list, so a separately
     * constructed instance would not be reached through dispatch.
     */
    public static final FileReuseResourceOperator KEY = new FileReuseResourceOperator();

    @Override
    public ReuseResourceType[] acceptTypes() {
        // Whatever ReuseResourceType.getFileResourceTypes returns is the set of types routed here;
        // a type absent from it never reaches this class, and the factory throws unless another
        // operator accepts it.
        return ReuseResourceType.getFileResourceTypes();
    }

    /**
     * 刷新缓存模块
     */
    @Override
    public void reload(ReuseResourceType reuseResourceType) {
        ReuseResourceInfoManager.reload(reuseResourceType);
    }


    /**
     * get group structure
     */
    @Override
    public JSONArray listGroups(ReuseResourceType reuseResourceType) {
        return ReuseResourceInfoManager.listGroups(reuseResourceType);
    }

    /**
     * create group
     */
    @Override
    public boolean createGroup(ReuseResourceType reuseResourceType, String[] parentPath, String groupName) {
        return ReuseResourceInfoManager.createGroup(reuseResourceType, parentPath, groupName);
    }

    /**
     * delete group
     */
    @Override
    public boolean deleteGroup(ReuseResourceType reuseResourceType, String[] parentPath, String groupName) {
        return ReuseResourceInfoManager.deleteGroup(reuseResourceType, parentPath, groupName);
    }

    /**
     * rename group
     */
    @Override
    public boolean renameGroup(ReuseResourceType reuseResourceType, String[] parentPath, String groupName, String newGroupName) {
        return ReuseResourceInfoManager.renameGroup(reuseResourceType, parentPath, groupName, newGroupName);
    }

    /**
     * get reuse item info in target group
     */
    @Override
    public JSONArray listItems(ReuseResourceType reuseResourceType, String[] parentPath, String searchKeyword, Map<String, String[]> tags) {
        return ReuseResourceInfoManager.listItems(reuseResourceType, parentPath, searchKeyword, tags);
    }

    /**
     * delete item by name
     */
    @Override
    public void deleteItemWithName(ReuseResourceType reuseResourceType, String[] parentPath, String name) {
        ReuseResourceInfoManager.deleteItemWithName(reuseResourceType, parentPath, name);
    }

    /**
     * 创建复用元素项
     */
    @Override
    public JSONObject createItem(ReuseResourceType reuseResourceType, String[] groupPath, Map<String, String> props,
                                 InputStream data, ResourceCreateOptions options) {
        // Spreads the options into filename, rewrite flag and same-ID solution for the manager's
        // wider signature; options is dereferenced, so it must not be null, which the dispatcher's
        // shorter overload ensures by supplying KEEP_BOTH defaults.
        return ReuseResourceInfoManager.createItem(reuseResourceType, groupPath, options.getFilename() ,props, data, options.isRewrite(), options.getSameIDSolution());
    }

    /**
     * 删除复用元素项
     */
    @Override
    public boolean deleteItem(ReuseResourceType reuseResourceType, String[] parentPath, String[] ids) {
        return ReuseResourceInfoManager.deleteItem(reuseResourceType, parentPath, ids);
    }

    /**
     * 移动复用元素项
     */
    @Override
    public boolean move(ReuseResourceType reuseResourceType, String[] parentPath, String[] newParentPath, String[] ids, boolean reWrite) {
        return ReuseResourceInfoManager.move(reuseResourceType, parentPath, newParentPath, ids, reWrite);
    }

    /**
     * 更新封面
     */
    @Override
    public String updateCoverImage(ReuseResourceType reuseResourceType, String[] parentPath, String id, byte[] data) {
        return ReuseResourceInfoManager.updateCoverImage(reuseResourceType, parentPath, id, data);
    }

    /**
     * 根据id查询ReuseResourceItem
     */
    @Override
    public ReuseResourceItem getReuseItem(ReuseResourceType reuseResourceType, String id) {
        // The type argument is not used: the lookup is by ID only, the same call the dispatcher's
        // one-argument getReuseItem makes.
        return ReuseResourceInfoManager.getReuseItem(id);
    }

}
