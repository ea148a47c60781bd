/*
 * Describes the FVS entity type as one shared instance, with file suffix "fvs", packed suffix
 * "mfvs" and type code 2.
 */
package com.talmeria.plugin.app.reuse.core.biz.fvs.entity;

import com.lorbenex.app.reuse.core.entity.type.BaseEntityType;

/**
 * FVS实体类型
 */
public class FVSEntityType extends BaseEntityType<String> {
    public static final FVSEntityType INSTANCE = new FVSEntityType();

    /**
     * Private, so INSTANCE is the only object.
     */
    private FVSEntityType() {
    }

    public String suffix() {
        return "fvs";
    }

    public String packSuffix() {
        return "mfvs";
    }

    @Override
    public int type() {
        return 2;
    }
}
