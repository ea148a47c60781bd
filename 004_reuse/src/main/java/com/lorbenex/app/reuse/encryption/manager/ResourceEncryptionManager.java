/*
 * Keeps one shared list of ResourceEncryption handlers and uses it to encrypt a resource file.
 * encryptResource parses the resource type from the context's source file path. It then returns
 * the result of the first registered handler whose type() matches, so handlers must be registered
 * beforehand. The plain string encrypt and decrypt methods bypass the list and delegate to
 * BaseEncryption.KEY.
 */
package com.lorbenex.app.reuse.encryption.manager;

import com.lorbenex.app.reuse.authorization.extension.AppAuthorizationExtensionManager;
import com.lorbenex.app.reuse.encryption.ResourceEncryption;
import com.lorbenex.app.reuse.encryption.context.AppEncryptContext;
import com.lorbenex.app.reuse.encryption.exception.ResourceEncryptFailException;
import com.lorbenex.app.reuse.encryption.impl.BaseEncryption;
import com.lorbenex.app.reuse.encryption.resource.ReuseResourceType;

import java.util.ArrayList;
import java.util.List;

public class ResourceEncryptionManager {
    /**
     * This is an ArrayList with no locking, and registration order decides which handler wins when
     * two share a type.
     */
    private final List<ResourceEncryption> encryptions = new ArrayList<>();

    private ResourceEncryptionManager() {
    }

    public void registry(ResourceEncryption encryption) {
        encryptions.add(encryption);
    }

    public void remove(ResourceEncryption encryption) {
        encryptions.remove(encryption);
    }

    public static ResourceEncryptionManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final ResourceEncryptionManager INSTANCE = new ResourceEncryptionManager();
    }

    public String encryptResource(AppEncryptContext appEncryptContext) {
        ReuseResourceType reuseResourceType = AppAuthorizationExtensionManager.RESOURCE_TYPES.parseResourceType(appEncryptContext.getSourceFilePath());
        try {
            for (ResourceEncryption encryption : this.encryptions) {
                // The comparison is by reference, so the handler must return the same type object
                // that the parser produces.
                if (encryption.type() == reuseResourceType) {
                    return encryption.encryptFile(appEncryptContext);
                }
            }
        } catch (Exception e) {
            // Any exception thrown by a handler is wrapped in the cause-carrying variant.
            throw new ResourceEncryptFailException(e);
        }
        // This is reached when no registered handler matches, including when the list is empty.
        throw new ResourceEncryptFailException();
    }

    public String encrypt(String content, String key) throws Exception {
        return BaseEncryption.KEY.encrypt(content, key);
    }

    public String decrypt(String content, String key) throws Exception {
        return BaseEncryption.KEY.decrypt(content, key);
    }
}
