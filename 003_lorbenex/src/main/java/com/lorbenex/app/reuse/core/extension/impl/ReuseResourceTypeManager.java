/*
 * Set of reuse resource types, filled by EntityTypeManager.register; equal types collapse to one.
 * getAll returns the set itself rather than a copy, so later registrations show through it.
 */
package com.lorbenex.app.reuse.core.extension.impl;

import com.lorbenex.app.reuse.core.entity.type.ReuseResourceType;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class ReuseResourceTypeManager {

    private final Set<ReuseResourceType> reuseResourceTypes = new HashSet<>();

    public Collection<ReuseResourceType> getAll() {
        return reuseResourceTypes;
    }

    public void register(ReuseResourceType type) {
        this.reuseResourceTypes.add(type);
    }

    public void unRegister(ReuseResourceType type) {
        this.reuseResourceTypes.remove(type);
    }
}
