/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.fun;

/**
 * An object a plug-in provides to a host extension point; its mark tells one provider from
 * another.
 */
public interface Provider {

    default String mark4Provider() {
        return getClass().getName();
    }

    default int currentAPILevel() {
        return 0;
    }
}
