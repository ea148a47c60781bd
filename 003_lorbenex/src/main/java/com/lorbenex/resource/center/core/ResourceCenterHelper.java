/*
 * Builds a fresh property map that records who created a resource item and when, keyed by the item
 * property names used in XML.
 */
package com.lorbenex.resource.center.core;

import com.lorbenex.resource.center.core.extension.ResourceCenterExtensions;
import com.lorbenex.resource.center.item.ReuseResourceItem;

import java.util.HashMap;
import java.util.Map;

public class ResourceCenterHelper {

    /**
     * 新建 创建者和创建时间的 props
     */
    public static Map<String, String> propsWithCreator() {
        Map<String, String> props = new HashMap<>();
        // Reads the creator from the REUSE_ENV extension, which must be registered before this
        // runs.
        props.put(ReuseResourceItem.PropertyKey.CREATOR.getNameInXML(), ResourceCenterExtensions.REUSE_ENV.get().getCreator());
        // Stores the creation time as a decimal string of epoch milliseconds.
        props.put(ReuseResourceItem.PropertyKey.CREATE_TIME.getNameInXML(), String.valueOf(System.currentTimeMillis()));
        return props;
    }
}
