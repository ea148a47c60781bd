/*
 * Gathers shared checks and location helpers: it reports which file-server mode is active, rejects
 * unsafe resource paths and file extensions, and manages a "reuse_temp" folder under a
 * WEB-INF-style temp root. localWebInfPath picks that root from the workspace, the file-server
 * work root or the install directory. Its result is fixed into WEBINF_TEMP_DIR_ABSOLUTE_PATH when
 * the class loads.
 */
package com.lorbenex.resource.center;

import com.fr.BaseWebUtils;
import com.fr.decision.fileserver.FileServerConfig;
import com.fr.decision.webservice.exception.general.SpecialCharProhibitException;
import com.fr.io.context.ResourceModuleContext;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.workspace.WorkContext;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 公共工具类
 * 
 */
public class ReuseResourceContextUtils {

    private static String PLUGIN_ID = "com.lorbenex.resource.center.v11";
    /**
     * 禁止访问的文件后缀名
     */
    private static Set<String> forbiddenExtensions = new HashSet<>(Arrays.asList(".class", ".java", ".jsp", ".iml", ".properties", ".jar", ".exe", ".php", ".py", ".sh"));

    /**
     * Computed once during class initialization, so a workspace change after loading is not
     * reflected here.
     */
    public static final String WEBINF_TEMP_DIR_ABSOLUTE_PATH = absolutePath("temp");

    public static String getPluginId() {
        return PLUGIN_ID;
    }

    /**
     * 设置插件 id，为空时不修改
     * @param pluginId
     */
    public static void setPluginId(String pluginId) {
        if (StringUtils.isNotEmpty(pluginId)) {
            PLUGIN_ID = pluginId;
        }
    }

    public static boolean ftpIsOpen() {
        // Both mode checks need the server open; a SEED protocol counts as seed mode and any other
        // protocol as FTP, so the two are never true together.
        return FileServerConfig.getInstance().isOpen() && !"SEED".equals(FileServerConfig.getInstance().getProtocol());
    }

    public static boolean openSeedFileServer() {
        return FileServerConfig.getInstance().isOpen() && "SEED".equals(FileServerConfig.getInstance().getProtocol());
    }


    /**
     * 检查路径中是否包含非法或者危险的字段
     * @param path
     */
    public static void checkInvalidPath(String path){
        if (invalidPath(path)) {
            throw new SpecialCharProhibitException();
        }
    }

    /**
     * 判断路径是否非法
     * @param path
     * @return
     */
    public static boolean invalidPath(String path){
        // Any of three checks fails the path: the platform's strict resource-path test, the
        // reserved-segment test below, or the bare string "..".
        return BaseWebUtils.isStrictInvalidResourcePath(path) || ReuseResourceContextUtils.invalidDir(path) || StringUtils.equals(path, "..");
    }

    private static boolean invalidDir(String path) {
        String[] paths = StableUtils.pathSplit(path);
        for(String s : paths){
            // Segments are compared whole and case-sensitively, so "a/lib/x" is rejected while
            // "mylib/x" and "Lib/x" pass.
            if ("classes".equals(s) || "lib".equals(s) || "plugins".equals(s)){
                return true;
            }
        }
        return false;
    }

    /**
     * 获取存储在 temp 文件夹下文件的绝对路径
     * @param path
     * @return
     */
    public static String absolutePath(String path) {

        return StableUtils.pathJoin(localWebInfPath(), path);

    }

    /**
     * 本地work文件夹
     */
    private static String localWebInfPath() {
        // A local workspace uses the file server's work root in SEED mode and the workspace path
        // otherwise; a remote one uses the installation's webapps/webroot/WEB-INF.
        if (WorkContext.getCurrent().isLocal()) {
            //本地webinf
            return openSeedFileServer() ? ResourceModuleContext.getConfig().getWorkRoot() : WorkContext.getCurrent().getPath();
        } else {
            //webroot
            String temp = StableUtils.pathJoin("webapps", "webroot", "WEB-INF");
            if (StableUtils.getInstallHome().equals(".")) {
                //安装目录为"."时，从当前类所在的路径推导 WEB-INF 目录
                String classPath = ReuseResourceContextUtils.class.getResource("").getPath();
                // For example, a class path "/opt/x/webapps/webroot/WEB-INF/classes/..." is cut at
                // the match to "/opt/x/" and then rejoined with the WEB-INF segment.
                int index = classPath.indexOf(temp);
                //截取到 webapps/webroot/WEB-INF 之前的部分再拼接上 WEB-INF 路径，路径中不含该段时按安装目录拼接
                return index < 0 ? StableUtils.pathJoin(StableUtils.getInstallHome(), temp) : StableUtils.pathJoin(classPath.substring(0, index), temp);
            } else {
                return StableUtils.pathJoin(StableUtils.getInstallHome(), temp);
            }

        }
    }

    /**
     * 是否禁止访问该文件
     *
     * @param path
     */
    public static boolean forbiddenFile(String path) {
        if (path.lastIndexOf('.') != -1) {
            for (String e : forbiddenExtensions) {
                // The lowercase comparison makes the match case-insensitive, so "setup.JAR" is
                // forbidden; a path with no dot is never forbidden.
                if (path.endsWith(e) || path.toLowerCase().endsWith(e)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static final String REUSE_TEMP = "reuse_temp";

    public static File createTempFile(String fileName) {
        ReuseResourceContextUtils.checkInvalidPath(fileName);
        // Rejects an unsafe name, then only builds a File object inside the "reuse_temp"
        // subfolder; nothing is created on disk.
        return new File(StableUtils.pathJoin(WEBINF_TEMP_DIR_ABSOLUTE_PATH,REUSE_TEMP, fileName));
    }

    public static void clearReuseTempDir(){
        File folder = new File(StableUtils.pathJoin(WEBINF_TEMP_DIR_ABSOLUTE_PATH,REUSE_TEMP));
        // Deletes the folder with its contents, then recreates it empty so that files later placed
        // under it have a parent directory.
        StableUtils.deleteFile(folder);
        StableUtils.mkdirs(folder);
    }
}
