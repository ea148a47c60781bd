/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui;

/**
 * A widget standing for another, the real one.
 */
public interface WidgetWrapper {

    Widget getRealWidget();

    void setRealWidget(Widget realWidget);
}
