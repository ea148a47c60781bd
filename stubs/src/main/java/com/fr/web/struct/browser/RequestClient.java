/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.struct.browser;

/**
 * The browser a web resource is requested by.
 */
public interface RequestClient {
}
