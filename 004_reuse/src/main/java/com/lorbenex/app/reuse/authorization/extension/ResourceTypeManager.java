/*
 * Registry of resource types, kept in registration order and preloaded with MFVS then FVS. Each
 * lookup scans the set in that order and returns the first type whose suffix ends the path, whose
 * numeric code equals an int, or whose code matches a string. If nothing matches, the lookup
 * returns null. parseResourceType turns a null suffix match into ResourceNotSupportException.
 */
package com.lorbenex.app.reuse.authorization.extension;

import com.lorbenex.app.reuse.encryption.exception.ResourceNotSupportException;
import com.lorbenex.app.reuse.encryption.resource.BaseResourceType;
import com.lorbenex.app.reuse.encryption.resource.ReuseResourceType;
import com.lorbenex.app.reuse.encryption.resource.impl.FVSResourceType;
import com.lorbenex.app.reuse.encryption.resource.impl.MFVSResourceType;
import com.fr.stable.StringUtils;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ResourceTypeManager {

    /**
     * Insertion order decides the winner when one type's suffix is the tail of another's;
     * registering an equal type again is ignored.
     */
    private final Set<BaseResourceType> baseEntityTypes = new LinkedHashSet<>();

    public ResourceTypeManager() {
        // 基础资源类型
        register(MFVSResourceType.INSTANCE);
        register(FVSResourceType.INSTANCE);
    }

    public void register(BaseResourceType type) {
        baseEntityTypes.add(type);
    }

    public void unRegister(BaseResourceType type) {
        baseEntityTypes.remove(type);
    }

    public Collection<BaseResourceType> getAll() {
        // Returns the live set, so changes made through it alter the registry.
        return baseEntityTypes;
    }

    public BaseResourceType matchSuffix(String path) {
        for (BaseResourceType entityType : baseEntityTypes) {
            // A null or empty path never matches, so matchSuffix returns null for it.
            if (StringUtils.isNotEmpty(path) && path.endsWith(entityType.suffix())) {
                return entityType;
            }
        }
        return null;
    }

    public BaseResourceType matchType(int type) {
        for (BaseResourceType entityType : baseEntityTypes) {
            if (entityType.type() == type) {
                return entityType;
            }
        }
        return null;
    }

    public BaseResourceType matchTypeStr(String type) {
        for (BaseResourceType entityType : baseEntityTypes) {
            // Compares the decimal text of the code, ignoring case: "12" matches type 12, but "
            // 12" does not.
            if (String.valueOf(entityType.type()).equalsIgnoreCase(type)) {
                return entityType;
            }
        }
        return null;
    }

    @NotNull
    public ReuseResourceType parseResourceType(String filePath) {
        BaseResourceType type = matchSuffix(filePath);
        if (type == null) {
            throw new ResourceNotSupportException();
        }
        return type;
    }
}
