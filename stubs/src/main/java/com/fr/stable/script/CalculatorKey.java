/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.script;

/** A key of a calculator attribute, known by its name. */
public final class CalculatorKey {

    private final String name;

    private CalculatorKey(String name) {
        this.name = name;
    }

    public static CalculatorKey createKey(String name) {
        return new CalculatorKey(name);
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalculatorKey && ((CalculatorKey) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
