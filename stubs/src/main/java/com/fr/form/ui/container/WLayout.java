/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui.container;

import com.fr.form.ui.AbstractBorderStyleWidget;

public abstract class WLayout extends AbstractBorderStyleWidget {
}
