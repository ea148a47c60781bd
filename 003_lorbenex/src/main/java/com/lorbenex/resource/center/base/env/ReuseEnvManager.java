package com.lorbenex.resource.center.base.env;

import com.lorbenex.app.reuse.core.extension.ExtensionPoint;
import com.lorbenex.resource.center.base.version.CompatibleType;

import java.util.Locale;

/**
 * Extension point for environment details; implementations are registered under extensionKey.
 */
public interface ReuseEnvManager extends ExtensionPoint {

    /**
     * 获取调试相关信息
     *
     * @param key 取什么值
     * @return 字符串
     */
    String getDebugValue(String key);

    /**
     * 是否调试环境
     *
     * @return 是否调试环境
     */
    boolean isDebug();

    /**
     * 获取环境变量
     *
     * @param key 变量的名字
     * @return 变量值
     */
    String getValue(String key);

    /**
     * 从登录信息获取用户名
     *
     * @return 用户名
     */
    String getUsername();

    /**
     * 从登录信息获取用户id
     *
     * @return 用户id
     */
    String getUserId();

    /**
     * 获取当前语言，当前语言环境
     *
     * @return Locale
     */
    Locale getLocale();

    /**
     * 获取当前环境相关设计端的软件自己，服务端的环境就是服务端
     *
     * @return 软件信息
     */
    String getCreator();

    /**
     * 获取当前环境的厂商信息
     *
     * @return 厂商
     */
    String getVendor();


    /**
     * 获取环境版本号，用于兼容性判断
     *
     * @return 版本
     */
    String getEnvVersion();

    /**
     * 判断兼容性
     *
     * @param remoteVersion 另一个环境版本
     * @return 兼容等级
     */
    CompatibleType compatible(String remoteVersion);

    /**
     * All implementations share this key, so one registered implementation serves the whole
     * extension point.
     */
    @Override
    default String extensionKey() {
        return ReuseEnvManager.class.getName();
    }
}
