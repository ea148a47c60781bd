/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.web;

/**
 * Marker of the host's web server module: classes relevant to it only run when the server runs.
 */
public abstract class ServerActivator {
}
