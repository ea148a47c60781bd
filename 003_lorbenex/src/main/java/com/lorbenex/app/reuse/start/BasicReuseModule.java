/*
 * A lazily created singleton module. start runs the basic preparation and then registers locale
 * resources, while stop only unregisters the locale resources and leaves the prepared holders in
 * place.
 */
package com.lorbenex.app.reuse.start;

import com.lorbenex.app.reuse.locale.LocaleResource;

public class BasicReuseModule implements ReuseModule {

    public static BasicReuseModule getInstance() {
        return BasicReuseModuleHolder.INSTANCE;
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * makes that creation thread-safe.
     */
    private static class BasicReuseModuleHolder {
        private static final BasicReuseModule INSTANCE = new BasicReuseModule();
    }

    @Override
    public void start() {
        BasicReusePrepare.prepare();
        LocaleResource.register();
    }

    @Override
    public void stop() {
        LocaleResource.unregister();
    }
}
