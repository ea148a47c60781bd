/*
 * Reuses reportlet import analysis as it is, registered under the frm entity type key so that it
 * serves form templates.
 */
package com.lorbenex.app.reuse.fr.frm.biz.analyze;

import com.lorbenex.app.reuse.core.entity.type.BaseEntityType;
import com.lorbenex.app.reuse.fr.biz.analyze.ReportletImportAnalyzer;
import com.lorbenex.app.reuse.fr.frm.entity.FRMEntityType;

public class FrmImportAnalyzer extends ReportletImportAnalyzer {

    @Override
    public BaseEntityType<?> getKey() {
        return FRMEntityType.INSTANCE;
    }
}
