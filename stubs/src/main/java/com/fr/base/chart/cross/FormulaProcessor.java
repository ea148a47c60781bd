/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.chart.cross;

/** Visits the formulas a chart holds, for calculating them or for collecting what they depend on. */
public abstract class FormulaProcessor {

    public enum Type {
        CALCULATE, DEPENDENCE
    }

    public abstract void dealWith(Object formula);

    public Type getType() {
        return Type.CALCULATE;
    }
}
