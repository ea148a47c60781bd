/*
 * Keeps one root group per reusable-resource type and answers lookups over those group trees.
 * Groups are found either by path from a type's root or by item id through cacheMap, which maps
 * each id to the group believed to hold it. A cache entry is checked against its group before use,
 * and a miss triggers a depth-first search over every root. Item traversal visits a group's own
 * items first and, when recursive, then descends into its child groups in order.
 */
package com.lorbenex.resource.center;

import com.lorbenex.app.reuse.core.entity.type.ReuseResourceType;
import com.lorbenex.resource.center.exception.ReuseGroupNotFoundException;
import com.lorbenex.resource.center.group.ReuseResourceGroup;
import com.lorbenex.resource.center.group.ReuseResourceGroupHelper;
import com.lorbenex.resource.center.group.ReuseResourceGroupIO;
import com.lorbenex.resource.center.item.ReuseResourceItem;
import com.fr.log.FineLoggerFactory;
import com.fr.workspace.WorkContext;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * 根节点结构。主要有
 * 根分组资源。
 * 记录列表ID对应的分组的缓存。减少搜索压力。
 * 
 */
public class ReuseResourceInfo {

    /**
     * key : 资源类型
     * value : 当前资源类型对应的资源列表
     *         roots.containsKey() 判断支持哪些资源类型
     */
    private Map<ReuseResourceType, ReuseResourceGroup> roots = new HashMap<>();

    /**
     * id 对应缓存
     */
    private Map<String, ReuseResourceGroup> cacheMap = new HashMap<>();

    void addResourceRoot(ReuseResourceGroup root) {

        // A second root of the same type replaces the first; a type must be registered here before
        // the lookups below can use it.
        this.roots.put(root.getReuseResourceType(), root);

    }


    /**
     * cacheMap 资源缓存中添加一个 id - 资源分组 的索引
     * @param group
     * @param item
     */
    public void addCache(ReuseResourceGroup group, ReuseResourceItem item) {
        cacheMap.put(item.getID(), group);
    }

    /**
     * 移除指定 id 的资源缓存
     * @param keys
     */
    public void removeCache(Collection<String> keys) {
        keys.forEach(cacheMap::remove);
    }

    /**
     * 清空缓存
     */
    void clearCache() {
        // Drops every id mapping; later lookups rebuild entries through the full tree search.
        this.cacheMap = new HashMap<>();
    }

    /**
     * @param reuseResourceType 复用资源类型
     * @return 根分组下所有组
     */
    Collection<ReuseResourceGroup> listGroups(ReuseResourceType reuseResourceType) {
        return roots.get(reuseResourceType).childrenGroups();
    }

    /**
     * @param reuseResourceType 复用资源类型
     * @param groupPath 指定群体组
     * @return 当前组，找不到时返回空
     */
    ReuseResourceGroup findGroupReturnNull(ReuseResourceType reuseResourceType, String[] groupPath) {
        return ReuseResourceGroupHelper.findGroup(roots.get(reuseResourceType), groupPath);
    }

    /**
     * @param reuseResourceType 复用资源类型
     * @param groupPath 指定群体组
     * @return 当前组，找不到时返回根分组
     */
    ReuseResourceGroup findGroup(ReuseResourceType reuseResourceType, String[] groupPath) {
        ReuseResourceGroup reuseResourceGroup = findGroupReturnNull(reuseResourceType, groupPath);
        if (reuseResourceGroup == null) {
            // A path that matches nothing falls back to the type's root, while a matched group
            // whose folder is gone from storage raises ReuseGroupNotFoundException.
            reuseResourceGroup = roots.get(reuseResourceType);
        } else if (!WorkContext.getWorkResource().exist(ReuseResourceGroupIO.path(reuseResourceGroup))) {
            throw new ReuseGroupNotFoundException();
        }
        return reuseResourceGroup;
    }

    /**
     * 遍历复用资源执行给定结构方法
     * @param reuseResourceType 资源类型
     * @param action 消费项
     */
    void traversalAllItem(ReuseResourceType reuseResourceType, Consumer<ReuseResourceItem> action) {
        traversalGroupItem(roots.get(reuseResourceType), action, true);
    }

    /**
     * 传入一个分组，遍历其中的直接子项，不递归子分组
     *
     * @param group 当前分组，不为 null
     * @param action 消费项。传入参数是一个ReuseResourceItem
     */
    static void traversalGroupItem(ReuseResourceGroup group, Consumer<ReuseResourceItem> action) {
        traversalGroupItem(group, action, false);
    }

    private static void traversalGroupItem(ReuseResourceGroup group, Consumer<ReuseResourceItem> action, boolean recursion) {
        group.items().forEach(action);
        if (recursion) {
            // Depth-first and pre-order: a group's own items reach the action before any
            // descendant's items do.
            group.childrenGroups().forEach(childGroup -> ReuseResourceInfo.traversalGroupItem(childGroup, action, true));
        }
    }

    ReuseResourceGroup findGroup(String id) {
        ReuseResourceGroup result = findGroupWithoutError(id);

        if (result == null) {
            // Only logs the miss; null is still returned to the caller.
            FineLoggerFactory.getLogger().error("group not found, reuse resource id is {}", id);
        }
        return result;
    }

    ReuseResourceGroup findGroupWithoutError(String id) {
        ReuseResourceGroup group = cacheMap.get(id);
        if (null != group) {
            // A stale entry, whose group no longer holds the item, is discarded so that the full
            // search runs.
            if (group.getItem(id) == null) {
                group = null;
            }
        }
        if (group == null) {
            // Roots are searched in HashMap order, and the first hit is cached for the next lookup
            // of this id.
            for (ReuseResourceGroup root : roots.values()) {
                group = findGroup(id, root);
                if (group != null) {
                    cacheMap.put(id, group);
                    return group;
                }
            }
            return null;
        } else {
            return group;
        }
    }

    private ReuseResourceGroup findGroup(String id, ReuseResourceGroup group) {
        // Checks the group itself before its children, so the shallowest group on the first
        // matching branch wins.
        if (group.getItem(id) != null) {
            return group;
        }
        for (ReuseResourceGroup childrenGroup : group.childrenGroups()) {
            ReuseResourceGroup found = findGroup(id, childrenGroup);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

}
