/*
 * Shared constants: the app-share plugin id watched for uninstall, the import temp directory under
 * assets, a concatenation separator, the JDBC connection class name and the reuse view route.
 */
package com.talmeria.plugin.app.reuse;

import com.lorbenex.app.reuse.utils.ReuseFileUtils;
import com.fr.data.impl.JDBCDatabaseConnection;

public class Constants {
    public static final String APP_SHARE_PLUGIN_ID = "com.plugin.app.reuse.share";
    public static final String TEMP_PATH = ReuseFileUtils.pathJoin("assets", "reuse", "import_temp_dir");
    public static String CONCAT_SIGN = "-_-";
    public static final String JDBC_CLASS_NAME = JDBCDatabaseConnection.class.getName();
    public final static String APP_REUSE_VIEW_ROUTE = "/app/reuse";
}
