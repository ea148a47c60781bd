/*
 * Copies and moves template files and folders in the designer's resource tree. Both copy entry
 * points find a name that does not clash in the target folder, then copy one file or walk a folder
 * recursively, optionally moving version-control records along. moveFile copies with version
 * control first, then deletes the source, and removes the copy again if that delete fails.
 * Resource failures raise ResourceIOException, while a missing source shows a warning dialog and
 * is skipped. isSubDirectoryOrSame and checkFreeOrLock pass straight through to the designer's own
 * FileOperationHelper instance.
 */
package com.fr.plugin.app.reuse.utils;

import com.lorbenex.app.reuse.utils.ReuseFileUtils;
import com.fr.base.FRContext;
import com.fr.design.dialog.FineJOptionPane;
import com.fr.design.file.HistoryTemplateListCache;
import com.fr.design.file.TemplateResourceManager;
import com.fr.design.file.TemplateTreePane;
import com.fr.design.gui.itree.refreshabletree.ExpandMutableTreeNode;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.DesignerFrameFileDealerPane;
import com.fr.design.mainframe.vcs.common.VcsHelper;
import com.fr.file.FileNodeFILE;
import com.fr.file.filetree.FileNode;
import com.fr.general.ComparatorUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.ArrayUtils;
import com.fr.stable.StableUtils;
import com.fr.workspace.WorkContext;
import com.fr.workspace.resource.ResourceIOException;

