/*
 * Implements the authorization RPC interface by passing each call unchanged to
 * PluginAuthorizationHelper. The helper's defaults therefore apply when the plugin call fails:
 * false for authentication and an empty string for either key.
 */
package com.lorbenex.app.reuse.authorization.service.impl;

import com.lorbenex.app.reuse.authorization.service.AppAuthorizationRPCService;
import com.lorbenex.app.reuse.authorization.utils.PluginAuthorizationHelper;

/**
 * 基于插件的AppAuthorizationRPCService实现，实际实现是通过反射调用已包含加密逻辑的插件
 */
public class PluginAuthorizationServiceImpl implements AppAuthorizationRPCService {

    @Override
    public boolean authentication(String forkId) {
        return PluginAuthorizationHelper.authentication(forkId);
    }

    @Override
    public String getEncryptionKey(String encryptionForkId) {
        return PluginAuthorizationHelper.getEncryptionKey(encryptionForkId);
    }

    @Override
    public String getDecryptionKey(String encryptionForkId) {
        return PluginAuthorizationHelper.getDecryptionKey(encryptionForkId);
    }
}
