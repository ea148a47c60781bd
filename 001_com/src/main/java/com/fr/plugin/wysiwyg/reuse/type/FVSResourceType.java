/*
 * Singleton FVS resource type with folder "fvs" and extension "mfvs"; its focus-point value is 0.
 */
package com.fr.plugin.wysiwyg.reuse.type;

public class FVSResourceType extends BaseFVSResourceType {

    public static final FVSResourceType INSTANCE = new FVSResourceType();

    public FVSResourceType() {
        super(ResourceType.FVS);
    }

    @Override
    public int focusPointValue() {
        return 0;
    }
}
