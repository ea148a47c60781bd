package com.fr.plugin.cloud.analytics.designer.version;

import com.fr.general.GeneralUtils;
import com.fr.plugin.cloud.analytics.module.Module;
import com.fr.plugin.cloud.analytics.module.ModuleHelper;
import com.fr.plugin.context.PluginContext;
import com.fr.plugin.context.PluginContexts;
import com.fr.stable.StringUtils;

/**
 * 记录中的版本列：报表主体版本、BI 版本（无 BI 模块时为空）与本插件版本
 */
public class VersionHelper {

    private VersionHelper() {
    }

    /**
     * Version and build number of the report host, e.g. "11.0_2024.05.01".
     */
    public static String getFRFullVersion() {
        String version = GeneralUtils.getVersion();
        String build = GeneralUtils.readBuildNO();
        // When there is no build number, the result is the bare version, or empty text if the
        // version is null.
        if (StringUtils.isEmpty(build)) {
            return version == null ? StringUtils.EMPTY : version;
        }
        return version + "_" + build;
    }

    /**
     * BI runs in the same host, so its full version is the host's when the BI module is there.
     */
    public static String getBIFullVersion() {
        // This returns empty text rather than null, so the BI column is always written.
        return ModuleHelper.INSTANCE.support(Module.BI) ? getFRFullVersion() : StringUtils.EMPTY;
    }

    /**
     * Version of the plug-in this code is loaded in.
     */
    public static String getCloudVersion() {
        PluginContext context = PluginContexts.currentContext();
        // This is the same lookup as BasicDesignRecord.getPluginVersion. It gives empty text when
        // there is no context or no version.
        String version = context == null ? null : context.getVersion();
        return version == null ? StringUtils.EMPTY : version;
    }
}
