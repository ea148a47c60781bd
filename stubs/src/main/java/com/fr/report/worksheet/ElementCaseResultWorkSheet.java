/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.worksheet;

import com.fr.form.FormElementCaseResultProvider;

/** The computed result of a report block, held until destroyed. */
public abstract class ElementCaseResultWorkSheet implements FormElementCaseResultProvider {

    private volatile boolean destroyed;

    /** Frees what the result holds; it is not used afterwards. */
    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
