package com.lorbenex.resource.center.base.env;

/**
 * Source of debug switches and values, as read from env.json.
 */
public interface DebugEnvironment {

    /**
     * 是否debug环境
     *
     * @return 是否debug
     */
    boolean isDebug();

    /**
     * env.json里想要获取到的值
     *
     * @param key key
     * @return 值
     */
    String getValue(String key);
}
