/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui.widget;

import com.fr.form.ui.Widget;

public class CRBoundsWidget extends Widget {
}
