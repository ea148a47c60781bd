/*
 * Looks up the item factory registered under a resource type's extension key, and falls back to
 * one shared ReuseResourceItemFactoryImpl when nothing is registered.
 */
package com.lorbenex.resource.center.core.extension;

import com.lorbenex.app.reuse.core.entity.type.ReuseResourceType;
import com.lorbenex.app.reuse.core.extension.BaseExtension;
import com.lorbenex.resource.center.item.ReuseResourceItemFactory;
import com.lorbenex.resource.center.item.ReuseResourceItemFactoryImpl;

public class ReuseResourceItemFactoryExtension extends BaseExtension<ReuseResourceItemFactory> {

    private static final ReuseResourceItemFactory DEFAULT = new ReuseResourceItemFactoryImpl();

    /**
     * Never returns null: an unregistered key yields DEFAULT, the same instance for every type.
     */
    public ReuseResourceItemFactory get(ReuseResourceType reuseResourceType) {
        ReuseResourceItemFactory reuseResourceItemFactory = get(reuseResourceType.extensionKey());
        if (reuseResourceItemFactory == null) {
            return DEFAULT;
        }
        return reuseResourceItemFactory;
    }
}
