/*
 * Wraps one named object that a plugin module injects, storing its class, plugin id and owning
 * module. create builds an instance through a creator and swaps in the shared NULL placeholder on
 * any Throwable. mount and demount pass the instance to the module's agent and keep
 * AppSharePluginRuntime in step, adding after a mount and removing after a demount.
 */
package com.talmeria.plugin.app.reuse.prepare.injection;

import com.fr.log.FineLoggerFactory;
import com.fr.plugin.injectable.PluginModule;
import com.fr.plugin.injectable.PluginSingleInjection;

import java.util.Collections;
import java.util.Map;
import java.util.Optional;

/**
 * com.fr.plugin.injectable.PluginSingleInjection
 */
public class AppShareInjection implements PluginSingleInjection {

    private final String name;

    private final Object object;

    private final Class<?> objectClass;

    private final String pluginID;

    private final PluginModule pluginModule;

    /**
     * No code in this class assigns another map, so getAttribute(key) returns null and
     * getAttribute(key, default) returns the default.
     */
    private Map<String, String> attributes = Collections.emptyMap();

    /**
     * Placeholder with a blank name and a null module. mount and demount compare against it by
     * identity and return at once.
     */
    public static final AppShareInjection NULL = new AppShareInjection("", new Object(), "", null);

    public AppShareInjection(String name, Object object, String pluginID, PluginModule pluginModule) {
        this.name = name;
        this.object = object;
        // Calls getClass on the object, so a null object throws here; when this happens inside
        // create, the caller receives NULL instead.
        this.objectClass = object.getClass();
        this.pluginID = pluginID;
        this.pluginModule = pluginModule;
    }

    public static AppShareInjection create(AppShareInjectionCreator creator) {
        try {
            // Catching Throwable also covers Errors, such as a class that fails to load while the
            // creator runs.
            return creator.create();
        } catch (Throwable throwable) {
            return NULL;
        }
    }

    public PluginModule getPluginModule() {
        return pluginModule;
    }

    public void mount() {
        try {
            if (this == NULL) {
                return;
            }
            // When getAgent returns null, nothing happens and the runtime is not updated.
            // agent.mount runs before the runtime add, so if mount throws, the entry is never
            // recorded and the failure is only logged at debug level.
            Optional.ofNullable(pluginModule.getAgent()).ifPresent(
                    agent -> {
                        agent.mount(this);
                        AppSharePluginRuntime.getInstance().add(pluginModule, this);
                    }
            );
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().debug("Mount failed", e);
        }
    }

    public void demount() {
        try {
            if (this == NULL) {
                return;
            }
            Optional.ofNullable(pluginModule.getAgent()).ifPresent(
                    agent -> {
                        // The runtime entry is removed only after agent.demount returns normally.
                        agent.demount(this);
                        AppSharePluginRuntime.getInstance().remove(pluginModule, this);
                    }
            );
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().debug("Demount failed", e);
        }
    }

    public String getName() {
        return this.name;
    }

    public Object getObject() {
        return this.object;
    }

    public Class<?> getObjectClass() {
        return this.objectClass;
    }

    public String getPluginID() {
        return this.pluginID;
    }

    public String getAttribute(String key) {
        return this.attributes.get(key);
    }

    public String getAttribute(String key, String defaultValue) {
        return this.attributes.getOrDefault(key, defaultValue);
    }

    public Map<String, String> getAttributes() {
        return this.attributes;
    }
}
