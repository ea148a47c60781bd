/*
 * Singleton video resource type with folder "video" and extension "mvid"; its focus-point value is
 * 3.
 */
package com.fr.plugin.wysiwyg.reuse.type;

public class VideoResourceType extends BaseFVSResourceType {

    public static final VideoResourceType INSTANCE = new VideoResourceType();

    public VideoResourceType() {
        super(ResourceType.VIDEO);
    }

    @Override
    public int focusPointValue() {
        return 3;
    }
}
