/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.act;

/**
 * A widget that produces data of its own (its options), served through a data outlet.
 */
public interface Producer {
}
