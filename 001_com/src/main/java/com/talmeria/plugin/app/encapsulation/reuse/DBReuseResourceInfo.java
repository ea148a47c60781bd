/*
 * Holds the in-memory reuse resource tree: one root group per resource type, plus a cache from
 * item id to the group that holds it. Items are found either by walking a type's groups or by id.
 * For an id lookup, a cached group is checked to still hold the item before it is used, and a miss
 * triggers a depth-first search of every root that refills the cache.
 */
package com.talmeria.plugin.app.encapsulation.reuse;

import com.lorbenex.app.reuse.core.entity.type.ReuseResourceType;
import com.lorbenex.resource.center.ReuseResourceInfo;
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

public class DBReuseResourceInfo extends ReuseResourceInfo {

    /**
     * One root per type; adding a root for a type already present replaces the old one.
     */
    private Map<ReuseResourceType, ReuseResourceGroup> roots = new HashMap<>();

    /**
     * May hold stale entries after items move or are deleted; findGroupWithoutError checks each
     * hit.
     */
    private Map<String, ReuseResourceGroup> cacheMap = new HashMap<>();


    void addResourceRoot(ReuseResourceGroup root) {
        roots.put(root.getReuseResourceType(), root);
    }

    public void addCache(ReuseResourceGroup group, ReuseResourceItem item){
        cacheMap.put(item.getID(), group);
    }

    void clearCache() {
        cacheMap = new HashMap<>();
    }

    Collection<ReuseResourceGroup> listGroups(ReuseResourceType reuseResourceType) {
        return roots.get(reuseResourceType).childrenGroups();
    }

    ReuseResourceGroup findGroupReturnNull(ReuseResourceType reuseResourceType, String[] groupPath) {
        return ReuseResourceGroupHelper.findGroup(roots.get(reuseResourceType), groupPath);
    }

    /**
     * Falls back to the type's root when the path matches nothing. A matched group whose stored
     * path no longer exists in the workspace raises ReuseGroupNotFoundException.
     */
    ReuseResourceGroup findGroup(ReuseResourceType reuseResourceType, String[] groupPath) {
        ReuseResourceGroup group = findGroupReturnNull(reuseResourceType, groupPath);
        if (group == null) {
            group = roots.get(reuseResourceType);
        } else if (!WorkContext.getWorkResource().exist(ReuseResourceGroupIO.path(group))) {
            throw new ReuseGroupNotFoundException();
        }
        return group;
    }


    void traversalAllItem(ReuseResourceType reuseResourceType, Consumer<ReuseResourceItem> action) {
        traversalGroupItem(roots.get(reuseResourceType), action, true);
    }

    static void traversalGroupItem(ReuseResourceGroup group, Consumer<ReuseResourceItem> action) {
        traversalGroupItem(group, action, false);
    }

    /**
     * Visits the group's own items first; when recursion is on, it then visits each child group
     * depth-first in the same way.
     */
    private static void traversalGroupItem(ReuseResourceGroup group, Consumer<ReuseResourceItem> action, boolean recursion) {
        group.items().forEach(action);
        if (recursion) {
            group.childrenGroups().forEach(childGroup -> traversalGroupItem(childGroup, action, true));
        }
    }

    ReuseResourceGroup findGroup(String id) {
        ReuseResourceGroup group = findGroupWithoutError(id);
        if (group == null) {
            FineLoggerFactory.getLogger().error("group not found, reuse resource id is {}", id);
        }
        return group;
    }


    /**
     * Returns the cached group only if it still holds the item. Otherwise it searches every root,
     * caches and returns the first group found, or returns null when no root contains the id.
     */
    ReuseResourceGroup findGroupWithoutError(String id) {
        ReuseResourceGroup group = cacheMap.get(id);
        // 缓存中没有，或者已经被删除的
        if (group != null && group.getItem(id) == null){
            group = null;
        }
        if (group == null) {
            for (ReuseResourceGroup root : roots.values()) {
                group = findGroup(id, root);
                if (group != null) {
                    cacheMap.put(id, group);
                    return group;
                }
            }
            return null;
        }
        return group;
    }

    /**
     * Depth-first: the group itself wins over its children, and the first child subtree that
     * contains the id is returned.
     */
    private ReuseResourceGroup findGroup(String id, ReuseResourceGroup group) {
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
