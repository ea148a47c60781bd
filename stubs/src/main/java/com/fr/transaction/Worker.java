/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.transaction;

import com.fr.config.Configuration;

/**
 * A change to configurations, run as one transaction over its targets.
 */
public interface Worker {

    void run();

    Class<? extends Configuration>[] targets();
}
