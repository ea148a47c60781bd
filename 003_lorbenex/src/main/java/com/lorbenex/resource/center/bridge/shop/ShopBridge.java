/*
 * Builds and sends HTTP requests to the shop service, appending each relative url to the base
 * address from ShopUtils.shopUrl(). The download overload unpacks a DownloadReuseRequest and hands
 * the work to DownloadSthFromShop, which saves the file and reports progress. get returns a
 * configured HttpClient without sending anything, while both post methods execute at once through
 * a client from ShopUtils.createClient() and return the raw response to the caller.
 */
package com.lorbenex.resource.center.bridge.shop;

import com.lorbenex.resource.center.bridge.shop.download.DownloadProgress;
import com.lorbenex.resource.center.bridge.shop.download.DownloadSthFromShop;
import com.lorbenex.resource.center.core.IResourceCenter;
import com.fr.general.http.HttpClient;
import com.fr.stable.StringUtils;
import com.fr.third.org.apache.http.client.methods.CloseableHttpResponse;
import com.fr.third.org.apache.http.client.methods.RequestBuilder;
import com.fr.third.org.apache.http.entity.ContentType;
import com.fr.third.org.apache.http.entity.StringEntity;
import com.fr.third.org.apache.http.impl.client.CloseableHttpClient;
import com.fr.third.springframework.http.HttpMethod;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 连接shop的各种请求
 */
public class ShopBridge {

    private static String download(HttpMethod httpMethod, String url, String id,
                                   Map<String, String> params, String fileName, DownloadProgress downloadProgress) throws Exception {
        return DownloadSthFromShop.download(httpMethod, url, id, params, fileName, downloadProgress);
    }

    /**
     * id4Shop becomes the request id; a null httpMethod selects the older request style in
     * DownloadSthFromShop.
     */
    public static String download(IResourceCenter.DownloadReuseRequest downloadReuseRequest, String fileName, DownloadProgress downloadProgress) throws Exception {
        return download(
                downloadReuseRequest.httpMethod, downloadReuseRequest.url, downloadReuseRequest.id4Shop,
                downloadReuseRequest.params, fileName, downloadProgress
        );
    }

    public static HttpClient get(String url, HashMap<String, String> parameters) {
        ShopUtils.setTrustAllCertsIfDebug();
        HttpClient client = new HttpClient(ShopUtils.shopUrl() + url, parameters);
        client.asGet(); //设置为get请求
        return client;
    }

    /**
     * Sends form parameters: id only when it is non-empty, then every entry of params; a null map
     * adds nothing.
     */
    public static CloseableHttpResponse post(String url, String id, Map<String, String> params) throws Exception {
        CloseableHttpClient client = ShopUtils.createClient();
        RequestBuilder builder = RequestBuilder.post().setHeader("User-Agent", "Mozilla/5.0")
                .setUri(ShopUtils.shopUrl() + url);
        if (StringUtils.isNotEmpty(id)) {
            builder.addParameter("id", id);
        }
        injectParams(params, builder);
        return client.execute(builder.build());
    }



    /**
     * Sends the body with a JSON content type and adds no form parameters.
     */
    public static CloseableHttpResponse post(String url, String body) throws Exception {
        CloseableHttpClient client = ShopUtils.createClient();
        RequestBuilder builder = RequestBuilder.post().setHeader("User-Agent", "Mozilla/5.0")
                .setUri(ShopUtils.shopUrl() + url)
                .setEntity(new StringEntity(body, ContentType.APPLICATION_JSON));
        return client.execute(builder.build());
    }

    private static void injectParams(Map<String, String> params, RequestBuilder builder) {
        if (params != null) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                builder.addParameter(key, params.get(key));
            }
        }
    }

}
