/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.general.fineimage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The images kept by id.
 */
public class FineImageUtils {

    private static final Map<String, byte[]> IMAGES = new ConcurrentHashMap<>();

    private FineImageUtils() {
    }

    public static void putImage(String imageId, byte[] data) {
        IMAGES.put(imageId, data);
    }

    public static byte[] getImage(String imageId) {
        return imageId == null ? null : IMAGES.get(imageId);
    }

    public static boolean containImage(String imageId) {
        return imageId != null && IMAGES.containsKey(imageId);
    }
}
