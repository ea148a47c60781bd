/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.cell.cellattr.highlight;

/**
 * What a conditional format does to a cell.
 */
public interface HighlightAction {
}
