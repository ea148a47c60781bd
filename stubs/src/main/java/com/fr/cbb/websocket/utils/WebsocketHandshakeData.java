/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.websocket.utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What a websocket client sent when it connected: its URL parameters and headers. */
public class WebsocketHandshakeData {

    private final Map<String, List<String>> urlParams;
    private final Map<String, String> headers;
    private final String address;

    public WebsocketHandshakeData(Map<String, List<String>> urlParams, Map<String, String> headers, String address) {
        this.urlParams = urlParams == null ? new HashMap<String, List<String>>() : urlParams;
        this.headers = headers == null ? new HashMap<String, String>() : headers;
        this.address = address;
    }

    public Map<String, List<String>> getUrlParams() {
        return Collections.unmodifiableMap(urlParams);
    }

    /** The first value of the URL parameter, or null. */
    public String getSingleUrlParam(String name) {
        List<String> values = urlParams.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public String getHeader(String name) {
        return headers.get(name);
    }

    public String getAddress() {
        return address;
    }
}
