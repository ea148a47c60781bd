package com.lorbenex.resource.center.core.env;

import com.fr.json.JSONObject;

/**
 * Supplies the current user, locale and the metadata written into reuse zip packages, so callers
 * need not reach the environment extension directly.
 */
public interface IResourceEnvProvider {

    /**
     * 获取当前用户
     *
     * @return
     * @throws Exception
     */
    String getUsername() throws Exception;

    /**
     * 获取用于zip包中的版本信息
     *
     * @return
     */
    JSONObject getReuseCreateInfo();

    /**
     * 获取用于zip包中的用户基本信息
     *
     * @return JSONObject
     */
    JSONObject getReuseBasicInfo();

    /**
     * 获取Locale
     *
     * @return String
     */
    String getLocale();
}
