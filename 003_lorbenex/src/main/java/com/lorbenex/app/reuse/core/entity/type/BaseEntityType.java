/*
 * Supplies defaults for entity types: folder equals suffix(), register adds the type to
 * ExtensionManager.ENTITY_TYPES, and reuseResourceType builds a new ReuseResourceType from
 * folder() and packSuffix() on each call.
 */
package com.lorbenex.app.reuse.core.entity.type;

import com.lorbenex.app.reuse.core.extension.impl.ExtensionManager;

public abstract class BaseEntityType<T> implements EntityType<T> {

    @Override
    public String folder() {
        return suffix();
    }

    @Override
    public void register() {
        ExtensionManager.ENTITY_TYPES.register(this);
    }

    @Override
    public ReuseResourceType reuseResourceType() {
        return new ReuseResourceType(folder(), packSuffix());
    }


}
