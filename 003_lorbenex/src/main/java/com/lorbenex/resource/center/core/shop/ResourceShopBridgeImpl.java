/*
 * Adapts the HTTP helpers in ShopBridge to the IShopResponse interface. The GET path turns the
 * parameter string into a map with ShopUtils.toMap and calls ShopBridge.get. It reads the status
 * code and text at once, so the returned object holds only two fixed values. Both POST paths
 * instead keep the CloseableHttpResponse and read from it when asked.
 */
package com.lorbenex.resource.center.core.shop;

import com.lorbenex.resource.center.bridge.shop.ShopBridge;
import com.lorbenex.resource.center.bridge.shop.ShopUtils;
import com.lorbenex.resource.center.core.IShopResponse;
import com.fr.general.http.HttpClient;
import com.fr.third.org.apache.http.client.methods.CloseableHttpResponse;

import java.util.HashMap;

public class ResourceShopBridgeImpl
implements IResourceShopBridge {
    @Override
    public IShopResponse getSthFromShop(String url, String params) throws Exception {
        HashMap<String, String> map = ShopUtils.toMap(params);
        HttpClient httpClient = ShopBridge.get(url, map);
        // Status and text are read here, before returning, so later calls on the result do no
        // network work.
        int responseCode = httpClient.getResponseCode();
        String responseText = httpClient.getResponseText();
        return new IShopResponse(){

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
        HashMap<String, String> map = ShopUtils.toMap(params);
        // A null id is sent as an empty string rather than passed through.
        String idStr = id == null ? "" : String.valueOf(id);
        CloseableHttpResponse response = ShopBridge.post(url, idStr, map);
        return new IShopResponse(){

            @Override
            public int getStatusCode() {
                return response.getStatusLine().getStatusCode();
            }

            // Each call converts the held response again through ShopUtils.toStr.
            @Override
            public String getContent() throws Exception {
                return ShopUtils.toStr(response);
            }
        };
    }

    @Override
    public IShopResponse postSthToShop(String url, String body) throws Exception {
        CloseableHttpResponse response = ShopBridge.post(url, body);
        return new IShopResponse(){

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
}
