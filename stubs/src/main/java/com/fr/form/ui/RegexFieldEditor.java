/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui;

/**
 * A text box whose value must match a rule.
 */
public class RegexFieldEditor extends TextEditor {
}
