/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui;

import com.fr.form.FormElementCaseProvider;

/**
 * A widget holding report cells.
 */
public interface ElementCaseEditorProvider {

    FormElementCaseProvider getElementCase();
}
