package com.lorbenex.app.reuse.core.data.utils;

import com.lorbenex.app.reuse.core.data.database.DBKeyProvider;
import com.fr.cbb.dialect.datasource.DataSource;
import com.fr.cbb.dialect.executor.Executor;

import java.io.Serializable;

public interface DatabaseType extends DBKeyProvider, Serializable {
    /**
     * 匹配驱动包
     *
     * @param driver 驱动包
     * @return 是否匹配
     */
    boolean match(String driver);

    /**
     * 获取url前缀
     *
     * @return url前缀
     */
    String getUrlKey();

    /**
     * 创建urlInfo
     *
     * @param url url
     * @return urlInfo
     */
    URLParser.UrlInfo createUrlInfo(String url);

    /**
     * 创建DBTable
     *
     * @param part1 part1
     * @param part2 part2
     * @return DBTable
     */
    DBTable createDBTable(String part1, String part2);

    /**
     * 生成抽取的随机数sql
     *
     * @param select select sql
     * @param count  总条数
     * @param limit  抽取条数
     * @return 随机数sql
     */
    String genRandomSql(String select, long count, int limit);

    /**
     * Most types give one query; a type may return several alternative queries.
     */
    default String[] genRandomSqlList(String select, long count, int limit) {
        return new String[]{genRandomSql(select, count, limit)};
    }

    static DatabaseType findDatabaseType(String url) {
        return DatabaseTypeManager.findDatabaseType(url);
    }

    /**
     * Any failure while opening the executor or reading the schema gives "".
     */
    default String getDefaultSchema(DataSource dataSource){
        try (Executor executor = dataSource.getExecutor()){
            return executor.getDefaultSchema();
        } catch (Exception e){
            return "";
        }
    }
}
