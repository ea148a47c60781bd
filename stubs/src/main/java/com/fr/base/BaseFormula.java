/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base;


public class BaseFormula {
    public Object getResult() {
        return null;
    }

    public static Object createFormulaBuilder() {
        return null;
    }

    public Object getContent() {
        return null;
    }
}
