/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.parameter;

import com.fr.form.ui.Widget;

/**
 * The parameter panel of a report.
 */
public interface ParameterUI {

    Widget[] getAllWidgets();
}
