/*
 * Answers questions about the running environment: the active plugin ID, whether a file server is
 * open and with which protocol, where the local WEB-INF directory lies, and whether the locale is
 * outside China. The plugin ID is a static field shared across callers, so setPluginId changes it
 * for every later getPluginId call.
 */
package com.fr.plugin.wysiwyg;

import com.fr.common.annotations.Compatible;
import com.fr.decision.fileserver.FileServerConfig;
import com.fr.general.GeneralContext;
import com.fr.io.context.ResourceModuleContext;
import com.fr.io.utils.ResourceIOUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.workspace.WorkContext;

import java.util.Locale;

public class ContextUtils {

    private static String PLUGIN_ID = "com.fr.plugin.wysiwyg.v11";

    private static final String DOT = ".";

    public static String getPluginId() {
        return PLUGIN_ID;
    }

    /**
     * 修改插件ID，空值时保持原ID
     */
    public static void setPluginId(String pluginId) {
        if (StringUtils.isNotEmpty(pluginId)) {
            PLUGIN_ID = pluginId;
        }
    }

    /**
     * The two checks split an open file server by protocol: SEED makes openSeedFileServer true,
     * any other protocol makes ftpIsOpen true, so at most one of them holds.
     */
    public static boolean ftpIsOpen() {
        return FileServerConfig.getInstance().isOpen() && !"SEED".equals(FileServerConfig.getInstance().getProtocol());
    }

    public static boolean openSeedFileServer() {
        return FileServerConfig.getInstance().isOpen() && "SEED".equals(FileServerConfig.getInstance().getProtocol());
    }

    /**
     * 开启了文件服务器且资源处于隔离模式
     */
    public static boolean ftpAndResourceNotReady() {
        return (ftpIsOpen() || openSeedFileServer()) && ResourceIOUtils.isIsolationMode();
    }

    @Deprecated
    @Compatible
    public static String absolutePath(String path) {
        return StableUtils.pathJoin(new String[]{localWebInfPath(), path});
    }

    @Deprecated
    @Compatible
    private static String localWebInfPath() {
        String temp = null;
        String classPath = null;
        try {
            // In a local workspace the result is the seed work root when the SEED server is open,
            // otherwise the workspace path, and the branches below do not run.
            if (WorkContext.getCurrent().isLocal()) {
                return openSeedFileServer() ? ResourceModuleContext.getConfig().getWorkRoot() : WorkContext.getCurrent().getPath();
            }
            // An install home of "." means the path is cut from this class's resource location at
            // the first webroot/WEB-INF segment, and that segment is re-appended.
            if (StringUtils.equals(StableUtils.getInstallHome(), DOT)) {
                temp = StableUtils.pathJoin(new String[]{"webroot", "WEB-INF"});
                classPath = ContextUtils.class.getResource("").getPath();
                return StableUtils.pathJoin(new String[]{classPath.substring(0, classPath.indexOf(temp)), temp});
            } else {
                temp = StableUtils.pathJoin(new String[]{"webapps", "webroot", "WEB-INF"});
                return StableUtils.pathJoin(new String[]{StableUtils.getInstallHome(), temp});
            }
        } catch (Throwable t) {
            FineLoggerFactory.getLogger().error(t.getMessage(), t);
            return null;
        }
    }

    public static boolean useOverseasShop() {
        // Any locale other than exactly Locale.CHINA, including plain Chinese or other Chinese
        // regions, counts as overseas.
        return !Locale.CHINA.equals(GeneralContext.getLocale());
    }

}
