/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.script;

/**
 * Supplies variables and functions to a calculator; null means not known here.
 */
public interface NameSpace {

    Object getVariable(Object var, CalculatorProvider calculator);

    Function getMethod(Object var, CalculatorProvider calculator);
}
