/*
 * Singleton entity type for cpt templates: files ending in cpt, kept under the fvs folder, packed
 * with the mfvs suffix, and given numeric type 1.
 */
package com.lorbenex.app.reuse.fr.entity;

import com.lorbenex.app.reuse.core.entity.type.BaseEntityType;

public class CPTEntityType extends BaseEntityType<String> {

    public static final CPTEntityType INSTANCE = new CPTEntityType();

    private CPTEntityType() {
    }

    @Override
    public String suffix() {
        return "cpt";
    }

    @Override
    public String folder() {
        return "fvs";
    }

    @Override
    public String packSuffix() {
        return "mfvs";
    }

    @Override
    public int type() {
        return 1;
    }

}
