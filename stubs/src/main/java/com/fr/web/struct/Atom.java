/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.struct;

/**
 * A piece of the web front end (script and style bundles) that the host can load.
 */
public interface Atom {
}
