/*
 * Builds one ApplicationDBContext eagerly when the class loads and hands out its
 * ApplicationController, so callers reach application data through
 * getInstance().getApplicationController().
 */
package com.talmeria.plugin.app.encapsulation.context;

import com.talmeria.plugin.app.encapsulation.db.controller.ApplicationController;

/**
 * 应用数据控制器上下文
 *
 */
public class ApplicationDBContext {

    private static final ApplicationDBContext INSTANCE;

    private final ApplicationController applicationController;

    static {
        INSTANCE = new ApplicationDBContext();
    }

    /**
     * @return ApplicationDBContext
     */
    public static ApplicationDBContext getInstance() {
        return INSTANCE;
    }

    /**
     * The constructor is public, so a context created directly gets its own controller instead of
     * the one held by INSTANCE.
     */
    public ApplicationDBContext() {
        applicationController = new ApplicationController();
    }

    public ApplicationController getApplicationController() {
        return applicationController;
    }
}
