/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base;

/** How text in a cell is broken into lines. */
public interface AutoChangeLineProvider {
}
