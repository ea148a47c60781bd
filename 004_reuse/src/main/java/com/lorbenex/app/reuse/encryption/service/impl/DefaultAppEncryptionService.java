/*
 * Implements the RPC service by forwarding both calls to the ResourceEncryptionManager singleton,
 * which delegates to BaseEncryption.KEY. Any exception thrown there propagates unchanged to the
 * remote caller, and no state is held here.
 */
package com.lorbenex.app.reuse.encryption.service.impl;

import com.lorbenex.app.reuse.encryption.manager.ResourceEncryptionManager;
import com.lorbenex.app.reuse.encryption.service.AppEncryptionRPCService;

public class DefaultAppEncryptionService implements AppEncryptionRPCService {

    @Override
    public String encrypt(String content, String key) throws Exception {
        return ResourceEncryptionManager.getInstance().encrypt(content, key);
    }

    @Override
    public String decrypt(String content, String key) throws Exception {
        return ResourceEncryptionManager.getInstance().decrypt(content, key);
    }
}
