/*
 * Rewrites outdated purpose and type IDs stored on reuse resources to their current replacements.
 * The no-argument compatible() runs two passes, one over IMAGE items keyed by PURPOSE and one over
 * F_WIDGET items keyed by FVS_TYPE. Each pass walks every item of its type, looks up the item's
 * current value in a fixed old-to-new table, and writes the new value back into the item's info
 * XML with version 2.0. The public three-argument compatible() applies the same lookup to a single
 * item without saving, so a caller can check and fill a property map itself.
 */
package com.fr.plugin.wysiwyg.reuse.compatible;

import com.lorbenex.resource.center.item.ReuseResourceItem;
import com.fr.json.JSONArray;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.reuse.ReuseResourceInfoManager;
import com.fr.plugin.wysiwyg.reuse.ReuseResourceType;
import com.fr.plugin.wysiwyg.reuse.item.FVSReuseResourceItem;
import com.fr.stable.ArrayUtils;
import com.fr.third.org.apache.commons.lang3.time.StopWatch;

import java.util.HashMap;
import java.util.Map;

/**
 * 兼容图片/组件的代换id
 */
public class CompatibleImageAndWidgetFiltersHelper {

    /**
     * Maps each old ID to its replacement. No replacement value is itself a key, so one lookup is
     * final: an item moved from "FVS_chart-7" to "FVS_chart-14" no longer matches on a later run.
     */
    private static final Map<String, String> OLD_NEW_ID_MAP = new HashMap<>();

    static {
        OLD_NEW_ID_MAP.put("background-2", "background-1");
        OLD_NEW_ID_MAP.put("background-3", "background-1");
        OLD_NEW_ID_MAP.put("border-4", "background-4");
        OLD_NEW_ID_MAP.put("border-5", "background-5");
        OLD_NEW_ID_MAP.put("border-6", "background-6");
        OLD_NEW_ID_MAP.put("border-7", "decorator-29");
        OLD_NEW_ID_MAP.put("border-8", "background-8");
        OLD_NEW_ID_MAP.put("border-19", "decorator-14");
        OLD_NEW_ID_MAP.put("border-20", "background-30");
        OLD_NEW_ID_MAP.put("border-21", "background-6");

        OLD_NEW_ID_MAP.put("decorator-16", "decorator-18");
        OLD_NEW_ID_MAP.put("decorator-17", "decorator-18");

        OLD_NEW_ID_MAP.put("other-18", "background-31");

        OLD_NEW_ID_MAP.put("FVS_chart-2", "FVS_chart-1");
        OLD_NEW_ID_MAP.put("FVS_chart-6", "FVS_index_card-0");
        OLD_NEW_ID_MAP.put("FVS_chart-7", "FVS_chart-14");
        OLD_NEW_ID_MAP.put("FVS_chart-10", "FVS_chart-14");
        OLD_NEW_ID_MAP.put("FVS_chart-11", "FVS_index_card-0");
        OLD_NEW_ID_MAP.put("FVS_chart-13", "FVS_chart-14");
        OLD_NEW_ID_MAP.put("FVS_3d-15", "FVS_other-0");
        OLD_NEW_ID_MAP.put("FVS_3d-16", "FVS_other-0");
        OLD_NEW_ID_MAP.put("FVS_3d-17", "FVS_other-0");
        OLD_NEW_ID_MAP.put("FVS_word-18", "FVS_title-0");
        OLD_NEW_ID_MAP.put("FVS_word-19", "FVS_other-0");
        OLD_NEW_ID_MAP.put("FVS_word-20", "FVS_graph-0");
        OLD_NEW_ID_MAP.put("FVS_media-22", "FVS_other-0");
        OLD_NEW_ID_MAP.put("FVS_container-24", "FVS_container-0");
        OLD_NEW_ID_MAP.put("FVS_container-25", "FVS_container-0");
        OLD_NEW_ID_MAP.put("FVS_controller-26", "FVS_controller-0");
        OLD_NEW_ID_MAP.put("FVS_controller-27", "FVS_controller-0");
        OLD_NEW_ID_MAP.put("FVS_controller-28", "FVS_controller-0");
        OLD_NEW_ID_MAP.put("FVS_controller-29", "FVS_controller-0");
        OLD_NEW_ID_MAP.put("FVS_controller-30", "FVS_controller-0");
        OLD_NEW_ID_MAP.put("FVS_controller-31", "FVS_controller-0");
        OLD_NEW_ID_MAP.put("FVS_other-32", "FVS_other-0");
    }


