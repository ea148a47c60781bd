/*
 * Defines the resource type for files with the fvs suffix. Such files sit in the template folder
 * and carry type code 2.
 */
package com.lorbenex.app.reuse.encryption.resource.impl;

import com.lorbenex.app.reuse.encryption.resource.BaseResourceType;

public class FVSResourceType extends BaseResourceType {
    /**
     * Shared instance, so that reference comparisons of this type agree.
     */
    public static final FVSResourceType INSTANCE = new FVSResourceType();

    @Override
    public String suffix() {
        return "fvs";
    }

    @Override
    public String folder() {
        return "template";
    }

    @Override
    public int type() {
        return 2;
    }
}
