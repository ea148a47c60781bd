/*
 * Describes a kind of reusable resource by folder, file extension and store type, and looks types
 * up in the ExtensionManager.REUSE_TYPES registry. accept matches full file names by extension,
 * parse matches a bare extension, and the two array getters split the registry by store type.
 * UNKNOWN is the result when parse finds nothing.
 */
package com.lorbenex.app.reuse.core.entity.type;

import com.lorbenex.app.reuse.core.extension.ExtensionPoint;
import com.lorbenex.app.reuse.core.extension.impl.ExtensionManager;
import com.fr.stable.StringUtils;

import java.util.Objects;

/**
 * 复用资源分类
 */
public class ReuseResourceType implements ExtensionPoint {

    /**
     * Returned by parse for empty or unmatched input instead of null.
     */
    public static final ReuseResourceType UNKNOWN = new ReuseResourceType("unknown", "unknown");

    private final String folder;

    private final String suffix;

    private final String storeType;

    public ReuseResourceType(String folder, String suffix) {
        this.folder = folder;
        this.suffix = suffix;
        // Types built with two arguments count as file-stored, so they appear in
        // getFileResourceTypes.
        this.storeType = "file";
    }

    public ReuseResourceType(String folder, String suffix, String storeType) {
        this.folder = folder;
        this.suffix = suffix;
        this.storeType = storeType;
    }

    public String folderName() {
        return this.folder;
    }

    public String fileExt() {
        return this.suffix;
    }

    public String fileSuffix() {
        return "." + this.fileExt();
    }

    /**
     * Case-sensitive match on the dotted extension. With suffix "xyz", "a.xyz" is accepted, but
     * "a.XYZ" and "axyz" are not; empty names are rejected.
     */
    public boolean accept(String fileFullName) {
        return StringUtils.isNotEmpty(fileFullName) && fileFullName.endsWith(fileSuffix());
    }

    @Override
    public String extensionKey() {
        return this.fileExt();
    }

    /**
     * storeType and the class are left out, so types differing only in store type are equal, and a
     * subtype is the same type as the plain one an entity type registers for its folder and suffix.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ReuseResourceType)) {
            return false;
        }
        ReuseResourceType reuseType = (ReuseResourceType) o;
        return Objects.equals(suffix, reuseType.suffix) && Objects.equals(folder, reuseType.folder);
    }

    @Override
    public int hashCode() {
        return Objects.hash(suffix, folder);
    }

    public static boolean isReuseFile(String fileFullName) {
        if (StringUtils.isEmpty(fileFullName)) {
            return false;
        }
        // The loop stops at the first registered type whose accept() matches.
        for (ReuseResourceType type : ExtensionManager.REUSE_TYPES.getAll()) {
            if (type.accept(fileFullName)) {
                return true;
            }
        }
        return false;
    }

    public static ReuseResourceType parse(String fileFullName) {
        if (StringUtils.isEmpty(fileFullName)) {
            return UNKNOWN;
        }
        for (ReuseResourceType type : ExtensionManager.REUSE_TYPES.getAll()) {
            // Compares the whole argument with the suffix, ignoring case, so "XYZ" finds a type
            // with suffix "xyz" while "a.xyz" does not.
            if (fileFullName.equalsIgnoreCase(type.suffix)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public static ReuseResourceType[] getFileResourceTypes() {
        // Store type is compared ignoring case; a type whose store type is neither "file" nor "db"
        // appears in neither array.
        return ExtensionManager.REUSE_TYPES.getAll().stream().filter(reuseResourceType -> "file".equalsIgnoreCase(reuseResourceType.storeType)).toArray(ReuseResourceType[]::new);
    }

    public static ReuseResourceType[] getDBResourceTypes() {
        return ExtensionManager.REUSE_TYPES.getAll().stream().filter(reuseResourceType -> "db".equalsIgnoreCase(reuseResourceType.storeType)).toArray(ReuseResourceType[]::new);
    }

}
