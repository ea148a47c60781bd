/*
 * Reuses the cpt exporter unchanged and only keys it to the frm entity type, so it is picked for
 * form entities.
 */
package com.lorbenex.app.reuse.fr.frm.biz;

import com.lorbenex.app.reuse.core.entity.type.BaseEntityType;
import com.lorbenex.app.reuse.fr.biz.CPTInnerExporter;
import com.lorbenex.app.reuse.fr.frm.entity.FRMEntityType;

public class FRMInnerExporter extends CPTInnerExporter {

    @Override
    public BaseEntityType<?> getKey() {
        return  FRMEntityType.INSTANCE;
    }
}
