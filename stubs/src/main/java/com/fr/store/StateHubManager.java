/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.store;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out the named state tables; the same name always gives the same table.
 */
public final class StateHubManager {

    private static final Map<String, StateHubService> SERVICES = new ConcurrentHashMap<String, StateHubService>();

    private StateHubManager() {
    }

    public static boolean isReady() {
        return true;
    }

    public static StateHubService applyForCleanableService(String name) {
        StateHubService service = SERVICES.get(name);
        if (service == null) {
            SERVICES.putIfAbsent(name, new StateHubService(name));
            service = SERVICES.get(name);
        }
        return service;
    }

    public static StateHubService applyForService(String name) {
        return applyForCleanableService(name);
    }
}
