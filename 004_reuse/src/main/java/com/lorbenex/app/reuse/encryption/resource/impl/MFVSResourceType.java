/*
 * Defines the resource type for files with the mfvs suffix. Such files sit in the fvs folder and
 * carry type code 13.
 */
package com.lorbenex.app.reuse.encryption.resource.impl;

import com.lorbenex.app.reuse.encryption.resource.BaseResourceType;

public class MFVSResourceType extends BaseResourceType {
    /**
     * Shared instance, so that reference comparisons of this type agree.
     */
    public static final MFVSResourceType INSTANCE = new MFVSResourceType();

    @Override
    public String suffix() {
        return "mfvs";
    }

    @Override
    public String folder() {
        return "fvs";
    }

    @Override
    public int type() {
        return 13;
    }

}
