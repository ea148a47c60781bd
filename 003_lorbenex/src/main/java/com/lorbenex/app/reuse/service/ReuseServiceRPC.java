/*
 * Supplies one lazily created CrossPluginRPC typed to ReuseService; the bridge calls get() on it
 * to reach the service for each request.
 */
package com.lorbenex.app.reuse.service;

import com.lorbenex.app.reuse.core.cross.CrossPluginRPC;
import com.lorbenex.app.reuse.core.service.ReuseService;

public class ReuseServiceRPC extends CrossPluginRPC<ReuseService> {
    private static class ReuseServiceRPCHolder {
        private static final ReuseServiceRPC INSTANCE = new ReuseServiceRPC();
    }

    public static ReuseServiceRPC getInstance() {
        return ReuseServiceRPCHolder.INSTANCE;
    }
}
