/*
 * Most methods unwrap the plugin's ReuseResourceType through getType() and forward to the library
 * ReuseResourceUtils method of the same name. The cover, main-content, widget and temp-copy path
 * checks are computed here from plain string operations. Main content paths sit under a "content"
 * directory, and mainContentFilePath4FVS chooses between a recorded path and that default. Every
 * method is static and keeps no state.
 */
package com.fr.plugin.wysiwyg.reuse.utils;

import com.lorbenex.app.reuse.core.resource.ReuseInfo;
import com.lorbenex.resource.center.item.ReuseResourceItem;
import com.fr.decision.base.util.UUIDUtil;
import com.fr.plugin.wysiwyg.constants.Constants;
import com.fr.plugin.wysiwyg.reuse.ReuseResourceConstants;
import com.fr.plugin.wysiwyg.reuse.ReuseResourceType;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;

import java.io.InputStream;

/**
 * 处理与组件资源相关的工具类
 */
public class ReuseResourceUtils {

    /**
     * 判断是否是动态图片
     *
     * @param ext 后缀
     * @return 是否是动态图片
     */
    public static boolean dynamicImage(String ext) {
        return com.lorbenex.resource.center.ReuseResourceUtils.dynamicImage(ext);
    }

    /**
     * 写fvs资源文件
     *
     * @param reuseResourceType 资源类型
     * @param parentPath        所属父路径太集合
     * @param reuseName         资源名称
     * @param data              资源数据
     * @return 文件全路径
     */
    public static String writeReuseFile(ReuseResourceType reuseResourceType, String[] parentPath, String reuseName, InputStream data) {
        return com.lorbenex.resource.center.ReuseResourceUtils.writeReuseFile(reuseResourceType.getType(), parentPath, reuseName, data);
    }

    /**
     * 产出资源的路径
     *
     * @param reuseResourceType 资源类型
     * @param reuseResourceItem 资源
     * @param parentPath        所属父路径太集合
     * @return 引用资源的路径
     */
    public static String reuseResourceFilePath(ReuseResourceType reuseResourceType, ReuseResourceItem reuseResourceItem, String[] parentPath) {
        return com.lorbenex.resource.center.ReuseResourceUtils.reuseResourceFilePath(reuseResourceType.getType(), reuseResourceItem, parentPath);
    }

    /**
     * 产出资源的路径
     *
     * @param reuseResourceType 资源类型
     * @param reuseName         资源名称
     * @param parentPath        所属父路径太集合
     * @return 引用资源的路径
     */
    public static String reuseResourceFilePath(ReuseResourceType reuseResourceType, String reuseName, String[] parentPath) {
        return com.lorbenex.resource.center.ReuseResourceUtils.reuseResourceFilePath(reuseResourceType.getType(), reuseName, parentPath);
    }

    /**
     * 判断是否是主fvs文件路径
     *
     * @param innerResourcePath 路径
     * @return 是否是主fvs文件路径
     */
    public static boolean isMainContentFilePath(String innerResourcePath) {
        return com.lorbenex.resource.center.ReuseResourceUtils.isMainContentFilePath(innerResourcePath);
    }

    /**
     * 判断是否是预览图的路径
     *
     * @param innerResourcePath 路径
     * @return 是否是预览图
     */
    public static boolean isCoverImage(String innerResourcePath) {
        // This is a substring match, so the cover marker may appear anywhere in the path, not only
        // at its start. A null path throws NullPointerException.
        return innerResourcePath.contains(ReuseResourceConstants.COVER_IMAGE_PATH);
    }


    /**
     * 获取fvs文件在资源包中的文件名称
     *
     * @param ext 文件或者包的后缀
     * @return fvs文件在资源包中的文件名称
     */
    public static String mainContentFileName(String ext) {
        return com.lorbenex.resource.center.ReuseResourceUtils.mainContentFileName(ext);
    }

