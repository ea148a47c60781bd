/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui.mobile.radiogroup;

import com.fr.form.ui.mobile.MobileStyle;

public class CapsuleMobileStyle extends MobileStyle {
}
