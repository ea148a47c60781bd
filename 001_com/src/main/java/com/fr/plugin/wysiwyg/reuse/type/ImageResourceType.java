/*
 * Singleton image resource type with folder "image" and extension "mimg"; its focus-point value is
 * 2.
 */
package com.fr.plugin.wysiwyg.reuse.type;

public class ImageResourceType extends BaseFVSResourceType {

    public static final ImageResourceType INSTANCE = new ImageResourceType();

    public ImageResourceType() {
        super(ResourceType.IMAGE);
    }

    @Override
    public int focusPointValue() {
        return 2;
    }
}
