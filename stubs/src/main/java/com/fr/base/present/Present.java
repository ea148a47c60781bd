/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.present;

/**
 * How a cell shows its value.
 */
public interface Present {
}
