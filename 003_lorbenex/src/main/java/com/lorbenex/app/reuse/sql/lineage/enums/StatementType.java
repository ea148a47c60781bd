package com.lorbenex.app.reuse.sql.lineage.enums;

/**
 * sql语句的类型
 **/
public enum StatementType {

    /**
     * 创建表
     */
    CREATE_TABLE,

    /**
     * 删除表
     */
    DROP_TABLE,

    /**
     * 查询数据
     */
    SELECT_TABLE,

    /**
     * 其他操作
     */
    OTHER
}
