/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui.container;

/**
 * The absolute layout that is the body of a form.
 */
public class WAbsoluteBodyLayout extends WAbsoluteLayout {
}
