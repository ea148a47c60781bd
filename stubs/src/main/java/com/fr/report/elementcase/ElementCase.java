/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.elementcase;

/** A grid of cells: the body of a report sheet. */
public interface ElementCase {
}
