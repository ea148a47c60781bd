/*
 * Static holders for the resource center's extension points: the environment manager slot, the
 * resource type registry shared with ExtensionManager.REUSE_TYPES, and the per-type item
 * factories.
 */
package com.lorbenex.resource.center.core.extension;

import com.lorbenex.app.reuse.core.extension.impl.ExtensionManager;
import com.lorbenex.app.reuse.core.extension.impl.ReuseResourceTypeManager;

public class ResourceCenterExtensions {

    public static ReuseEnvExtension REUSE_ENV = new ReuseEnvExtension();

    public static ReuseResourceTypeManager REUSE_TYPES = ExtensionManager.REUSE_TYPES;

    public static ReuseResourceItemFactoryExtension ITEM_FACTORIES = new ReuseResourceItemFactoryExtension();
}
