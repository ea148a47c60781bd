/*
 * Analyzes one aspect of a template from a shared context.
 */
package com.lorbenex.app.reuse.fr.biz.analyze;

public interface SingleItemAnalyzer<RESULT> {

    RESULT analyse(BizAnalysisContext context);
}
