/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui;
import com.fr.form.ui.concept.data.ValueInitializer;

/**
 * A widget that holds a value.
 */
public interface DataControl {

    ValueInitializer getWidgetValue();
}
