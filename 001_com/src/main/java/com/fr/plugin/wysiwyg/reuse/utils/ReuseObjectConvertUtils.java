/*
 * Converts between the plugin's ReuseResourceType and the library type of the same simple name.
 * parseType wraps a library type, and getType unwraps the plugin one.
 */
package com.fr.plugin.wysiwyg.reuse.utils;

import com.fr.plugin.wysiwyg.reuse.ReuseResourceType;

public class ReuseObjectConvertUtils {

    public static ReuseResourceType convertType(com.lorbenex.app.reuse.core.entity.type.ReuseResourceType reuseResourceType) {
        return ReuseResourceType.parseType(reuseResourceType);
    }

    public static com.lorbenex.app.reuse.core.entity.type.ReuseResourceType convertType(ReuseResourceType reuseResourceType) {
        return reuseResourceType.getType();
    }
}
