/*
 * Sends the overseas login request. login turns the caller's parameter string into a map with
 * ShopUtils and looks up the login URL through LocaleLinkProvider, falling back to the default
 * key. It then posts the map as request parameters and returns the raw response for the caller to
 * read.
 */
package com.fr.plugin.wysiwyg.overseas;

import com.lorbenex.resource.center.bridge.shop.ShopUtils;
import com.fr.design.i18n.LocaleLinkProvider;
import com.fr.stable.StringUtils;
import com.fr.third.org.apache.http.client.methods.CloseableHttpResponse;
import com.fr.third.org.apache.http.client.methods.RequestBuilder;
import com.fr.third.org.apache.http.impl.client.CloseableHttpClient;

import java.util.HashMap;
import java.util.Map;

public class OverseasShopBridge {
    private static final String LOGIN_API_KEY = "FR-Plugin_Duchamp_Overseas_Login";
    private static final String LOGIN_API_URL_DEFAULT = "FR-Plugin_Duchamp_Overseas_Login_Default";

    public static CloseableHttpResponse login(String params) throws Exception {
        HashMap<String, String> map = ShopUtils.toMap(params);
        String loginUrl = LocaleLinkProvider.getInstance().getLink(LOGIN_API_KEY, LOGIN_API_URL_DEFAULT);
        // The empty id means that postAbsoluteURL adds no id parameter for login.
        return postAbsoluteURL(loginUrl, StringUtils.EMPTY, map);
    }

    private static CloseableHttpResponse postAbsoluteURL(String url, String id, Map<String, String> params) throws Exception {
        CloseableHttpClient client = ShopUtils.createClient();
        // Each request carries a fixed browser-like User-Agent. The id parameter is added only
        // when it is non-empty.
        RequestBuilder builder = RequestBuilder.post().setHeader("User-Agent", "Mozilla/5.0").setUri(url);
        if (StringUtils.isNotEmpty(id)) {
            builder.addParameter("id", id);
        }
        injectParams(params, builder);
        return client.execute(builder.build());
    }

    private static void injectParams(Map<String, String> params, RequestBuilder builder) {
        // A null map adds nothing. Otherwise each entry becomes one request parameter, added after
        // any id.
        if (params != null) {
            for (String key : params.keySet()) {
                builder.addParameter(key, params.get(key));
            }
        }
    }
}
