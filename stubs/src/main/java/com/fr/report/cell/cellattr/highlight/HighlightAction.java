/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.cell.cellattr.highlight;

/**
 * What a conditional format does to a cell.
 */
public interface HighlightAction {

    /** The parameters the action's settings refer to; an action with a formula gives those of the formula. */
    default String[] dependence(com.fr.stable.script.CalculatorProvider calculator) {
        return new String[0];
    }
}
