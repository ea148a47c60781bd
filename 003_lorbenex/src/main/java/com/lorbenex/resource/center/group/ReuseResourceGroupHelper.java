/*
 * Static helpers that convert between group trees and their client forms: nested JSON listings and
 * arrays of group names. "__DEFAULT_GROUP__" stands for the root group in both directions.
 * getGroupPath emits it for the root, and findGroup maps it back to the root.
 */
package com.lorbenex.resource.center.group;

import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.ArrayUtils;
import com.fr.stable.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReuseResourceGroupHelper {

    /**
     * 判断分组路径是否为默认组
     */
    public static boolean isDefaultGroup(String[] path) {
        // True only for an array of exactly one element equal to the default marker.
        return path != null && path.length == 1 && "__DEFAULT_GROUP__".equals(path[0]);
    }

    /**
     * path为null，是对应根分组，即分组列表
     */
    public static boolean isRootGroup(String[] path) {
        // A null path, an empty path, or a path whose first element is empty all count as the
        // root, so {""} is the root.
        return path == null || path.length == 0 || StringUtils.isEmpty(path[0]);
    }

    public static void addDefaultGroupJSON4Root(JSONArray array) {
        array.put(new JSONObject().put("name", "__DEFAULT_GROUP__"));
    }

    public static void addGroupJSON(JSONArray array, ReuseResourceGroup group) {
        JSONObject result = new JSONObject().put("name", group.getGroupName());
        JSONArray groups = new JSONArray();
        // The recursion nests a "groups" array per level, following the tree's depth; items are
        // not included.
        group.childrenGroups().forEach(childGroup -> addGroupJSON(groups, childGroup));
        result.put("groups", groups);
        array.put(result);
    }


    /**
     * 返回从根分组到当前分组的分组名数组
     */
    public static JSONArray getGroupPath(ReuseResourceGroup group) {
        List<String> groupPaths = new ArrayList<>();
        // Climbs from the group to the root, collecting every name except the root's; reversing
        // the list gives root-first order, for example root→A→B yields ["A","B"].
        while (group != null) {
            if (!group.isRootGroup()) {
                groupPaths.add(group.getGroupName());
            }
            group = group.getParent();
        }
        Collections.reverse(groupPaths);
        if (groupPaths.size() == 0) {
            /*说明是默认组*/
            groupPaths.add("__DEFAULT_GROUP__");
        }
        return new JSONArray(groupPaths);
    }

    /**
     * 根据分组名数组，查找对应分组
     */
    public static ReuseResourceGroup findGroup(ReuseResourceGroup rootGroup, String[] path) {
        // The default marker and an empty path both resolve to the root.
        if (isDefaultGroup(path)) {
            return rootGroup;
        }
        if (ArrayUtils.isEmpty(path)) {
            return rootGroup;
        }
        ReuseResourceGroup currentGroup = rootGroup;
        for (String name : path) {
            // Logs and returns null at the first missing segment, so callers must handle null.
            if (!currentGroup.hasGroup(name)) {
                FineLoggerFactory.getLogger().error("group not found, not found group name is {}, group path is {}", new Object[]{name, path});
                return null;
            }
            currentGroup = currentGroup.getGroup(name);
        }
        return currentGroup;
    }
}
