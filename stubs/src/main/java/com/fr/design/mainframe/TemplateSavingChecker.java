/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe;

import com.fr.design.file.HistoryTemplateListCache;

/**
 * Checks that no opened template has unsaved changes.
 */
public final class TemplateSavingChecker {

    private TemplateSavingChecker() {
    }

    public static boolean check() {
        for (JTemplate<?, ?> template : HistoryTemplateListCache.getInstance().getHistoryList()) {
            if (!template.isALLSaved()) {
                return false;
            }
        }
        return true;
    }
}
