/*
 * Registers two RPC services in the workspace object pool under the Simple RPC type, and removes
 * them again on stop. DefaultAppEncryptionService is registered behind AppEncryptionRPCService,
 * and PluginAuthorizationServiceImpl behind AppAuthorizationRPCService. start and stop are static
 * and hold no state. Both log any exception instead of throwing, so a caller sees no failure.
 */
package com.lorbenex.app.reuse.authorization;

import com.lorbenex.app.reuse.authorization.service.AppAuthorizationRPCService;
import com.lorbenex.app.reuse.authorization.service.impl.PluginAuthorizationServiceImpl;
import com.lorbenex.app.reuse.encryption.service.AppEncryptionRPCService;
import com.lorbenex.app.reuse.encryption.service.impl.DefaultAppEncryptionService;
import com.fr.log.FineLoggerFactory;
import com.fr.workspace.engine.base.FineObjectPool;
import com.fr.workspace.pool.WorkRPCType;

/**
 * 用于启动后注册两个RPC，均注册到SIMPLE中
 * AppEncryptionRPCService - 基础加解密实现
 * AppAuthorizationRPCService - 基于插件的授权实现
 */
public class AppAuthorizationLifeCycle {

    public static void start() {
        try {
            // Order matters on failure: if this add throws, the authorization service below is
            // never added.
            FineObjectPool.getInstance().add(AppEncryptionRPCService.class, WorkRPCType.Simple, new DefaultAppEncryptionService());
            FineObjectPool.getInstance().add(AppAuthorizationRPCService.class, WorkRPCType.Simple, new PluginAuthorizationServiceImpl());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    public static void stop() {
        try {
            FineObjectPool.getInstance().remove(AppEncryptionRPCService.class);
            FineObjectPool.getInstance().remove(AppAuthorizationRPCService.class);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }
}
