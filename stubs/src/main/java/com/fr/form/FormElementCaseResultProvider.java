/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form;

/**
 * The computed result of a report widget of a form.
 */
public interface FormElementCaseResultProvider {
}
