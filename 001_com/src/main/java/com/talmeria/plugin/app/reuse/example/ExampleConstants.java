/*
 * Fixed settings for the app's embedded H2 store: the DB key and type, the JDBC URL prefix and
 * driver class matched by the dialect creator and class-loader interceptor, connection and file
 * names, the default and filtered schemas, and a fixed connection-pool configuration.
 */
package com.talmeria.plugin.app.reuse.example;

import com.lorbenex.app.reuse.core.data.database.DBKey;
import com.lorbenex.app.reuse.core.data.database.h2.H2Key;
import com.lorbenex.app.reuse.core.data.table.DBTypePair;
import com.lorbenex.app.reuse.core.data.utils.DatabaseType;
import com.fr.cbb.dialect.datasource.prop.PoolAttr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExampleConstants {
  /** app 库的 DBKey */
  public static final DBKey DB_KEY = H2Key.KEY;

  /** app 插件embed h2  */
  public static final DatabaseType DB_TYPE = DBTypePair.H2.getDatabaseType();

  /** h2 jdbc url prefix  */
  public static String CONNECT_URL_PREFIX =  "jdbc:h2";

  /**
   * Compared for exact equality with the URL driver's class name in ExampleDBDialectCreator to
   * choose H2Dialect.
   */
  public static String DRIVER_CLASS = "org.h2.Driver";

  /** app base 连接名称 */
  public static final String APP_DB_CONN_NAME = "AppData";
  /** app 库名称 */
  public static final String APP_DB_FILE_PREFIX = "appdata";
  /** 实际的appdata.mv.db */
  public static final String APP_DB_FILE = APP_DB_FILE_PREFIX + ".mv.db";

  /** app 库默认 schema */
  public static final String DEFAULT_SCHEMA = "public";

  /** 过滤的schema */
  public static final List<String> FILTER_SYSTEM_SCHEMAS = new ArrayList<String>(Arrays.asList("information_schema",
          "pg_catalog", "pg_toast"));

  /**
   * Each getter returns one of the constants below and each setter leaves it unchanged, so pool
   * settings given through the setters have no effect on what the getters report.
   */
  public static final PoolAttr APP_DB_POOL_ATTR = new PoolAttr(){
    private static final long serialVersionUID = -2906916205850354439L;
    // Zero connections are opened when the pool starts; they are created on demand, up to
    // MAX_SIZE.
    private static final int INIT_SIZE = 0;
    private static final int MAX_SIZE = 10;
    private static final int MAX_IDLE = 1;
    private static final int MIN_IDLE = 0;
    // 10 * 1000 = 10000 ms, so a caller waits up to ten seconds for a free connection.
    private static final int CONN_MAX_WAIT = 10*1000;
    // 30 * 1000 = 30000 ms between idle-connection checks.
    private static final int EVICTION_CHECK_INTERVAL = 30*1000;
    private static final int EVICTION_MAX_CONN_COUNT = 3;
    // 2 * 60 * 1000 = 120000 ms, so a connection idle for two minutes may be evicted.
    private static final int EVICTION_MIN_TRIGGER = 2*60*1000;
    // 5 * 60 * 1000L = 300000 ms; the L suffix makes the product a long, matching the long getter.
    private static final long EVICTION_MAX_TRIGGER = 5*60*1000L;
    // 60 * 1000L = 60000 ms between keep-alive checks, used together with isKeepAlive returning
    // true.
    private static final long KEEP_ALIVE_CHECK = 60*1000L;


    /**
     * 连接池初始化大小
     */
    @Override
    public int getInitialSize() {
      return INIT_SIZE;
    }

    /**
     * 初始化大小
     */
    @Override
    public void setInitialSize(int initialSize) {

    }

    /**
     * 连接池最大连接数
     */
    @Override
    public int getMaxActive() {
      return MAX_SIZE;
    }

    /**
     * 连接池最大连接数
     */
    @Override
    public void setMaxActive(int maxActive) {

    }

    /**
     * 最大空闲连接数
     */
    @Override
    public int getMaxIdle() {
      return MAX_IDLE;
    }

    /**
     * 最大空闲连接数
     */
    @Override
    public void setMaxIdle(int maxIdle) {

    }

    /**
     * 最小空闲连接数
     */
    @Override
    public int getMinIdle() {
      return MIN_IDLE;
    }

    /**
     * 最小空闲连接数
     */
    @Override
    public void setMinIdle(int minIdle) {

    }

    /**
     * 获取连接的最大等待毫秒数, <=0 表示无限等待
     */
    @Override
    public int getMaxWait() {
      return CONN_MAX_WAIT;
    }

    /**
     * 获取连接的最大等待毫秒数, <=0 表示无限等待
     */
    @Override
    public void setMaxWait(int maxWait) {

    }

    /**
     * 校验SQL
     */
    @Override
    public String getValidationQuery() {
      return "";
    }

    /**
     * 校验SQL
     */
    @Override
    public void setValidationQuery(String validationQuery) {

    }

    /**
     * 是否需要校验连接的有效性
     */
    @Override
    public boolean isTestOnBorrow() {
      // Connections are checked when borrowed but not when returned or while idle.
      return true;
    }

    /**
     * 是否需要校验连接的有效性
     */
    @Override
    public void setTestOnBorrow(boolean testOnBorrow) {

    }

    /**
     * 归还连接是否校验连接有效性
     */
    @Override
    public boolean isTestOnReturn() {
      return false;
    }

    /**
     * 归还连接是否校验连接有效性
     */
    @Override
    public void setTestOnReturn(boolean testOnReturn) {

    }

    /**
     * 拿连接时是否需要校验连接有效性
     */
    @Override
    public boolean isTestWhileIdle() {
      return false;
    }

    @Override
    public boolean isKeepAlive() {
      return true;
    }

    /**
     * 拿连接时是否需要校验连接有效性
     */
    @Override
    public void setTestWhileIdle(boolean testWhileIdle) {

    }

    /**
     * 检测空闲连接的间隔时间
     * -1表示不检测
     */
    @Override
    public int getTimeBetweenEvictionRunsMillis() {
      return EVICTION_CHECK_INTERVAL;
    }

    /**
     * 检测空闲连接的间隔时间
     * -1表示不检测
     */
    @Override
    public void setTimeBetweenEvictionRunsMillis(int timeBetweenEvictionRunsMillis) {

    }

    /**
     * 检测时的连接数限制
     */
    @Override
    public int getNumTestsPerEvictionRun() {
      return EVICTION_MAX_CONN_COUNT;
    }

    /**
     * 检测时的连接数限制
     */
    @Override
    public void setNumTestsPerEvictionRun(int numTestsPerEvictionRun) {

    }

    /**
     * 最小存活时间: 单位毫秒
     * 连接空闲多长时间就回收
     */
    @Override
    public int getMinEvictableIdleTimeMillis() {
      return EVICTION_MIN_TRIGGER;
    }

    /**
     * 最小存活时间: 单位毫秒
     * 连接空闲多长时间就回收
     */
    @Override
    public void setMinEvictableIdleTimeMillis(int minEvictableIdleTimeMillis) {

    }

    /**
     * 最大存活时间，单位是毫秒，如果大于0，则会定时检查，超过这个时间则直接关闭。
     */
    @Override
    public long getMaxEvictableIdleTimeMillis() {
      return EVICTION_MAX_TRIGGER;
    }

    /**
     * 最大存活时间，单位是毫秒，如果大于0，则会定时检查，超过这个时间则直接关闭。
     */
    @Override
    public void setMaxEvictableIdleTimeMillis(long maxEvictableIdleTimeMillis) {

    }

    @Override
    public long getKeepAliveBetweenTimeMillis() {
      return KEEP_ALIVE_CHECK;
    }

    @Override
    public void setKeepAliveBetweenTimeMillis(long keepAliveBetweenTimeMillis) {

    }
  };
}
