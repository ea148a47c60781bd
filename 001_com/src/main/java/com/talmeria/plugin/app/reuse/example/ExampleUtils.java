/*
 * Static helpers that build ExampleDB instances by looking up the ExampleDBProvider registered
 * under ExampleUtilKey.KEY in the DBUtilBox for ExampleConstants.DB_KEY and passing it properties
 * from H2ExampleDBUtils. They also build connection properties and schema SQL, and close the
 * pooled data source kept for an app data path.
 */
package com.talmeria.plugin.app.reuse.example;

import com.lorbenex.app.reuse.core.data.ReuseDataSourceFactory;
import com.lorbenex.app.reuse.core.data.database.DBKey;
import com.lorbenex.app.reuse.core.data.database.DBUtilBox;
import com.lorbenex.app.reuse.core.data.database.DBUtilBoxExtension;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.fr.cbb.dialect.datasource.pool.DataSourceAdapter;
import com.fr.cbb.dialect.datasource.prop.ConnectionProperties;
import com.fr.stable.StringUtils;
import com.talmeria.plugin.app.reuse.example.h2.H2ExampleDBUtils;
import com.talmeria.plugin.app.reuse.example.utils.ExampleDBConnectionHelper;
import com.talmeria.plugin.app.reuse.example.utils.ExampleDBFileUtils;

import java.sql.SQLException;
import java.util.Map;

public class ExampleUtils {
  /**
   * 指定目录创建h2库
   * @param path 库的路径: 到文件夹层级即可
   * @return Embed库
   */
  public static ExampleDB local(String path) {
    return local(path, ExampleConstants.DB_KEY);
  }

  /**
   * 环境地址获取h2
   * @param path 环境路径
   * @return Embed库
   */
  public static ExampleDB env(String path) {
    DBUtilBox utilBox = DBUtilBoxExtension.DEFAULT.getOrCreate(ExampleConstants.DB_KEY);
    // The cast relies on the box entry under ExampleUtilKey.KEY being an ExampleDBProvider, as
    // ExampleDBRegistry.register sets up.
    ExampleDBProvider dbProvider = (ExampleDBProvider) utilBox.get(ExampleUtilKey.KEY);
    return dbProvider.make(H2ExampleDBUtils.env(path));
  }

  /**
   * 环境地址获取h2
   * @return Embed库
   */
  public static ExampleDB env() {
    DBUtilBox utilBox = DBUtilBoxExtension.DEFAULT.getOrCreate(ExampleConstants.DB_KEY);
    ExampleDBProvider dbProvider = (ExampleDBProvider) utilBox.get(ExampleUtilKey.KEY);
    return dbProvider.make(H2ExampleDBUtils.env());
  }


  /**
   * 构建连接属性
   * @param db Embed库
   * @return 连接属性
   */
  public static ConnectionProperties genConnProps(ExampleDB db) {
    // Only the URL and driver class are set; user name and extra properties of the ExampleDB are
    // not carried into these properties.
    return ConnectionProperties.newBuilder()
      .url(db.url()).driverClassName(db.driver()).build();
  }

  /**
   *
   * @param schema 模式
   * @return 创建模式SQL
   */
  public static String genCreateSchemaSql(String schema) {
    // The name is wrapped in double quotes, so "app" gives CREATE SCHEMA "app" and the name keeps
    // its exact case in H2.
    return String.format("CREATE SCHEMA \"%s\"", schema);
  }

  private static ExampleDB local(String path, DBKey dbKey) {
    DBUtilBox utilBox = DBUtilBoxExtension.DEFAULT.getOrCreate(dbKey);
    ExampleDBProvider dbProvider = (ExampleDBProvider) utilBox.get(ExampleUtilKey.KEY);
    return dbProvider.make(H2ExampleDBUtils.local(path));
  }

  public static void closeConnection(String appDataPath) {
    // Nothing is closed for an empty path or one that ExampleDBFileUtils does not accept as an app
    // base directory.
    if (StringUtils.isEmpty(appDataPath) || !ExampleDBFileUtils.isAppBaseDir(appDataPath)) {
      return;
    }
    try {
      // 释放路径的链接
      ExampleDB exampleDB = env(appDataPath);
      // 关闭h2连接
      Map<String, DataSourceAdapter> connectionMap = ReuseDataSourceFactory.getConnectionMap();
      // Pools are keyed by connection identity, so the ExampleDB built for this path is used only
      // to compute that key.
      DataSourceAdapter dataSourceAdapter = connectionMap.get(ExampleDBConnectionHelper.getConnProps(exampleDB).getIdentity());
      if (dataSourceAdapter == null) {
        return;
      }
      dataSourceAdapter.close();
    } catch (SQLException e) {
      // Only a SQLException is caught and logged; the method then returns normally.
      AppReuseLogger.getLogger().error("close connection failed, path is {}", appDataPath);
    }

  }
}
