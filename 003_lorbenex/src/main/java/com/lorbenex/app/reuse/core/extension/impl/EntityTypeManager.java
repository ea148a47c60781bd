/*
 * Registry of entity types with lookups by path suffix, by int type and by that int written as a
 * string. register also adds the type's reuse resource type to ExtensionManager.REUSE_TYPES;
 * unRegister changes only this set.
 */
package com.lorbenex.app.reuse.core.extension.impl;

import com.lorbenex.app.reuse.core.entity.type.BaseEntityType;
import com.fr.stable.StringUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class EntityTypeManager {

    /**
     * HashSet order is unspecified, so when several types match, the match methods may return any
     * one of them. getAll returns this set itself.
     */
    private final Set<BaseEntityType<?>> baseEntityTypes = new HashSet<>();

    public void register(BaseEntityType<?> type) {
        baseEntityTypes.add(type);
        ExtensionManager.REUSE_TYPES.register(type.reuseResourceType());
    }

    public void unRegister(BaseEntityType<?> type) {
        baseEntityTypes.remove(type);
    }

    public Collection<BaseEntityType<?>> getAll() {
        return baseEntityTypes;
    }

    /**
     * A null or empty path returns null. For example, "a/b.xyz" matches a type with suffix ".xyz"
     * and also one with suffix "z".
     */
    public BaseEntityType<?> matchSuffix(String path) {
        for (BaseEntityType<?> entityType : baseEntityTypes) {
            if (StringUtils.isNotEmpty(path) && path.endsWith(entityType.suffix())) {
                return entityType;
            }
        }
        return null;
    }

    public BaseEntityType<?> matchType(int type) {
        for (BaseEntityType<?> entityType : baseEntityTypes) {
            if (entityType.type() == type) {
                return entityType;
            }
        }
        return null;
    }

    /**
     * Compares the decimal form of type() to the string, so "12" matches type 12 while " 12" does
     * not.
     */
    public BaseEntityType<?> matchTypeStr(String type) {
        for (BaseEntityType<?> entityType : baseEntityTypes) {
            if(String.valueOf(entityType.type()).equalsIgnoreCase(type)) {
                return entityType;
            }
        }
        return null;
    }
}
