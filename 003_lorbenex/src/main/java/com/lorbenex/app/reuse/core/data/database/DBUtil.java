package com.lorbenex.app.reuse.core.data.database;

/**
 * 用于抽象一个回调函数，以便进行自定义操作或者自定义变量存储
 */
public interface DBUtil {

    /**
     * 用于获取数据库回调函数的唯一标识，每个数据库的key不能重复
     * @return dbUtilKey key相同的逻辑会覆盖之前的逻辑
     */
    DBUtilKey<?> utilKey();
}
