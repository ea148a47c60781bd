/*
 * Uses the entity type's key as the registry key, so points with the same type replace each other.
 */
package com.lorbenex.app.reuse.core.extension;

import com.lorbenex.app.reuse.core.entity.type.BaseEntityType;

public interface BizExtensionPoint extends ExtensionPoint {

    BaseEntityType<?> getKey();

    @Override
    default String extensionKey() {
        return getKey().key();
    }
}
