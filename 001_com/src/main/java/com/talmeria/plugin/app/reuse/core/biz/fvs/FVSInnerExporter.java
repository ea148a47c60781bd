/*
 * Plugs the FVS entity type into the inherited template exporter; only the key is overridden, so
 * all export work stays in the parent class.
 */
package com.talmeria.plugin.app.reuse.core.biz.fvs;

import com.lorbenex.app.reuse.core.entity.type.BaseEntityType;
import com.lorbenex.app.reuse.fr.biz.CPTInnerExporter;
import com.talmeria.plugin.app.reuse.core.biz.fvs.entity.FVSEntityType;

public class FVSInnerExporter extends CPTInnerExporter {

    @Override
    public BaseEntityType<?> getKey() {
        return FVSEntityType.INSTANCE;
    }
}
