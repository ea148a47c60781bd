/*
 * Singleton widget resource type with folder "freuse" and extension "mfreu"; its focus-point value
 * is 1.
 */
package com.fr.plugin.wysiwyg.reuse.type;

public class FreuseResourceType extends BaseFVSResourceType {

    public static final FreuseResourceType INSTANCE = new FreuseResourceType();

    public FreuseResourceType() {
        super(ResourceType.F_WIDGET);
    }

    @Override
    public int focusPointValue() {
        return 1;
    }
}