    public static void compatible() {
        compatible(ReuseResourceType.IMAGE, FVSReuseResourceItem.PropertyKey.PURPOSE);
        compatible(ReuseResourceType.F_WIDGET, FVSReuseResourceItem.PropertyKey.FVS_TYPE);
    }


    private static void compatible(ReuseResourceType resourceType, FVSReuseResourceItem.PropertyKey propertyKey) {
        // One map serves the whole pass. "version" stays at "2.0", and the mapped property key is
        // overwritten for each matched item before that item is saved, so no item's value leaks
        // into the next save.
        final Map<String, String> props = new HashMap<>();
        props.put("version", "2.0");
        final StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        FineLoggerFactory.getLogger().info("start compatible {} reuse resources", resourceType);
        // Items whose value is not in the table are left untouched and are not written back.
        ReuseResourceInfoManager.traversalAllItem(resourceType, item -> {
            if (compatible(resourceType, item, props, propertyKey)) {
                // The item's group path is looked up by ID, so updateItemInfoXml rewrites the item
                // in the folder where it already lives.
                JSONArray groupPath = ReuseResourceInfoManager.getResourceItemGroupPath(item.getID());
                String[] groupPathArray = ArrayUtils.toStringArray(groupPath.getList().toArray());
                ReuseResourceInfoManager.updateItemInfoXml(resourceType, groupPathArray, item.getID(), props);
                FineLoggerFactory.getLogger().info("end compatible {} reuse resource: {}", resourceType, item.get(ReuseResourceItem.PropertyKey.NAME));
            }
        });
        FineLoggerFactory.getLogger().info("end compatible {} reuse resources, spend {}ms", resourceType.folderName(), stopWatch.getTime());
    }



    /**
     * Chooses the property that holds the ID for the given type: PURPOSE for IMAGE, FVS_TYPE for
     * F_WIDGET. Any other type returns false and leaves props unchanged.
     */
    public static boolean compatible(ReuseResourceType reuseResourceType, ReuseResourceItem item, Map<String, String> props) {
        if (reuseResourceType == ReuseResourceType.IMAGE) {
            return compatible(reuseResourceType, item, props, FVSReuseResourceItem.PropertyKey.PURPOSE);
        } else if (reuseResourceType == ReuseResourceType.F_WIDGET) {
            return compatible(reuseResourceType, item, props, FVSReuseResourceItem.PropertyKey.FVS_TYPE);
        }
        return false;
    }

    /**
     * Returns true and puts the replacement into props only when the item's value is a known old
     * ID. For example, an IMAGE whose purpose is "border-7" gets purpose "decorator-29". A value
     * that is absent, or already current, returns false.
     */
    private static boolean compatible(ReuseResourceType resourceType, ReuseResourceItem item, Map<String, String> props, FVSReuseResourceItem.PropertyKey propertyKey) {
        String propertyValue = item.get(propertyKey.getNameInXML());
        if (OLD_NEW_ID_MAP.containsKey(propertyValue)) {
            FineLoggerFactory.getLogger().info("start compatible {} reuse resource: {}, old {} is {}", resourceType, item.get(ReuseResourceItem.PropertyKey.NAME), propertyKey, propertyValue);
            props.put(propertyKey.getNameInXML(), OLD_NEW_ID_MAP.get(propertyValue));
            return true;
        }
        return false;
    }
}
