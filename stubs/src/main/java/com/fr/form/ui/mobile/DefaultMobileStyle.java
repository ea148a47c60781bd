/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui.mobile;

public class DefaultMobileStyle extends MobileStyle {
}
