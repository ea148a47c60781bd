/*
 * Supplies the current user and the creator, vendor, format and environment version details
 * written into resource packages, all read from the ReuseEnvManager registered in
 * ResourceCenterExtensions.REUSE_ENV. Each info getter builds a new JSON object on every call.
 */
package com.lorbenex.resource.center.core.env;

import com.lorbenex.app.reuse.core.resource.ReuseTemplateConstants;
import com.lorbenex.resource.center.base.env.ReuseEnvManager;
import com.lorbenex.resource.center.core.extension.ResourceCenterExtensions;
import com.fr.json.JSONObject;

public class ResourceEnvProviderImpl implements IResourceEnvProvider {

    /**
     * Captured once, when this object is constructed; every method except getUsername reads
     * through this field.
     */
    private final ReuseEnvManager reuseEnvManager = ResourceCenterExtensions.REUSE_ENV.get();

    /**
     * Unlike the other getters, this looks up the registered manager again on each call instead of
     * using the cached field.
     */
    @Override
    public String getUsername() throws Exception {
        return ResourceCenterExtensions.REUSE_ENV.get().getUsername();
    }

    @Override
    public JSONObject getReuseCreateInfo() {
        // The package format version is fixed at "1.0"; the other three values come from the
        // manager.
        return new JSONObject()
                .put(ReuseTemplateConstants.ReuseCenterInfos.CREATOR, reuseEnvManager.getCreator())
                .put("vendor", reuseEnvManager.getVendor())
                .put(ReuseTemplateConstants.TemplatePackInfos.VERSION, "1.0")
                .put(ReuseTemplateConstants.TemplatePackInfos.ENV_VERSION, reuseEnvManager.getEnvVersion());
    }

    @Override
    public JSONObject getReuseBasicInfo() {
        JSONObject jo = new JSONObject();
        jo.put("username", reuseEnvManager.getUsername());
        jo.put("uid", reuseEnvManager.getUserId());
        return jo;
    }

    @Override
    public String getLocale() {
        return reuseEnvManager.getLocale().toString();
    }
}
