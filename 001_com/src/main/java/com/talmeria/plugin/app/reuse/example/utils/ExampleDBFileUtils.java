/*
 * Finds the app base directory that holds an appdata.mv.db file, and writes imported database
 * bytes into a temporary local directory. getDBFileParentDirName rebuilds the path under
 * reportlets, then keeps it or searches its parents, using isAppBaseDir as the test.
 * importDBFileToLocal builds a temp directory path from the app name and resolves it against
 * localWebInfPath. It creates the directory, marks it for deletion at JVM exit, and then writes
 * the bytes through the file system repository.
 */
package com.talmeria.plugin.app.reuse.example.utils;

import com.lorbenex.app.reuse.utils.ReuseFileUtils;
import com.fr.decision.fileserver.FileServerConfig;
import com.fr.io.context.ResourceModuleContext;
import com.fr.io.repository.base.fs.FileSystemRepository;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.third.org.apache.commons.io.FileUtils;
import com.fr.workspace.WorkContext;
import com.talmeria.plugin.app.reuse.Constants;
import com.talmeria.plugin.app.reuse.utils.ReuseAppDBFileUtils;

import java.io.File;

public class ExampleDBFileUtils {

    public static String getDBFileParentDirName(String path) {
        // The path is rebuilt under reportlets before any check, so both the direct test and the
        // parent search see the reportlets-based form.
        path = ReuseFileUtils.pathJoin("reportlets", ReuseFileUtils.removeReportletsPrefix(path));
        // A path with no suffix is treated as a directory. It is returned as is only when it
        // directly holds appdata.mv.db; otherwise the parent search decides.
        if (StringUtils.isEmpty(ReuseFileUtils.getSuffix(path)) && isAppBaseDir(path)) {
            return path;
        }
        return ReuseAppDBFileUtils.getAppDataFromParentDir(path, ExampleDBFileUtils::isAppBaseDir);
    }

    public static boolean isAppBaseDir(String path) {
        // Existence is checked in the workspace resource store, not through java.io.File on the
        // local disk.
        return WorkContext.getWorkResource().exist(ReuseFileUtils.pathJoin(path, "appdata.mv.db"));
    }

    public static String importDBFileToLocal(String appName, byte[] data) throws Exception {
        String path = generateLocalTempDBDir(appName);
        String absolutePath = absolutePath(path);
        FileUtils.forceMkdir(new File(absolutePath));
        // The directory is only registered for deletion at JVM exit, so the written file stays
        // until then.
        FileUtils.forceDeleteOnExit(new File(absolutePath));
        // The file name is fixed, so a second import for the same app name writes to the same
        // path.
        String dbFilePath = StableUtils.pathJoin(absolutePath, "appdata.mv.db");
        write(data, dbFilePath);
        return dbFilePath;
    }

    public static void write(byte[] bytes, String path) {
        FileSystemRepository.getSingleton().write(path, bytes);
    }

    public static String generateLocalTempDBDir(String appName) {
        return ReuseFileUtils.pathJoin(Constants.TEMP_PATH, appName);
    }

    public static String absolutePath(String path) {
        return StableUtils.pathJoin(localWebInfPath(), path);
    }

    /**
     * Local workspaces use the work root when the SEED file server is on, else the workspace path.
     * Remote ones derive WEB-INF from the install home; when that is ".", it is cut out of this
     * class's resource path up to webapps/webroot/WEB-INF, or joined to the install home when the
     * path lacks it.
     */
    private static String localWebInfPath() {
        if (WorkContext.getCurrent().isLocal()) {
            return openSeedFileServer() ? ResourceModuleContext.getConfig().getWorkRoot() : WorkContext.getCurrent().getPath();
        }
        String temp = StableUtils.pathJoin("webapps", "webroot", "WEB-INF");
        if (StableUtils.getInstallHome().equals(".")) {
            // The path searched is that of ReuseFileUtils' package. For
            // "/opt/x/webapps/webroot/WEB-INF/classes/com/..." the cut gives "/opt/x/", which is
            // joined back to "/opt/x/webapps/webroot/WEB-INF".
            String classPath = ReuseFileUtils.class.getResource("").getPath();
            int index = classPath.indexOf(temp);
            return index < 0 ? StableUtils.pathJoin(StableUtils.getInstallHome(), temp) : StableUtils.pathJoin(classPath.substring(0, index), temp);
        } else {
            return StableUtils.pathJoin(StableUtils.getInstallHome(), temp);
        }
    }

    private static boolean openSeedFileServer() {
        // Both conditions must hold: the file server is open and its protocol equals "SEED"
        // exactly.
        return FileServerConfig.getInstance().isOpen() && "SEED".equals(FileServerConfig.getInstance().getProtocol());
    }

}
