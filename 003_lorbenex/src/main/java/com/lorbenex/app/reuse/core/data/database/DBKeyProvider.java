package com.lorbenex.app.reuse.core.data.database;

/**
 * 用于代表一个数据持有一个DBKey
 */
public interface DBKeyProvider {
    /**
     * 获取DBKey
     * @return dbKey
     */
    DBKey dbKey();
}
