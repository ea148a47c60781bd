/*
 * Describes an H2 example database, either at a fixed local file or in an environment app folder,
 * and turns that into a JDBC URL. Local mode takes its path from the properties when the object is
 * constructed. Env mode resolves lazily: url() and path() call tryInit, which runs while path is
 * still empty. tryInit picks the app folder from envDir, or else from the session and the
 * registered finders, and checks that appdata.mv.db exists in the work resource. It then sets path
 * to a local temp copy when the file server is open, or otherwise to the absolute work path.
 */
package com.talmeria.plugin.app.reuse.example.h2;

import com.lorbenex.app.reuse.utils.ReuseFileUtils;
import com.fr.decision.fileserver.FineFileServer;
import com.fr.io.repository.base.fs.FileSystemRepository;
import com.fr.third.org.apache.commons.lang3.StringUtils;
import com.fr.workspace.WorkContext;
import com.talmeria.plugin.app.reuse.example.ExampleDB;
import com.talmeria.plugin.app.reuse.example.ExampleDBProperties;
import com.talmeria.plugin.app.reuse.example.dbfile.DBFileFinderManager;
import com.talmeria.plugin.app.reuse.example.dbfile.DBFilePathFinder;
import com.talmeria.plugin.app.reuse.example.dbfile.impl.SessionDBFilePathFinder;
import com.talmeria.plugin.app.reuse.example.exception.ExampleRuntimeException;
import com.talmeria.plugin.app.reuse.example.utils.ExampleDBFileUtils;

import java.util.List;
import java.util.Map;

public class H2ExampleDB implements ExampleDB {
    public static final String CONNECT_URL_PREFIX = "jdbc:h2";
    public static final String DRIVER = "org.h2.Driver";

    public static final String TYPE = "type";
    public static final String ENV_TYPE = "envType";
    public static final String ENV_DIR = "envDir";
    public static final String LOCAL_TYPE = "localType";
    public static final String LOCAL_PATH = "localPath";

    /**
     * Connection options appended after the file part of the URL; the USER value here matches
     * userName().
     */
    private static final String DEFAULT_PROPS = "USER=sa;DEFAULT_LOCK_TIMEOUT=5000;MODE=MYSQL;CASE_INSENSITIVE_IDENTIFIERS=true;NON_KEYWORDS=year,month,table,numeric;TRACE_LEVEL_FILE=0;TRACE_LEVEL_SYSTEM_OUT=0;DATABASE_TO_UPPER=false;WRITE_DELAY=0";
    /**
     * H2 adds this suffix to database files itself, so constructUrl strips it from the path.
     */
    private static final String APP_DB_FILE_SUFFIX = "mv.db";
    public static final String APP_DB_FILE = "appdata." + APP_DB_FILE_SUFFIX;

    /**
     * Holds LOCAL_TYPE or ENV_TYPE; any other value leaves both path and envDir unset.
     */
    private final String type;
    private String envDir;

    /**
     * Set by the constructor in local mode and by doInit in env mode; once set, tryInit no longer
     * changes it.
     */
    private String path;
    private String url;


    public H2ExampleDB(ExampleDBProperties props) {
        this.type = props.getProperty(TYPE);
        if (StringUtils.equals(this.type, LOCAL_TYPE)) {
            this.path = props.getProperty(LOCAL_PATH);
        }
        if (StringUtils.equals(this.type, ENV_TYPE)) {
            this.envDir = props.getProperty(ENV_DIR);
        }
    }

    @Override
    public String driver() {
        return DRIVER;
    }

    @Override
    public String url() {
        this.tryInit();
        // The URL is built on the first call after tryInit, then cached and reused.
        if (StringUtils.isEmpty(this.url)) {
            this.url = constructUrl(this.path);
        }
        return this.url;
    }

    @Override
    public String path() {
        this.tryInit();
        return this.path;
    }

    @Override
    public String userName() {
        return "sa";
    }

    @Override
    public Map<String, String> properties() {
        // Returns no extra properties; the connection options travel in the URL instead.
        return null;
    }

