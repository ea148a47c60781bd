/*
 * Defines the import option keys for app sharing; its one constant, CONNECT_REPLACE, reports the
 * key string "connectReplace" through getKey.
 */
package com.talmeria.plugin.app.reuse.extension.base;

import com.lorbenex.app.reuse.core.base.ImportOptionsKey;

/**
 * 导入配置
 */
public enum AppShareImportOptions implements ImportOptionsKey {
    /**
     * 连接替换
     */
    CONNECT_REPLACE("connectReplace");


    private final String key;


    AppShareImportOptions(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return this.key;
    }


}
