/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.cell.cellattr.highlight;

/**
 * A conditional format of a cell.
 */
public interface Highlight {
}
