/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.script;

/**
 * A name space that knows nothing unless a subclass says so.
 */
public abstract class AbstractNameSpace implements NameSpace {

    @Override
    public Object getVariable(Object var, CalculatorProvider calculator) {
        return null;
    }

    @Override
    public Function getMethod(Object var, CalculatorProvider calculator) {
        return null;
    }
}
