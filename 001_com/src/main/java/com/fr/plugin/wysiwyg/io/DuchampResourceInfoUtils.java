/*
 * Reads, edits and serialises a ResourceInfo, whose items map is keyed by resource name.
 * convertResourceInfoList parses UTF-8 JSON bytes into that object, the other methods add, update
 * or remove items in memory, and convertResourceInfo turns the result back into UTF-8 JSON bytes.
 * A video resource is paired with a cover image named after it, so creation and deletion handle
 * both entries. Replacing a sub-resource deletes the replaced file through DuchampIO.EDIT_CACHE.
 */
package com.fr.plugin.wysiwyg.io;

import com.fr.json.JSONObject;
import com.fr.json.revise.EmbedJson;
import com.fr.plugin.wysiwyg.resource.ResourceInfo;
import com.fr.plugin.wysiwyg.resource.ResourceItem;
import com.fr.plugin.wysiwyg.resource.ResourceType;
import com.fr.stable.StringUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DuchampResourceInfoUtils {

    public static Iterator<ResourceItem> getResourceItemIterator(ResourceInfo resourceInfo) {
        return resourceInfo.getItems().values().iterator();
    }

    public static void writeResourceItem(ResourceInfo resourceInfo, ResourceItem item) {
        resourceInfo.getItems().put(item.getName(), item);
    }

    /**
     * The update methods assume resourceName is already present in the items map, and they change
     * that stored item in place.
     */
    public static void updateSlice(ResourceInfo resourceInfo, String resourceName, List<Double> slice) {
        ResourceItem item = resourceInfo.getItems().get(resourceName);
        item.setSlice(slice);
    }

    public static void updateDuration(ResourceInfo resourceInfo, String resourceName, double duration) {
        ResourceItem item = resourceInfo.getItems().get(resourceName);
        item.setDuration(duration);
    }

    public static void updateMetadata(ResourceInfo resourceInfo, String resourceName, String metadata) {
        ResourceItem item = resourceInfo.getItems().get(resourceName);
        item.setMetaData(metadata);
    }

    public static void updateSubResource(ResourceInfo resourceInfo, String resourceName, String key, String subResource, String tplPath) {
        ResourceItem item = resourceInfo.getItems().get(resourceName);
        Map<String, String> subResources = item.getSubResources();
        String existResource = subResources.get(key);
        // The previous file is deleted from the template at tplPath only when it is non-empty and
        // differs from the new value, so putting the same name again keeps its file.
        if (StringUtils.isNotEmpty(existResource) && !StringUtils.equals(existResource, subResource)) {
            DuchampIO.EDIT_CACHE.delete(tplPath, existResource);
        }
        subResources.put(key, subResource);
    }

    public static void deleteResourceItem(ResourceInfo resourceInfo, String resourceName, String type) {
        resourceInfo.getItems().remove(resourceName);
        ResourceType resourceType = ResourceType.parse(type);
        // Removing a video also removes its cover image entry, whose name comes from
        // getImageNameFromVideoName.
        if (resourceType == ResourceType.VIDEO) {
            resourceInfo.getItems().remove(getImageNameFromVideoName(resourceName));
        }
    }

    /**
     * Replaces everything after the last dot, so "clip.v1.mp4" becomes "clip.v1.png"; a name
     * without a dot makes substring throw.
     */
    public static String getImageNameFromVideoName(String name) {
        return name.substring(0, name.lastIndexOf(".")) + ".png";
    }

    public static ResourceInfo convertResourceInfoList(byte[] data) {
        try {
            String dataText = new String(data, StandardCharsets.UTF_8);
            // Empty input yields a fresh ResourceInfo instead of a parse error, and any other
            // failure is rethrown unchecked.
            if (StringUtils.isEmpty(dataText)) {
                return new ResourceInfo();
            }
            return EmbedJson.MAPPER.readValue(dataText, ResourceInfo.class);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static byte[] convertResourceInfo(ResourceInfo resourceInfo) {
        try {
            JSONObject jsonObject = JSONObject.mapFrom(resourceInfo);

            return jsonObject.toString().getBytes(StandardCharsets.UTF_8);

        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public static void createResourceItem(ResourceInfo resourceInfo, String resourceName, String resourceType, JSONObject resourceJo) {
        ResourceType type = ResourceType.parse(resourceType);
        ResourceItem resourceItem = createResourceItem(resourceName, resourceType, type, resourceJo);
        // A video cover image is not stored as its own item; only its duration is copied onto the
        // video item named by videoName, which must already exist.
        if (type == ResourceType.VIDEO_IMAGE) {
            String videoName = resourceJo.optString("videoName");
            updateDuration(resourceInfo, videoName, resourceItem.getDuration());
        } else {
            writeResourceItem(resourceInfo, resourceItem);
        }
    }

    /**
     * Every new item gets column 2. The type decides which field of resourceJo is read, and any
     * other type carries only name, type and column.
     */
    private static ResourceItem createResourceItem(String resourceName, String resourceType, ResourceType type, JSONObject resourceJo) {
        ResourceItem item = new ResourceItem();
        item.setName(resourceName);
        item.setType(resourceType);
        item.setColumn(2);
        switch (type) {
            case WIDGET:
            case IMAGE:
            case STORY:
                String stringSlice = resourceJo.optString("imageSlice");
                List<Double> slice = slice(stringSlice);
                item.setSlice(slice);
                break;
            case VIDEO_IMAGE:
                double duration = resourceJo.optDouble("duration");
                item.setDuration(duration);
                break;
            case MODEL:
                String metadata = resourceJo.optString("metadata");
                item.setMetaData(metadata);
                break;
            default:
                break;
        }
        return item;
    }

    /**
     * Splits on single spaces, so "0 0 120.5 80" gives [0.0, 0.0, 120.5, 80.0]. Empty input gives
     * an empty list, and a doubled space or a non-number throws NumberFormatException.
     */
    public static List<Double> slice(String stringSlice) {
        List<Double> slice = new ArrayList<>();
        if (StringUtils.isEmpty(stringSlice)) {
            return slice;
        }
        String[] temp = stringSlice.split(" ");
        for (String str : temp) {
            slice.add(Double.parseDouble(str));
        }
        return slice;
    }
}
