/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.fun.impl;

/** Names the controller classes a plug-in mounts on the decision platform. */
public abstract class AbstractControllerRegisterProvider {

    public Class<?>[] getControllers() {
        return new Class<?>[0];
    }
}
