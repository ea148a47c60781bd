/*
 * Forwards guide checks and updates for a user, and per-app guide entries keyed by user and app
 * directory, to the ReuseGuideService in the current WorkContext. Each method looks up the service
 * at call time and returns its result unchanged, so the bridge holds no state of its own.
 */
package com.talmeria.plugin.app.reuse.core.service.bridge;

import com.fr.workspace.WorkContext;
import com.talmeria.plugin.app.reuse.guide.service.ReuseGuideService;

public class ReuseGuideServiceBridge {

    public static ReuseGuideServiceBridge getInstance() {
        return ReuseGuideServiceBridgeHolder.INSTANCE;
    }

    /**
     * Lazy holder idiom: the instance is built when getInstance first touches this class.
     */
    private static class ReuseGuideServiceBridgeHolder {
        private static final ReuseGuideServiceBridge INSTANCE = new ReuseGuideServiceBridge();
    }

    public boolean needGuide(String userName) {
        ReuseGuideService service = (ReuseGuideService) WorkContext.getCurrent().get(ReuseGuideService.class);
        return service.needGuide(userName);
    }

    public void completeGuide(String userName) {
        ReuseGuideService service = (ReuseGuideService) WorkContext.getCurrent().get(ReuseGuideService.class);
        service.completeGuide(userName);
    }

    public void addNeedGuideApp(String userName, String appDir) {
        ReuseGuideService service = (ReuseGuideService) WorkContext.getCurrent().get(ReuseGuideService.class);
        service.addNeedGuideApp(userName, appDir);
    }

    public void removeNeedGuideApp(String userName, String appDir) {
        ReuseGuideService service = (ReuseGuideService) WorkContext.getCurrent().get(ReuseGuideService.class);
        service.removeNeedGuideApp(userName, appDir);
    }
}
