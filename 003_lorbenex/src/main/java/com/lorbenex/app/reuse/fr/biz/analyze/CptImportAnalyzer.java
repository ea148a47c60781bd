/*
 * Import analyzer for cpt templates; the inherited accept matches entities whose type resolves to
 * CPTEntityType.INSTANCE.
 */
package com.lorbenex.app.reuse.fr.biz.analyze;

import com.lorbenex.app.reuse.core.entity.type.BaseEntityType;
import com.lorbenex.app.reuse.fr.entity.CPTEntityType;

public class CptImportAnalyzer extends ReportletImportAnalyzer {

    @Override
    public BaseEntityType<?> getKey() {
        return CPTEntityType.INSTANCE;
    }
}
