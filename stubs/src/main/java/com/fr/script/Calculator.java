/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.script;


public class Calculator extends com.fr.stable.script.CalculatorProvider {
    public static com.fr.script.Calculator createCalculator() {
        return new com.fr.script.Calculator();
    }

    public void setAttribute(Object arg0, com.fr.data.TableDataSource arg1) {
    }
}
