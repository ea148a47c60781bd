/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable;

/**
 * A formula: its text with the leading "=".
 */
public interface FormulaProvider {

    String getContent();
}
