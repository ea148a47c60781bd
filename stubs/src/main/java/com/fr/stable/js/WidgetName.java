/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.js;

/** The name of a widget as scripts see it. */
public class WidgetName {

    private final String name;

    public WidgetName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WidgetName && java.util.Objects.equals(name, ((WidgetName) o).name);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
