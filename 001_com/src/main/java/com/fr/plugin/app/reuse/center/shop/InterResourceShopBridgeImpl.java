/*
 * Sends GET and POST requests to the resource shop and picks the route for each call by URL
 * prefix. Relative URLs that match a listed prefix go through ShopBridge, and every other URL is
 * appended to a base address read from the cloud center's configuration. Each public request
 * method wraps the result in an IShopResponse. GET results are read at once, while POST responses
 * are read only when their getters are called. The base address is resolved again on every
 * non-bridge request, so configuration or debug-mode changes take effect on the next call.
 */
package com.fr.plugin.app.reuse.center.shop;

import com.lorbenex.resource.center.base.env.ReuseEnvManager;
import com.lorbenex.resource.center.bridge.shop.ShopBridge;
import com.lorbenex.resource.center.bridge.shop.ShopUtils;
import com.lorbenex.resource.center.core.IShopResponse;
import com.lorbenex.resource.center.core.extension.ResourceCenterExtensions;
import com.lorbenex.resource.center.core.shop.IResourceShopBridge;
import com.fr.general.CloudCenter;
import com.fr.general.http.HttpClient;
import com.fr.invoke.Reflect;
import com.fr.stable.StringUtils;
import com.fr.third.org.apache.http.client.methods.CloseableHttpResponse;
import com.fr.third.org.apache.http.client.methods.RequestBuilder;
import com.fr.third.org.apache.http.entity.ContentType;
import com.fr.third.org.apache.http.entity.StringEntity;
import com.fr.third.org.apache.http.impl.client.CloseableHttpClient;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class InterResourceShopBridgeImpl implements IResourceShopBridge {

    // 这些url前缀走ShopBridge的站点转换，其余走appserver的隐藏站点
    private static final String[] SHOP_BRIDGE_URL_PATTERNS = new String[]{
            "templates/filters",
            "templates",
            "templates/file/download",
            "appmarket/metric"
    };

    /**
     * Matches by plain prefix on the relative URL, so "templates/abc" and "appmarket/metric/x"
     * both match, while a URL with a leading slash does not. Null or empty URLs return false and
     * take the non-bridge path.
     */
    private static boolean isOverseasSupportedUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }

        for (String pattern : SHOP_BRIDGE_URL_PATTERNS) {
            if (url.startsWith(pattern)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public IShopResponse getSthFromShop(String url, String params) throws Exception {
        HashMap<String, String> map = ShopUtils.toMap(params);
        HttpClient httpClient = isOverseasSupportedUrl(url) ? ShopBridge.get(url, map) : getWithoutSiteTransform(url, map);

        // The code and body are read here, before the wrapper is built, so the returned response
        // only holds these two values.
        int responseCode = httpClient.getResponseCode();
        String responseText = httpClient.getResponseText();
        return new IShopResponse() {
            @Override
            public int getStatusCode() {
                return responseCode;
            }

            @Override
            public String getContent() {
                return responseText;
            }
        };

    }

    @Override
    public IShopResponse postSthToShop(String url, Integer id, String params) throws Exception {
        final HashMap<String, String> map = ShopUtils.toMap(params);
        // A null id becomes empty, which postWithoutSiteTransform then leaves out of the form
        // parameters.
        String idStr = id == null ? StringUtils.EMPTY : String.valueOf(id);
        final CloseableHttpResponse response = isOverseasSupportedUrl(url) ? ShopBridge.post(url, idStr, map) : postWithoutSiteTransform(url, idStr, map);
        return new IShopResponse() {
            @Override
            public int getStatusCode() {
                // The status and the body are taken from the live response when requested, and the
                // body is converted to text only when getContent is called.
                return response.getStatusLine().getStatusCode();
            }

            @Override
            public String getContent() throws Exception {
                return ShopUtils.toStr(response);
            }
        };

    }

    /**
     * Builds a form POST to the base address plus the relative URL. It adds "id" only when that id
     * is non-empty, then one parameter per map entry.
     */
    public static CloseableHttpResponse postWithoutSiteTransform(String url, String id, Map<String, String> params) throws Exception {
        CloseableHttpClient client = ShopUtils.createClient();

        RequestBuilder builder = RequestBuilder.post().setHeader("User-Agent", "Mozilla/5.0")
                .setUri(shopUrlWithoutSiteTransform() + url);
        if (StringUtils.isNotEmpty(id)) {
            builder.addParameter("id", id);
        }
        injectParams(params, builder);

        return client.execute(builder.build());
    }

    private static void injectParams(Map<String, String> params, RequestBuilder builder) {
        // A null map adds nothing, and entries are added in the map's iteration order.
        if (params!= null) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                builder.addParameter(key, params.get(key));
            }
        }
    }

    @Override
    public IShopResponse postSthToShop(String url, String str) throws Exception {
        final CloseableHttpResponse response = isOverseasSupportedUrl(url) ? ShopBridge.post(url, str) : postWithoutSiteTransform(url, str);
        return new IShopResponse() {
            @Override
            public int getStatusCode() {
                return response.getStatusLine().getStatusCode();
            }

            @Override
            public String getContent() throws Exception {
                return ShopUtils.toStr(response);
            }
        };
    }

    /**
     * Sends the string as a JSON body instead of form parameters, to the same base address used by
     * the form variant.
     */
    private static CloseableHttpResponse postWithoutSiteTransform(String url, String str) throws Exception {
        CloseableHttpClient client = ShopUtils.createClient();
        RequestBuilder builder = RequestBuilder.post().setHeader("User-Agent", "Mozilla/5.0")
                .setUri(shopUrlWithoutSiteTransform() + url)
                .setEntity(new StringEntity(str, ContentType.APPLICATION_JSON));
        return client.execute(builder.build());
    }

    private static HttpClient getWithoutSiteTransform(String url, HashMap<String, String> map) {
        ShopUtils.setTrustAllCertsIfDebug();
        HttpClient httpClient = new HttpClient(shopUrlWithoutSiteTransform() + url, map);
        httpClient.asGet();
        return httpClient;
    }

    /**
     * Starts from the cloud center's URL for the reuse app server key. When the cloud center's
     * internal map field is present, its entry for that key replaces the URL even if the entry is
     * absent and yields null. An empty result falls back to the built-in default. A slash is then
     * appended so callers can concatenate a relative URL, and in debug mode the env manager's
     * debug value for that address is returned instead.
     */
    private static String shopUrlWithoutSiteTransform() {
        ReuseEnvManager reuseEnvManager = (ReuseEnvManager) ResourceCenterExtensions.REUSE_ENV.get();
        String url = CloudCenter.getInstance().acquireUrlByKind("fine.reuse.appserver");
        Map<String, String> siteMap = Reflect.on(CloudCenter.getInstance()).field("map").get();
        if (siteMap != null) {
            // 取隐藏站点，不存在时默认使用https://appserver.lorbenex.com
            url = siteMap.get("fine.reuse.appserver");
        }
        if (StringUtils.isEmpty(url)) {
            url = "https://appserver.lorbenex.com";
        }
        String fullUrl = url + "/";
        return reuseEnvManager.isDebug() ? reuseEnvManager.getDebugValue(fullUrl) : fullUrl;

    }
}
