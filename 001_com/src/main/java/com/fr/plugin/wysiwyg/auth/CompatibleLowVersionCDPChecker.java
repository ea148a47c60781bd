/*
 * Request checker that applies to FVS-template endpoints only while a low-version plugin with one
 * of two IDs is running. It then authorizes the request by a template state ID, checked through
 * DuchampOperate, or lets a cover-image path through. A static flag is computed when the class
 * loads and recomputed whenever the running state of either plugin changes. acceptRequest reads
 * that flag. checkRequest reads the same two parameters, but in the opposite order.
 */
package com.fr.plugin.wysiwyg.auth;

import com.fr.decision.webservice.annotation.TemplateAuth;
import com.fr.decision.webservice.bean.template.TemplateProductType;
import com.fr.decision.webservice.interceptor.handler.RequestChecker;
import com.fr.general.GeneralContext;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.context.PluginContext;
import com.fr.plugin.manage.PluginManager;
import com.fr.plugin.observer.PluginEvent;
import com.fr.plugin.observer.PluginEventListener;
import com.fr.plugin.wysiwyg.remote.DuchampOperate;
import com.fr.stable.StringUtils;
import com.fr.third.springframework.web.method.HandlerMethod;
import com.fr.web.NoPrivilegeException;
import com.fr.web.utils.WebUtils;
import com.lorbenex.resource.center.version.EnvVersion;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 兼容低版本
 */
public class CompatibleLowVersionCDPChecker extends RequestChecker {
    public static final CompatibleLowVersionCDPChecker KEY = new CompatibleLowVersionCDPChecker();
    private static final String CDP_PLUGIN_ID = "com.fr.plugin.fvs.cdp";
    private static final String REUSE_SHARE_PLUGIN_ID = "com.plugin.app.reuse.share";
    /**
     * Cached result of the plugin scan, shared by every request, so acceptRequest does no plugin
     * lookup per call.
     */
    private static boolean hasLowVersionCDPPlugin;

    static {
        // Computed once at class initialization so the flag already holds a value before any
        // plugin event arrives.
        setHasLowVersionCDPPlugin();
        GeneralContext.listenPluginRunningChanged(new PluginEventListener() {
            @Override
            public void on(PluginEvent pluginEvent) {
                setHasLowVersionCDPPlugin();
            }
        }, o -> {
            // Event filter: only running-state changes of the CDP or reuse-share plugin trigger a
            // recompute; changes to other plugins leave the flag as it is.
            PluginContext context = (PluginContext) o;
            return REUSE_SHARE_PLUGIN_ID.equals(context.getID()) || CDP_PLUGIN_ID.equals(context.getID());
        });
    }

    private static void setHasLowVersionCDPPlugin() {
        // Either plugin being low is enough; because of ||, the reuse-share lookup is skipped when
        // the CDP plugin already counts as low.
        hasLowVersionCDPPlugin = lowVersionPlugin(CDP_PLUGIN_ID, "3.3") || lowVersionPlugin(REUSE_SHARE_PLUGIN_ID, "1.6.2");
        FineLoggerFactory.getLogger().info("hasLowVersionPlugin: {} ", hasLowVersionCDPPlugin);
    }

    private static boolean lowVersionPlugin(String id, String version) {
        PluginContext context = PluginManager.getContext(id);
        // A plugin counts only if installed and running; a version equal to the bound counts as
        // low, since the test is EnvVersion.compare(...) <= 0.
        return context != null && context.isRunning() && EnvVersion.compare(context.getVersion(), version) <= 0;
    }

    @Override
    public boolean acceptRequest(HttpServletRequest request, HandlerMethod handlerMethod) {
        TemplateAuth annotation = handlerMethod.getMethod().getAnnotation(TemplateAuth.class);
        // All four conditions must hold, so while no low-version plugin is running this checker
        // accepts nothing, whatever the parameters say.
        return annotation != null
                && annotation.product() == TemplateProductType.FVS
                && hasLowVersionCDPPlugin
                && (hasFvsTplStateID(request) || reuseShareCoverImageRequest(request));
    }

    private boolean hasFvsTplStateID(HttpServletRequest request) {
        // Either parameter name is enough, as long as its value is non-empty.
        return StringUtils.isNotEmpty(WebUtils.getHTTPRequestParameter(request, "__fvs_tpl_state_id__"))
                || StringUtils.isNotEmpty(WebUtils.getHTTPRequestParameter(request, "fvsTplStateID"));
    }

    private boolean reuseShareCoverImageRequest(HttpServletRequest request) {
        // Matches by suffix only, so any path prefix before "/app/reuse/resource/cover/image"
        // qualifies.
        return request.getPathInfo().endsWith("/app/reuse/resource/cover/image");
    }


    @Override
    public boolean checkRequest(HttpServletRequest request, HttpServletResponse response, HandlerMethod handlerMethod) throws Exception {
        // fvsTplStateID is tried first; a false result from the state check denies the request
        // without throwing.
        String key = WebUtils.getHTTPRequestParameter(request, "fvsTplStateID");
        if (StringUtils.isNotEmpty(key)) return DuchampOperate.getInstance().checkFvsStateService(key);

        // Fallback name read with the plain servlet getParameter rather than WebUtils.
        key = request.getParameter("__fvs_tpl_state_id__");
        if (StringUtils.isNotEmpty(key)) return DuchampOperate.getInstance().checkFvsStateService(key);

        // Cover-image requests pass without any state check.
        if (reuseShareCoverImageRequest(request)) return true;

        // Neither a state ID nor the cover-image path was found, so the request is refused by
        // exception rather than by returning false.
        throw new NoPrivilegeException();
    }
}
