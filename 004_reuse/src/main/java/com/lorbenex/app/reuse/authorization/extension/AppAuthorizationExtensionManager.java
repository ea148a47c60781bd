/*
 * Exposes two shared static registries: a new ResourceTypeManager with its default types, and the
 * ResourceEncryptionManager singleton.
 */
package com.lorbenex.app.reuse.authorization.extension;

import com.lorbenex.app.reuse.encryption.manager.ResourceEncryptionManager;

public class AppAuthorizationExtensionManager {
    public static ResourceTypeManager RESOURCE_TYPES = new ResourceTypeManager();
    public static ResourceEncryptionManager RESOURCE_ENCRYPTION = ResourceEncryptionManager.getInstance();
}
