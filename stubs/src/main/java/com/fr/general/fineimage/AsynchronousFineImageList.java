/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.general.fineimage;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects, for the current thread, the ids of the images referenced while something is read.
 */
public class AsynchronousFineImageList {

    private static final ThreadLocal<List<String>> IDS = new ThreadLocal<>();

    private AsynchronousFineImageList() {
    }

    public static void init() {
        IDS.set(new ArrayList<String>());
    }

    public static void add(String imageId) {
        List<String> ids = IDS.get();
        if (ids != null && imageId != null && !ids.contains(imageId)) {
            ids.add(imageId);
        }
    }

    /**
     * The ids collected since init, or null when collection was not started.
     */
    public static List<String> flush() {
        List<String> ids = IDS.get();
        return ids == null ? null : new ArrayList<>(ids);
    }

    public static void remove() {
        IDS.remove();
    }
}
