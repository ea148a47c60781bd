/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.os.support;

import com.fr.log.FineLoggerFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Runs actions only where the operating system supports their feature; keeps the per-OS actions. */
public class OSSupportCenter {

    private static final Map<Class<?>, OSBasedAction> ACTIONS = new ConcurrentHashMap<>();

    private OSSupportCenter() {
    }

    /** Runs the action when the feature is supported here. */
    public static void buildAction(OSBasedAction action, com.fr.design.os.impl.SupportOSImpl feature) {
        if (feature == null || feature.support()) {
            action.execute();
        }
    }

    public static void registerAction(Class<? extends OSBasedAction> type, OSBasedAction action) {
        ACTIONS.put(type, action);
    }

    /** The registered action of the type, or a new one made by its no-argument constructor. */
    public static OSBasedAction getAction(Class<? extends OSBasedAction> type) {
        return ACTIONS.computeIfAbsent(type, t -> {
            try {
                return type.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
                return objects -> { };
            }
        });
    }
}
