/*
 * A lazily created singleton module whose start runs the full default preparation, which includes
 * the basic one. stop does nothing.
 */
package com.lorbenex.app.reuse.start;

public class FRReuseModule implements ReuseModule {

    private final BasicReuseModule basicReuseModule;

    public FRReuseModule() {
        this.basicReuseModule = BasicReuseModule.getInstance();
    }

    public static FRReuseModule getInstance() {
        return FRReuseModuleHolder.INSTANCE;
    }

    private static class FRReuseModuleHolder {
        private static final FRReuseModule INSTANCE = new FRReuseModule();
    }

    @Override
    public void start() {
        // DefaultReusePrepare already performs BasicReusePrepare.prepare, so basic preparation
        // runs as part of this call.
        DefaultReusePrepare.prepare();
    }

    @Override
    public void stop() {

    }
}
