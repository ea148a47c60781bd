/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.worksheet;

import com.fr.form.FormElementCaseProvider;

public class FormElementCase implements FormElementCaseProvider {
}
