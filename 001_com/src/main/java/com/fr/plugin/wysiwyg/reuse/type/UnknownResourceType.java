/*
 * Type for unrecognized resources, with an empty folder and extension "UNKNOWN". Its value of -1
 * matches the fallback that non-subclass types receive.
 */
package com.fr.plugin.wysiwyg.reuse.type;

public class UnknownResourceType extends BaseFVSResourceType {

    public static final UnknownResourceType INSTANCE = new UnknownResourceType();

    public UnknownResourceType() {
        super(ResourceType.UNKNOWN);
    }

    @Override
    public int focusPointValue() {
        return -1;
    }
}
