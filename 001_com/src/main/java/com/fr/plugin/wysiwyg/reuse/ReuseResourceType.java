package com.fr.plugin.wysiwyg.reuse;

import com.fr.plugin.wysiwyg.reuse.type.AppEncapsulationResourceType;
import com.fr.plugin.wysiwyg.reuse.type.BaseFVSResourceType;
import com.fr.plugin.wysiwyg.reuse.type.FVSResourceType;
import com.fr.plugin.wysiwyg.reuse.type.FreuseResourceType;
import com.fr.plugin.wysiwyg.reuse.type.ImageResourceType;
import com.fr.plugin.wysiwyg.reuse.type.UnknownResourceType;
import com.fr.plugin.wysiwyg.reuse.type.VideoResourceType;
import com.fr.stable.StringUtils;

/**
 * Each constant wraps a single INSTANCE of a resource center type. parseType matches by equality,
 * so the plain type an entity type registers for the same folder and suffix maps to it too.
 */
public enum ReuseResourceType {
    FVS(FVSResourceType.INSTANCE),
    F_WIDGET(FreuseResourceType.INSTANCE),
    IMAGE(ImageResourceType.INSTANCE),
    VIDEO(VideoResourceType.INSTANCE),
    APP(AppEncapsulationResourceType.INSTANCE),
    UNKNOWN(UnknownResourceType.INSTANCE);

    private final com.lorbenex.app.reuse.core.entity.type.ReuseResourceType type;

    ReuseResourceType(com.lorbenex.app.reuse.core.entity.type.ReuseResourceType type) {
        this.type = type;
    }

    public com.lorbenex.app.reuse.core.entity.type.ReuseResourceType getType() {
        return type;
    }

    /**
     * Compares against fileExt case-insensitively. Null, empty or unmatched input gives UNKNOWN.
     * If two types share an extension, declaration order decides which is returned.
     */
    public static ReuseResourceType parse(String o) {
        if (StringUtils.isEmpty(o)) {
            return UNKNOWN;
        }
        for (ReuseResourceType type : values()) {
            if (o.equalsIgnoreCase(type.getType().fileExt())) {
                return type;
            }
        }
        return UNKNOWN;
    }

    /**
     * Matches a type equal to a constant's (same folder and suffix); null or any other type gives
     * UNKNOWN.
     */
    public static ReuseResourceType parseType(com.lorbenex.app.reuse.core.entity.type.ReuseResourceType type) {
        for (ReuseResourceType resourceType : values()) {
            if (resourceType.getType().equals(type)) {
                return resourceType;
            }
        }
        return UNKNOWN;
    }

    /**
     * Case-sensitive suffix check, unlike parse. Null or empty names are always rejected.
     */
    public boolean accept(String fileName) {
        return StringUtils.isNotEmpty(fileName) && fileName.endsWith(fileSuffix());
    }

    public String fileExt() {
        return type.fileExt();
    }

    public String folderName() {
        return type.folderName();
    }

    public String fileSuffix() {
        return type.fileSuffix();
    }

    public int focusPointValue() {
        return BaseFVSResourceType.focusPointValue(type);
    }

}
