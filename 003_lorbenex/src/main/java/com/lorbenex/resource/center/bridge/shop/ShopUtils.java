/*
 * Helpers for calling the shop. The base URL and user id come from DefaultConfigKeys system
 * properties, toMap turns a JSON object text into string parameters, createClient builds an HTTP
 * client that reads JVM system properties such as proxy settings, and toStr reads a response body
 * and then closes the response. setTrustAllCertsIfDebug changes the process-wide
 * HttpsURLConnection defaults, so its effect reaches every later connection of that kind.
 */
package com.lorbenex.resource.center.bridge.shop;

import com.lorbenex.resource.center.config.DefaultConfigKeys;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;
import com.fr.third.org.apache.http.HttpEntity;
import com.fr.third.org.apache.http.client.methods.CloseableHttpResponse;
import com.fr.third.org.apache.http.impl.client.CloseableHttpClient;
import com.fr.third.org.apache.http.impl.client.HttpClients;
import com.fr.third.org.apache.http.util.EntityUtils;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

/**
 * 连接商城的公共方法；商城地址与用户取自 {@link DefaultConfigKeys}
 */
public class ShopUtils {

    /**
     * One shared mapper; a Jackson ObjectMapper may be used from many threads once configured, and
     * this one is never reconfigured.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private ShopUtils() {
    }

    /**
     * 商城地址，以 "/" 结尾，请求路径直接拼在后面
     */
    public static String shopUrl() {
        return DefaultConfigKeys.getInstance().getShopUrl();
    }

    /**
     * 当前登录商城的用户 id，未登录时为空串
     */
    public static String getUserId() {
        return DefaultConfigKeys.getInstance().getShopUserId();
    }

    /**
     * 把前端传来的 JSON 对象文本转成参数表；值一律转成字符串，null 值保留为 null。
     * 空文本得到空表，不是 JSON 对象的文本抛出 IllegalArgumentException。
     */
    public static HashMap<String, String> toMap(String params) {
        HashMap<String, String> map = new HashMap<>();
        if (params == null || params.trim().isEmpty()) {
            return map;
        }
        try {
            // Malformed text or JSON that is not an object, such as an array, fails here and is
            // rethrown as IllegalArgumentException.
            Map<?, ?> values = MAPPER.readValue(params, Map.class);
            for (Map.Entry<?, ?> entry : values.entrySet()) {
                Object value = entry.getValue();
                // Keys go through String.valueOf; for example {"a":1,"b":[1,2],"c":null} gives
                // a="1", b="[1,2]", c=null.
                map.put(String.valueOf(entry.getKey()), value == null ? null : toText(value));
            }
            return map;
        } catch (Exception e) {
            throw new IllegalArgumentException("shop params is not a json object: " + params, e);
        }
    }

    private static String toText(Object value) throws Exception {
        // Nested objects and arrays are written back as compact JSON rather than through toString,
        // so {"x":true} stays parseable.
        if (value instanceof Map || value instanceof Iterable) {
            return MAPPER.writeValueAsString(value);
        }
        return String.valueOf(value);
    }

    /**
     * 读出响应体（UTF-8）并关闭响应
     */
    public static String toStr(CloseableHttpResponse response) throws Exception {
        try {
            HttpEntity entity = response.getEntity();
            return entity == null ? "" : EntityUtils.toString(entity, StandardCharsets.UTF_8);
        } finally {
            // Closing in finally releases the response even when reading the body throws.
            response.close();
        }
    }

    public static CloseableHttpClient createClient() {
        return HttpClients.custom().useSystemProperties().build();
    }

    /**
     * 仅在调试模式（{@value DefaultConfigKeys#SHOP_DEBUG_KEY}=true）下信任所有证书，便于连自签名证书的调试商城；
     * 非调试模式什么也不做。
     */
    public static void setTrustAllCertsIfDebug() {
        if (!DefaultConfigKeys.getInstance().isShopDebug()) {
            return;
        }
        try {
            TrustManager[] trustAll = new TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }};
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, trustAll, null);
            // These set static defaults, so they apply to every HttpsURLConnection created
            // afterwards in the JVM, not to the client built by createClient.
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier((hostname, session) -> true);
        } catch (Exception ignore) {
            // Keeps the default trust settings when the context cannot be made.
        }
    }
}
