/*
 * Holds the key that CPTInnerImporter uses to fetch the ReportletMappings from the import
 * analysis; the key is built from that class's full name.
 */
package com.lorbenex.app.reuse.fr;

import com.lorbenex.app.reuse.core.biz.analyze.BizImportAnalysis;
import com.lorbenex.app.reuse.fr.biz.ReportletMappings;

public class FRReuseConstants {

    public static class ImportAnalysisConstants {
        public static final BizImportAnalysis.BizImportAnalysisKey<ReportletMappings> REPORTLET_MAPPING_KEY =
                new BizImportAnalysis.BizImportAnalysisKey<>(ReportletMappings.class.getName());

    }

}
