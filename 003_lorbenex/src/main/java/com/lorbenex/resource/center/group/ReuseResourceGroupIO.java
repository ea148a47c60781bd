/*
 * Maps a group to a folder of the form reuse folder/type folderName/ancestor names/group name. It
 * creates, deletes and renames that folder in the work resource, then mirrors each change to FTP
 * through ReuseResourceIO4FTP. Every computed path is passed to checkInvalidPath before use.
 */
package com.lorbenex.resource.center.group;

import com.lorbenex.app.reuse.core.entity.type.ReuseResourceType;
import com.lorbenex.resource.center.ReuseConstants;
import com.lorbenex.resource.center.ReuseResourceContextUtils;
import com.lorbenex.resource.center.ReuseResourceUtils;
import com.lorbenex.resource.center.ftp.ReuseResourceIO4FTP;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.workspace.WorkContext;

/**
 * 分组文件操作类
 */
public class ReuseResourceGroupIO {

    public static void checkInvalidPath(String path) {
        ReuseResourceContextUtils.checkInvalidPath(path);
    }

    /**
     * 创建分组文件
     */
    public static void createGroupFile(ReuseResourceGroup group) {
        WorkContext.getWorkResource().createDirectory(path(group));
        // The local directory is created first, then the same path is synced to FTP.
        ReuseResourceIO4FTP.syncCreateDir2ftp(path(group));
    }

    /**
     * 删除分组文件
     */
    public static boolean deleteGroupFile(ReuseResourceGroup group) {
        String path = path(group);
        ReuseResourceUtils.deleteFileOneMinute(path, "delete group file");

        ReuseResourceIO4FTP.syncDelete2ftp(path);
        // Success means only that the local path no longer exists after the FTP sync; the FTP
        // call's outcome is not part of the result.
        return !WorkContext.getWorkResource().exist(path);
    }

    /**
     * 重命名文件夹
     */
    public static void renameGroupFile(ReuseResourceGroup group, String newName) {
        // The old path is built from the group's current name, so this must run before the group's
        // name changes.
        WorkContext.getWorkResource().rename(path(group), path(group, newName));
        ReuseResourceIO4FTP.syncRename2ftp(path(group), path(group, newName));
    }

    public static String path(ReuseResourceGroup group) {
        String path = path(group, group.getGroupName());
        checkInvalidPath(path);
        return path;
    }

    /**
     * 获取分组的文件夹路径
     */
    private static String path(ReuseResourceGroup group, String groupName) {
        ReuseResourceType reuseResourceType = group.getReuseResourceType();
        String path = StableUtils.pathJoin(new String[]{ReuseConstants.getReuseFolderPath(), reuseResourceType.folderName()});
        // The root maps to the type's base folder, whatever its groupName.
        if (group.isRootGroup()) {
            checkInvalidPath(path);
            return path;
        }
        String parentPath = getParentGroupPath(group);
        // parentPath is empty when the parent is the root. For root→A→B, A resolves to base/A, and
        // B gets parentPath "A" and resolves to base/A/B.
        if (StringUtils.isNotEmpty(parentPath)) {
            path = StableUtils.pathJoin(new String[]{path, parentPath, groupName});
        } else {
            path = StableUtils.pathJoin(new String[]{path, groupName});
        }

        checkInvalidPath(path);
        return path;
    }

    private static String getParentGroupPath(ReuseResourceGroup group) {
        String path = "";
        ReuseResourceGroup g = group;
        // Walks up from the parent, prepending each non-root ancestor's name; for C under root→A→B
        // the result is built as B, then A/B.
        while (g.getParent() != null) {
            g = g.getParent();
            if (g.isRootGroup()) {
                continue;
            }
            path = StableUtils.pathJoin(new String[]{g.getGroupName(), path});
        }
        return path;
    }
}
