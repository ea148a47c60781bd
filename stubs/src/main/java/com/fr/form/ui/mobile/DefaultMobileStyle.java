/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui.mobile;

/**
 * The look a widget has on a phone when nothing was set.
 */
public class DefaultMobileStyle extends MobileStyle {
}
