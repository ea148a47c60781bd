/*
 * Supplies the decision platform with the controller classes that serve this plugin's web
 * requests. It also registers the Duchamp weblet creator as a side effect of the same call.
 */
package com.fr.plugin.wysiwyg.web.controller;

import com.fr.decision.fun.impl.AbstractControllerRegisterProvider;
import com.fr.plugin.app.reuse.web.controller.AppEncapsulationController;
import com.fr.plugin.app.reuse.web.controller.ConsanguinityController;
import com.fr.plugin.transform.web.controller.DuchampTransformRequestService;
import com.fr.plugin.wysiwyg.web.monitor.MonitorVideoService;
import com.fr.plugin.wysiwyg.web.weblet.DuchampletCreator;
import com.fr.web.factory.WebletFactory;

public class ControllerRegister extends AbstractControllerRegisterProvider {

    public Class<?>[] getControllers() {
        // This runs on every call to getControllers, before the class list is built.
        registerWeblet();
        // A new array is built on each call; it lists the core Duchamp request services first,
        // then the monitor, theme, transform and app-reuse controllers.
        return new Class[]{
                DuchampRequestService.class,
                DuchampResourceRequestService.class,
                DuchampReuseRequestService.class,
                DuchampOffScreenRequestService.class,
                DuchampComputeRequestService.class,
                DuchampMobileRequestService.class,
                MonitorVideoService.class,
                DuchampThemeRequestService.class,
                DuchampTransformRequestService.class,
                AppEncapsulationController.class,
                ConsanguinityController.class
        };
    }

    private static void registerWeblet() {
        WebletFactory.registerWebletCreator(DuchampletCreator.KEY);
    }
}
