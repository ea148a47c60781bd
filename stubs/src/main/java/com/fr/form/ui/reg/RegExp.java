/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui.reg;

/**
 * A rule a typed value must follow; toRegText gives it as a regular expression.
 */
public abstract class RegExp {

    public abstract String toRegText();
}
