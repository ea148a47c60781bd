/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui;

import com.fr.form.ui.concept.data.ValueInitializer;

/**
 * The starting value of a widget given as a plain value.
 */
public class WidgetValue extends ValueInitializer {

    public WidgetValue() {
    }

    public WidgetValue(Object value) {
        super(value);
    }
}
