/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.chart.cross;


public class FormulaProcessor {
    public void dealWith(com.fr.base.BaseFormula arg0) {
    }

    public Object getType() {
        return null;
    }

    public static Object Type;
}
