package com.lorbenex.app.reuse.sql.lineage.db;

import com.lorbenex.app.reuse.sql.lineage.base.SQLTableCoordinate;

/**
 * 有关外部数据库表信息的服务接口
 */
public interface DBTableService {

    /**
     * 获取数据库表信息，通过表坐标
     *
     * @param tableCoordinate 表坐标
     * @return 返回数据库表信息
     */
    DBTableInfo getTableInfo(SQLTableCoordinate tableCoordinate);

    /**
     *  获取数据库表信息，通过表查询信息
     *
     * @param query 表查询信息
     * @return 返回数据库表信息
     */
    DBTableInfo getTableInfo(TableQueryInfo query);

}