    private String constructUrl(String path) {
        String urlParam = path;
        // Example: /d/app/appdata.mv.db becomes jdbc:h2:/d/app/appdata;USER=sa;..., while a path
        // without the suffix is used unchanged.
        if (StringUtils.endsWith(path, APP_DB_FILE_SUFFIX)) {
            urlParam = StringUtils.removeEnd(path, "." + APP_DB_FILE_SUFFIX);
        }
        return String.format("%s:%s;%s", CONNECT_URL_PREFIX, urlParam, DEFAULT_PROPS);
    }

    //for env
    private H2ExampleDB tryInit() {
        try {
            // Only env mode with no path yet does any work, so later calls return at once and
            // local mode never enters here.
            if (StringUtils.isEmpty(this.path) && StringUtils.equals(type, ENV_TYPE)) {
                String appName;
                if (StringUtils.isEmpty(this.envDir)) {
                    appName = getEnvDBDir();
                } else {
                    appName = this.envDir;
                }
                String appDBFileRelativePath = getRelativePath(appName);

                // The file is checked on the work resource before any copy is made, so a missing
                // file fails early and the message names the app folder.
                if (!WorkContext.getWorkResource().exist(appDBFileRelativePath)) {
                    throw new ExampleRuntimeException(String.format("db file not found at reportlets/%s.", appName));
                }
                doInit(appDBFileRelativePath, appName);
            }
            return this;
        } catch (Exception e) {
            // Every failure, including the not-found case, is rethrown as ExampleRuntimeException
            // with the same message.
            throw new ExampleRuntimeException(e.getMessage(), e);
        }
    }

    private void doInit(String relativePath, String envDir) throws Exception {
        //文件服务器开启时使用本地临时副本
        if (FineFileServer.getInstance().isOpen()) {
            // Locking on the class stops two instances from checking for and creating the same
            // temp copy at the same time.
            synchronized (H2ExampleDB.class) {
                String tempLocalDBDir = ExampleDBFileUtils.generateLocalTempDBDir(relativePath);
                String absTempLocalDBPath = ExampleDBFileUtils.absolutePath(tempLocalDBDir);
                //临时文件若存在则不重新下载
                boolean existFile = FileSystemRepository.getSingleton().exist(absTempLocalDBPath);
                // An existing temp copy is reused as is, so the remote file is not read again
                // while that copy exists.
                if (existFile) {
                    path = absTempLocalDBPath;
                } else {
                    // The whole file is read into memory and handed, together with envDir, to
                    // importDBFileToLocal; the location it returns becomes path.
                    byte[] dbFileContent = WorkContext.getWorkResource().readFully(relativePath);
                    //下载db文件到本地
                    path = ExampleDBFileUtils.importDBFileToLocal(envDir, dbFileContent);
                }
            }
        } else {
            // Without the file server, H2 opens the work resource file directly through its
            // absolute path.
            path = ExampleDBFileUtils.absolutePath(relativePath);
        }
    }

    private static String getRelativePath(String appName) {
        // Joins the db folder for appName with appdata.mv.db, giving a path relative to the work
        // resource.
        return ReuseFileUtils.pathJoin(ExampleDBFileUtils.getDBFileParentDirName(appName), APP_DB_FILE);
    }

    /**
     * Returns the first non-empty folder, trying the session finder and then each registered
     * finder in order. If all of them come up empty, it returns the last finder's value, or the
     * session's empty string when no finders are registered.
     */
    public static String getEnvDBDir() {
        //先从session获取
        String dbFilePath = SessionDBFilePathFinder.INSTANCE.getDBFileDir();
        if (StringUtils.isNotEmpty(dbFilePath)) {
            return dbFilePath;
        }
        //再从注册的扩展获取
        List<DBFilePathFinder> dbFileFinders = DBFileFinderManager.getExtensionDBFileFinder();
        if (!dbFileFinders.isEmpty()) {
            for (DBFilePathFinder dbFileFinder : dbFileFinders) {
                dbFilePath = dbFileFinder.getDBFileDir();
                if (StringUtils.isNotEmpty(dbFilePath)) {
                    return dbFilePath;
                }
            }
        }
        return dbFilePath;
    }
}
