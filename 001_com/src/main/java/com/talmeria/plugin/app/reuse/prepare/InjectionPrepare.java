/*
 * Mounts five plugin injections held by InjectionExtensionManager through their own agents when
 * start runs, and demounts them when stop runs. Every mount and demount first checks whether the
 * entry is the empty placeholder, and skips it if so.
 */
package com.talmeria.plugin.app.reuse.prepare;

import com.talmeria.plugin.app.reuse.prepare.injection.InjectionExtensionManager;

public class InjectionPrepare extends BasePrepare{

    public static final InjectionPrepare INSTANCE = new InjectionPrepare();

    @Override
    public void start() {
        wrapWithTryCatch(this::mount);
    }

    @Override
    public void stop() {
        wrapWithTryCatch(this::demount);
    }

    /**
     * Runs in this order: resource center mark, dialect creator, data source driver loader, then
     * the two DB access providers. Each one is recorded in AppSharePluginRuntime only if its
     * module has an agent.
     */
    private void mount() {
        InjectionExtensionManager.resourceCenterMarkInjection.mount();
        InjectionExtensionManager.dialectCreatorInjection.mount();
        InjectionExtensionManager.dataSourceInjection.mount();
        InjectionExtensionManager.appDBAccess.mount();
        InjectionExtensionManager.fvsAppDBAccess.mount();
    }

    /**
     * The demount order matches mount. Each demount also removes its entry from AppSharePluginRuntime.
     */
    private void demount() {
        InjectionExtensionManager.resourceCenterMarkInjection.demount();
        InjectionExtensionManager.dialectCreatorInjection.demount();
        InjectionExtensionManager.dataSourceInjection.demount();
        InjectionExtensionManager.appDBAccess.demount();
        InjectionExtensionManager.fvsAppDBAccess.demount();
    }

}
