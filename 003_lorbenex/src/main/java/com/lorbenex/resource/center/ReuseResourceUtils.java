/*
 * Builds and validates storage paths for reusable resources and offers small file-name helpers.
 * Every path follows the same chain: the root from ReuseConstants.getReuseFolderPath, then the
 * type's folder name, then the group segments unless the group is the default one.
 * checkInvalidPath is applied to names and joined results before they are returned or written. A
 * retry helper repeatedly deletes a path through the workspace resource API for about a minute.
 */
package com.lorbenex.resource.center;

import com.lorbenex.app.reuse.core.entity.type.ReuseResourceType;
import com.lorbenex.resource.center.group.ReuseResourceGroupHelper;
import com.lorbenex.resource.center.group.ReuseResourceGroupIO;
import com.lorbenex.resource.center.item.ReuseResourceItem;
import com.fr.io.utils.ResourceIOUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.workspace.WorkContext;

import java.io.InputStream;
import java.util.function.Supplier;

/**
 * 资源辅助方法
 * 
 */
public class ReuseResourceUtils {
    private static String[] dynamicExts = new String[]{"gif", "webp", "apng"};

    public static boolean dynamicImage(String ext){
        for(String dynamicExt : dynamicExts){
            // Exact, case-sensitive match without a dot, so "gif" is dynamic but ".gif" and "GIF"
            // are not.
            if(ext.equals(dynamicExt)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将数据写入指定分组下的文件，返回文件路径
     * @param fileName
     */
    public static String writeReuseFile(ReuseResourceType reuseResourceType, String[] groupPath, String fileName, InputStream data) {
        // Resolves and validates the group folder first, so an invalid group path fails before the
        // file name is examined.
        String path = reuseResourceGroupPath(reuseResourceType, groupPath);
        ReuseResourceContextUtils.checkInvalidPath(fileName);
        String filePath = StableUtils.pathJoin(path, fileName);
        ReuseResourceContextUtils.checkInvalidPath(filePath);
        // Writes to storage after fileName and the joined path are checked.
        ResourceIOUtils.write(filePath, data);
        return filePath;
    }

    /**
     * 获取资源的路径。记得检查参数存在才能调用这个方法。
     * @param reuseResourceType
     * @param item
     * @param parentPath
     * @return
     */
    public static String reuseResourceFilePath(ReuseResourceType reuseResourceType, ReuseResourceItem item, String[] parentPath) {
        // The file name is the item's name plus the type's extension, so an item named "sales"
        // gives "<group path>/sales.<ext>".
        String result = StableUtils.pathJoin(reuseResourceGroupPath(reuseResourceType, parentPath), reuseResourceFileName(item, reuseResourceType));
        ReuseResourceContextUtils.checkInvalidPath(result);
        return result;
    }


    /**
     * 获取资源的路径。记得检查参数存在才能调用这个方法。
     * @param reuseResourceType
     * @param parentPath
     * @return
     */
    public static String reuseResourceFilePath(ReuseResourceType reuseResourceType, String reuseName, String[] parentPath) {
        String result = StableUtils.pathJoin(reuseResourceGroupPath(reuseResourceType, parentPath), reuseResourceFileName(reuseName, reuseResourceType));
        ReuseResourceContextUtils.checkInvalidPath(result);
        return result;
    }

    /**
     * 获取组的路径。
     *
     * @param reuseResourceType
     * @param parentPath
     * @return
     */
    private static String reuseResourceGroupPath(ReuseResourceType reuseResourceType, String[] parentPath) {
        // The default group has no folder of its own, so its files sit directly in the type
        // folder. For example, locally they go to "assets/reuse/<folder>", whereas group path
        // {"a","b"} gives "assets/reuse/<folder>/a/b".
        String path = ReuseResourceGroupHelper.isDefaultGroup(parentPath) ? "" : StableUtils.pathJoin(parentPath);
        String result = StableUtils.pathJoin(ReuseConstants.getReuseFolderPath(), reuseResourceType.folderName(), path);
        ReuseResourceGroupIO.checkInvalidPath(result);
        return result;
    }


    /**
     * 是否是MainContentFile
     * @param innerResourcePath
     * @return
     */
    public static boolean isMainContentFilePath(String innerResourcePath) {
        // A substring test anywhere in the path, so "x/mainContentFileName.png" matches, as does
        // any path merely containing the prefix.
        return innerResourcePath.contains(ReuseConstants.MAIN_CONTENT_FILE_NAME);
    }

    /**
     * 获取MainContentFile文件名
     * @param ext
     * @return
     */
    public static String mainContentFileName(String ext) {
        // For example, "png" gives "mainContentFileName.png"; the extension is expected without
        // its dot.
        return ReuseConstants.MAIN_CONTENT_FILE_NAME + "." + ext;
    }

    /**
     * 复用资源项文件名
     * @param item
     * @param reuseResourceType
     * @return
     */
    static String reuseResourceFileName(ReuseResourceItem item, ReuseResourceType reuseResourceType) {
        return reuseResourceFileName(item.getName(), reuseResourceType);
    }
    /**
     * 复用资源项文件名
     * @param reuseName
     * @param reuseResourceType
     * @return
     */
    public static String reuseResourceFileName(String reuseName, ReuseResourceType reuseResourceType) {
        // Rejecting the bare name here stops a bad name before it is joined into any path.
        ReuseResourceContextUtils.checkInvalidPath(reuseName);

        String name = String.join(".", reuseName, reuseResourceType.fileExt());

        return name;
    }

    /**
     * 从文件名中取出资源名
     * @param fileName
     * @return
     */
    public static String reuseNameFromFileName(String fileName) {
        // Null, empty or dot-free names are returned unchanged.
        if (StringUtils.isEmpty(fileName) || !fileName.contains(".")){

            return fileName;
        }

        String[] strings = fileName.split(".");
        if(strings.length != 2){
            return fileName.substring(0, fileName.lastIndexOf("."));
        }
        return strings[0];
    }


    /**
     * 多次尝试，确保删除文件，一分钟后退出。
     *
     * @param path
     * @param description
     */
    public static void deleteFileOneMinute(final String path, final String description) {
        Supplier<Boolean> supplier = () -> {
            // Returns true only when the path is absent after the delete attempt, so the same
            // check serves the first try and every retry.
            WorkContext.getWorkResource().delete(path);
            return !WorkContext.getWorkResource().exist(path);
        };
        if (!supplier.get()) {
            doSthOneMinute(supplier, description);
        }
    }

    private static void doSthOneMinute(Supplier<Boolean> supplier, String description) {
        try {
            // Up to 100 retries spaced 600 ms apart, about 60 seconds in total, stopping at the
            // first success.
            for (int i = 0; i < 100; i++) {
                // Each round is logged at error level with its zero-based attempt count before the
                // wait.
                FineLoggerFactory.getLogger().error(description + " error, try {} times", i);
                Thread.sleep(600);

                if (supplier.get()) {
                    FineLoggerFactory.getLogger().error(description + ", try {} times success", i);
                    break;
                }
            }
        } catch (Throwable throwable){}


    }
}
