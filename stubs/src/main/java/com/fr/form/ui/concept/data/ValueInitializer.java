/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui.concept.data;

/**
 * The starting value of a widget: a plain value, a formula or a data binding.
 */
public class ValueInitializer {

    private Object value;

    public ValueInitializer() {
    }

    public ValueInitializer(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
