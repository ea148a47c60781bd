/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.utils;

import com.fr.general.GeneralContext;
import com.fr.platform.scaffold.PlatformScaffold;
import com.fr.platform.scaffold.provider.config.PlatformScaffoldWebSocketConfigProvider;
import com.fr.stable.StringUtils;

import javax.servlet.http.HttpServletRequest;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class WebServiceUtils {

    /** Where pages reach the websocket, as the pages read it. */
    public static Map<String, Object> createWebSocketConfig() {
        PlatformScaffoldWebSocketConfigProvider ws = PlatformScaffold.getWebSocketConfigProvider();
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("ports", ws.getAvailablePorts());
        map.put("hostname", ws.getValidHostName());
        map.put("context", ws.getSocketContext());
        map.put("protocol", ws.getProtocol().getProtocol());
        map.put("reconnectionAttempts", ws.getReconnectionAttempts());
        map.put("reconnectionDelay", ws.getReconnectionDelay());
        map.put("reconnectionDelayMax", ws.getReconnectionDelayMax());
        return map;
    }

    /**
     * The locale of the request: its fine_locale (or fr_locale) parameter, else the server's
     * locale. A parameter like zh_CN or en-US.
     */
    public static Locale getLocale(HttpServletRequest req) {
        String tag = req == null ? null : req.getParameter("fine_locale");
        if (StringUtils.isEmpty(tag) && req != null) {
            tag = req.getParameter("fr_locale");
        }
        if (StringUtils.isEmpty(tag)) {
            return GeneralContext.getLocale();
        }
        return Locale.forLanguageTag(tag.replace('_', '-'));
    }
}
