/*
 * Models one node in a tree of resource groups for a single resource type. Each node keeps its
 * items by ID and its child groups by name, and points at its parent; a null parent marks the
 * root. Item changes are mirrored into a ReuseResourceInfo cache that the caller passes in.
 * Creating, deleting and renaming a group also act on the group's folder through
 * ReuseResourceGroupIO before the child map is updated.
 */
package com.lorbenex.resource.center.group;

import com.lorbenex.app.reuse.core.entity.type.ReuseResourceType;
import com.lorbenex.resource.center.ReuseResourceInfo;
import com.lorbenex.resource.center.item.ReuseResourceItem;
import com.fr.stable.AssistUtils;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class ReuseResourceGroup {

    private String groupName;

    /**
     * Items are keyed by ID, so adding an item whose ID already exists replaces the old item.
     */
    private ConcurrentHashMap<String, ReuseResourceItem> reuseResourceItemMap = new ConcurrentHashMap<>();

    /**
     * Children are keyed by group name, so names are unique under one parent, and adding a child
     * with an existing name replaces the old child.
     */
    private ConcurrentHashMap<String, ReuseResourceGroup> childrenGroup = new ConcurrentHashMap<>();

    /**
     * Null only for the root; isRootGroup and the folder-path building in ReuseResourceGroupIO
     * both rely on this.
     */
    private ReuseResourceGroup parent;

    private ReuseResourceType reuseResourceType;

    public ReuseResourceGroup(ReuseResourceType type) {
        this.reuseResourceType = type;
    }

    public ReuseResourceGroup(ReuseResourceType type, String groupName, ReuseResourceGroup parent) {
        this(type);
        this.groupName = groupName;
        this.parent = parent;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Collection<ReuseResourceGroup> childrenGroups() {
        return this.childrenGroup.values();
    }

    public Collection<ReuseResourceItem> items() {
        return this.reuseResourceItemMap.values();
    }

    public ReuseResourceGroup getParent() {
        return parent;
    }

    public boolean isRootGroup() {
        return this.parent == null;
    }

    public ReuseResourceType getReuseResourceType() {
        return reuseResourceType;
    }

    /****************************ReuseResourceItem***********************************/
    public void addItem(ReuseResourceItem item, ReuseResourceInfo rootGroup) {
        String id = item.getID();
        this.reuseResourceItemMap.put(id, item);
        rootGroup.addCache(this, item);
    }

    /**
     * 收藏资源重复命名，替换资源
     */
    public void replaceItem(ReuseResourceItem item, ReuseResourceInfo rootGroup) {
        // Collects the IDs of items in this group that have the new item's name but a different
        // ID. For example, with items {a:"Sales", b:"Cost"} and a new item c named "Sales", delIds
        // is {a}.
        Set<String> delIds = reuseResourceItemMap.entrySet().stream().filter(entry -> AssistUtils.equals(entry.getValue().getName(), item.getName()) && !AssistUtils.equals(entry.getKey(), item.getID())).map(Map.Entry::getKey).collect(Collectors.toSet());
        this.addItem(item, rootGroup);
        // An old item sharing the new item's ID is left out of delIds; addItem has already
        // overwritten it, so the new item stays in this group and in the cache.
        delIds.forEach(this::deleteItem);
        // The replaced IDs are dropped from the shared cache too, so the cache matches the group's
        // map again.
        rootGroup.removeCache(delIds);
    }

    public void deleteItem(String id) {
        reuseResourceItemMap.remove(id);
    }

    public ReuseResourceItem getItem(String id) {
        return reuseResourceItemMap.get(id);
    }


    /****************************ReuseResourceGroup***********************************/

    public void addGroup(ReuseResourceGroup group) {
        // The child is stored under its current name, so the name must be set before adding; a
        // rename has to re-key the entry.
        this.childrenGroup.put(group.getGroupName(), group);
    }

    public void createGroup(ReuseResourceType type, String groupName) {
        // A duplicate name returns quietly, with no folder created and no child replaced.
        if (hasGroup(groupName)) {
            return;
        }
        ReuseResourceGroup child = new ReuseResourceGroup(type, groupName, this);
        // The folder is created before the child enters the map, and its path comes from the
        // child's name and parent chain.
        ReuseResourceGroupIO.createGroupFile(child);
        this.addGroup(child);
    }

    public boolean hasGroup(String name) {
        return this.childrenGroup.containsKey(name);
    }

    public ReuseResourceGroup getGroup(String name) {
        return this.childrenGroup.get(name);
    }

    public boolean deleteGroup(String name) {
        ReuseResourceGroup delete = this.childrenGroup.get(name);
        // The name must belong to an existing child. The child's items are cleared before its
        // folder is deleted.
        delete.reuseResourceItemMap = new ConcurrentHashMap<>();
        boolean success = ReuseResourceGroupIO.deleteGroupFile(this.childrenGroup.get(name));
        // The child leaves the map even when the file deletion reports failure; only the return
        // value carries that result.
        this.childrenGroup.remove(name);
        return success;
    }

    public void renameGroup(String name, String newName) {
        ReuseResourceGroup group = this.getGroup(name);
        // This runs before setGroupName because the source folder path is built from the group's
        // current name.
        ReuseResourceGroupIO.renameGroupFile(group, newName);
        group.setGroupName(newName);
        // The map entry is re-keyed under the new name so that hasGroup and getGroup find it.
        this.childrenGroup.remove(name);
        this.childrenGroup.put(newName, group);
    }
}
