/*
 * Pastes an in-memory image by encoding it in its own format and writing the bytes into the
 * current template's edit cache under targetWidgetID.
 */
package com.fr.plugin.wysiwyg.clipboard.impl;

import com.fr.general.ImageWithSuffix;
import com.fr.plugin.wysiwyg.DesignerUtils;
import com.fr.plugin.wysiwyg.clipboard.DuchampResource;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.plugin.wysiwyg.report.JDuchamp;
import com.fr.stable.ImageUtils;
import com.fr.stable.StringUtils;

import java.io.ByteArrayOutputStream;
import java.util.Map;

public class ImageResourceFromMemory implements DuchampResource {
    private final String id;
    private final ImageWithSuffix image;

    public ImageResourceFromMemory(String id, ImageWithSuffix image) {
        this.id = id;
        this.image = image;
    }

    @Override
    public boolean copy(String tplCachePath, String targetWidgetID, Map<String, String> widgetRelateMap) {
        JDuchamp current = DesignerUtils.getCurrentJDuchamp();
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // The image is encoded into a byte buffer first, so the cache gets the whole file in one
        // write.
        ImageUtils.writeImage(image.getImage(), image.getFormat(), outputStream);
        DuchampIO.EDIT_CACHE.write(current.getTarget().getTplPath(), targetWidgetID, outputStream.toByteArray());
        // Always reports success; this method has no failure path that returns false.
        return true;
    }

    @Override
    public String getDuchampResourceName() {
        // This resource has no display name, so an empty string is returned.
        return StringUtils.EMPTY;
    }
}