import java.util.ArrayList;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public class FileOperationHelper {

    /**
     * 是否为目录
     */
    public static boolean isDir(String path) {
        return WorkContext.getWorkResource().isDirectory(path);
    }

    public static boolean isAppResourceDir(String path) {
        // True when the last path segment is "resources" and its parent holds "appdata.mv.db"; "/"
        // is the parent when none exists. Example: "/a/resources" checks "/a/appdata.mv.db".
        return "resources".equals(ReuseFileUtils.getName(path)) && WorkContext.getWorkResource().exist(ReuseFileUtils.pathJoin(ReuseFileUtils.getParentPath(path).orElse("/"), "appdata.mv.db"));
    }

    /**
     * 选中文件节点集合中是否包含目标文件夹父级或父级的父级
     *
     * @return 是否为子路径
     */
    public static boolean isSubDirectoryOrSame(@NotNull ExpandMutableTreeNode[] fileNodes, @NotNull FileNode targetNode) {
        return com.fr.design.file.FileOperationHelper.getInstance().isSubDirectoryOrSame(fileNodes, targetNode);
    }

    /**
     * 移动文件
     */
    public static String moveFile(FileNode sourceFileNode, String targetDir) {
        // Copying before deleting means the source is removed only once a target exists.
        String targetPath = copyFileAndVcs(sourceFileNode, targetDir);
        FileNodeFILE nodeFILE = new FileNodeFILE(sourceFileNode);
        // If the source is already gone, nothing is deleted and the copy's path is still returned.
        if (nodeFILE.exists()) {
            if (!TemplateResourceManager.getResource().delete(nodeFILE)) {
                // On a failed delete, the fresh copy is removed, the failure is logged and an
                // exception is thrown, so the caller never gets a path for a half-done move.
                TemplateResourceManager.getResource().delete(new FileNodeFILE(new FileNode(targetPath, sourceFileNode.isDirectory())));
                FineLoggerFactory.getLogger().error("template {} move to {} failed.", sourceFileNode.getEnvPath(), targetDir);
                throw new ResourceIOException(String.format("template %s move to %s failed", sourceFileNode.getEnvPath(), targetDir));
            } else {
                // On success, the source is dropped from the template history cache as well.
                HistoryTemplateListCache.getInstance().deleteFile(nodeFILE);
                FineLoggerFactory.getLogger().info("template {} move to {} success.", sourceFileNode.getEnvPath(), targetDir);
            }
        }
        return targetPath;
    }

    /**
     * 复制文件
     *
     * @param sourceFile 源文件
     * @param targetDir  目标文件夹
     */
    public static String copyFile(FileNode sourceFile, String targetDir) {
        // A plain copy leaves version-control records alone.
        return copyFile(sourceFile, targetDir, false);
    }

    public static boolean checkFreeOrLock(ExpandMutableTreeNode node, ArrayList<ExpandMutableTreeNode> dNodes, ArrayList<ExpandMutableTreeNode> lNodes) {
        return com.fr.design.file.FileOperationHelper.getInstance().checkFreeOrLock(node, dNodes, lNodes);
    }


    public static String copyFileAndVcs(FileNode sourceFile, String targetDir) {
        return copyFile(sourceFile, targetDir, true);
    }


    /**
     * 复制文件/文件夹从源到目标
     *
     * @param withCopyVcs 复制是否需要同时对vcs进行处理
     */
    private static String copyFile(FileNode sourceFile, String targetDir, boolean withCopyVcs) {
        String sourcePath = sourceFile.getEnvPath();
        // A missing source gets a warning and an empty string rather than a path, so callers must
        // check for "".
        if (!TemplateResourceManager.getResource().exist(sourcePath)) {
            FineJOptionPane.showMessageDialog(
                    DesignerContext.getDesignerFrame(),
                    Toolkit.i18nText("Fine-Design_Basic_Source_File_Not_Exist", sourcePath),
                    Toolkit.i18nText("Fine-Design_Basic_Alert"),
                    FineJOptionPane.WARNING_MESSAGE
            );
            return "";
        }

        // The name is made unique in targetDir before the target path is built.
        String name = getNoRepeatedName4Paste(targetDir, sourceFile);
        String targetFile = StableUtils.pathJoin(targetDir, name);
        if (sourceFile.isDirectory()) {
            copyDir(sourcePath, targetFile, withCopyVcs);
        } else {
            copyFile(sourcePath, targetFile, withCopyVcs);
        }
        return targetFile;
    }

    private static void copyDir(String sourceDir, String targetDir, boolean withCopyVcs) {
        // 获取下级文件列表
        FileNode[] fileNodes = Arrays.stream(FRContext.getFileNodes().list(sourceDir)).toArray(FileNode[]::new);
        // An empty folder has no files to copy, so the target folder is made by mkdir, and a
        // failure throws.
        if (ArrayUtils.isEmpty(fileNodes)) {
            // 创建空文件夹
            if (!DesignerFrameFileDealerPane.getInstance().getSelectedOperation().mkdir(targetDir)) {
                throw new ResourceIOException(String.format("copy dir failed: from %s to %s.", sourceDir, targetDir));
            }
            return;
        }

        for (FileNode fileNode : fileNodes) {
            if (fileNode.isDirectory()) {
                // Subfolders recurse with their own source path and a matching path under
                // targetDir; files are copied one by one.
                copyDir(StableUtils.pathJoin(fileNode.getParent(), fileNode.getName()), StableUtils.pathJoin(targetDir, fileNode.getName()), withCopyVcs);
            } else {
                copyFile(StableUtils.pathJoin(sourceDir, fileNode.getName()), StableUtils.pathJoin(targetDir, fileNode.getName()), withCopyVcs);
            }
        }
    }

    private static void copyFile(String sourcePath, String targetPath, boolean withCopyVcs) {

        // A missing file shows a warning and is skipped, while the rest of a folder copy goes on.
        if (!WorkContext.getWorkResource().exist(sourcePath)) {
            FineJOptionPane.showMessageDialog(
                    DesignerContext.getDesignerFrame(),
                    Toolkit.i18nText("Fine-Design_Basic_Source_File_Not_Exist", sourcePath),
                    Toolkit.i18nText("Fine-Design_Basic_Alert"),
                    FineJOptionPane.WARNING_MESSAGE
            );
            return;
        }
        // The copy must succeed before version-control records are touched.
        if (!TemplateResourceManager.getResource().copy(sourcePath, targetPath)) {
            throw new ResourceIOException(String.format("copy file failed, from %s to %s", sourcePath, targetPath));
        }
        if (withCopyVcs) {
            // Only the first "reportlets" in each path is removed before moveVcs:
            // "reportlets/a/b.cpt" becomes "/a/b.cpt".
            sourcePath = sourcePath.replaceFirst("reportlets", "");
            targetPath = targetPath.replaceFirst("reportlets", "");
            VcsHelper.getInstance().moveVcs(sourcePath, targetPath);
        }
    }

    /**
     * 如果有重复的文件，则将该文件命名为xxx_副本
     */
    private static String getNoRepeatedName4Paste(String targetDir, FileNode sourceFile) {
        String oldName = sourceFile.getName();
        // Appends the copy suffix until the name is free. For files the suffix goes before the
        // last dot: "sales.cpt" becomes "sales" + suffix + ".cpt", and repeats if that also
        // exists; a name like ".x" (dot at 0) gets it at the end.
        while (isNameRepeaded(targetDir, oldName)) {
            if (sourceFile.isDirectory()) {
                oldName = oldName + Toolkit.i18nText("Fine-Design_Table_Data_Copy_Of_Table_Data");
            } else {
                int index = oldName.lastIndexOf(".");
                if (index > 0) {
                    String oName = oldName.substring(0, index);
                    oName = oName + Toolkit.i18nText("Fine-Design_Table_Data_Copy_Of_Table_Data");
                    oldName = oName.concat(oldName.substring(index));
                } else {
                    // 无扩展名时直接追加后缀，避免死循环
                    oldName = oldName + Toolkit.i18nText("Fine-Design_Table_Data_Copy_Of_Table_Data");
                }
            }
        }
        return oldName;
    }

    private static boolean isNameRepeaded(String targetDir, String name) {
        // Names are checked against the template tree's listing of targetDir, and only exact
        // matches count.
        FileNode[] fileNodes = TemplateTreePane.getInstance().getTemplateFileTree().listFile(targetDir);
        for (FileNode fileNode : fileNodes) {
            if (ComparatorUtils.equals(name, fileNode.getName())) {
                return true;
            }
        }
        return false;
    }
}
