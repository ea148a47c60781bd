/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.function;

/**
 * The formula function MAP; the plug-in only refers to it by name.
 */
public class MAP {
}
