/*
 * Singleton entity type for frm forms. It shares the fvs folder and the mfvs pack suffix with cpt
 * but uses the suffix frm and type 3.
 */
package com.lorbenex.app.reuse.fr.frm.entity;

import com.lorbenex.app.reuse.core.entity.type.BaseEntityType;

public class FRMEntityType extends BaseEntityType<String> {

    public static final FRMEntityType INSTANCE = new FRMEntityType();

    private FRMEntityType() {
    }

    @Override
    public String suffix() {
        return "frm";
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
        return 3;
    }

}