    /**
     * fvs引用时，fvs文件在资源包中的路径
     * 如果是2.0版本，取资源信息中记录的主内容路径，否则取content目录下的默认路径
     *
     * @return fvs文件在资源包中的路径
     */
    public static String mainContentFilePath4FVS(ReuseResourceItem reuseResourceItem) {
        // The item is converted to its ReuseInfo once, and both the version check and the recorded
        // main content are read from that object.
        ReuseInfo reuseInfo = reuseResourceItem.toReuseInfo();
        String structureVersion = reuseInfo.get(ReuseInfo.PropertyKeyV2.STRUCTURE_VERSION);
        // Only the exact version string "2.0" uses the recorded MAIN_CONTENT value. A missing
        // version, or any other such as "1.0", falls through to the default path.
        if (StringUtils.equals(structureVersion, "2.0")) {
            return reuseInfo.get(ReuseInfo.PropertyKeyV2.MAIN_CONTENT);
        } else {
            return mainContentFilePath4FVS();
        }
    }

    /**
     * This is the fixed default for packages without a 2.0 structure: the content directory joined
     * with the main content file name for Constants.FILE_EXTENSION.
     */
    private static String mainContentFilePath4FVS() {
        return mainContentFilePath(Constants.FILE_EXTENSION);
    }

    /**
     * 主内容文件在资源包中的路径，位于content目录下
     *
     * @param ext 文件或者包的后缀
     * @return 主内容文件在资源包中的路径
     */
    public static String mainContentFilePath(String ext) {
        return StableUtils.pathJoin("content", mainContentFileName(ext));
    }

    /**
     * 生成与主模板文件后缀相同的新文件名
     *
     * @param contentFilePath 主模板文件的路径
     * @return 新的文件名
     */
    public static String generateNewFileNameWithMainContentFilePath(String contentFilePath) {
        // The extension runs from the last dot to the end and keeps the dot, so "dir/report.fvs"
        // gives ".fvs" and the result is a fresh UUID followed by ".fvs". A path with no dot makes
        // lastIndexOf return -1, and substring then throws StringIndexOutOfBoundsException.
        String ext = contentFilePath.substring(contentFilePath.lastIndexOf("."));
        return UUIDUtil.generate() + ext;
    }


    /**
     * FVS或F_Widget 资源-在物理资源包中的文件名称=组件解析名称.后缀
     *
     * @param reuseName         组件解析名称
     * @param reuseResourceType 组件类型
     * @return 组件在物理资源包中的文件
     */
    public static String reuseResourceFileName(String reuseName, ReuseResourceType reuseResourceType) {
        return com.lorbenex.resource.center.ReuseResourceUtils.reuseResourceFileName(reuseName, reuseResourceType.getType());
    }

    /**
     * 从文件名称中解析出组件解析名称
     *
     * @param fileName 文件名称
     * @return 组件解析名称
     */
    public static String reuseNameFromFileName(String fileName) {
        return com.lorbenex.resource.center.ReuseResourceUtils.reuseNameFromFileName(fileName);
    }

    /**
     * Forwards the path and description unchanged to the library method of the same name.
     */
    public static void deleteFileOneMinute(String path, String description) {
        com.lorbenex.resource.center.ReuseResourceUtils.deleteFileOneMinute(path, description);
    }

    public static boolean isContentWidgetFilePath(String innerResourcePath) {
        // Both tests must pass: a plain string prefix test against pathJoin("content"), and the
        // suffix test of isWidgetFilePath. A .json file outside that prefix is therefore rejected.
        return innerResourcePath.startsWith(StableUtils.pathJoin("content")) && isWidgetFilePath(innerResourcePath);
    }

    /**
     * 这里要注意:目前只是根据后缀来判断，不够准确
     *
     * @param resourcePath 资源路径
     * @return 判断是不是组件资源文件.目前只是根据后缀来判断的，不够准确
     */
    public static boolean isWidgetFilePath(String resourcePath) {
        // The suffix checks are case-sensitive and cover exactly three endings: .ec, .chart and
        // .json. "w.chart" matches, while "w.CHART" and "w.ec.bak" do not.
        return resourcePath.endsWith(".ec")
                || resourcePath.endsWith(".chart")
                || resourcePath.endsWith(".json");
    }

    public static String getResourceTempCopyPath(String resourcePath) {
        // Places the given path under a "__temp__copy__" directory via pathJoin and keeps the rest
        // of the path as it is.
        return StableUtils.pathJoin("__temp__copy__", resourcePath);
    }
}
