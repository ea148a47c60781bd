/*
 * Ties the inherited reportlet import analysis to the FVS entity type; only the key is overridden,
 * so all analysis behaviour comes from the parent class.
 */
package com.talmeria.plugin.app.reuse.core.biz.fvs.analyze;

import com.lorbenex.app.reuse.core.entity.type.BaseEntityType;
import com.lorbenex.app.reuse.fr.biz.analyze.ReportletImportAnalyzer;
import com.talmeria.plugin.app.reuse.core.biz.fvs.entity.FVSEntityType;

public class FVSImportAnalyzer extends ReportletImportAnalyzer {
    @Override
    public BaseEntityType<?> getKey() {
        return FVSEntityType.INSTANCE;
    }


}
