package com.lorbenex.resource.center.core;

/**
 * Http 请求响应对象 对应 {@link com.fr.third.springframework.http.client.ClientHttpResponse}
 */
public interface IShopResponse {

    /**
     * HTTP status code of the shop response.
     */
    int getStatusCode();

    /**
     * May throw, because reading the body can fail after the status is known.
     */
    String getContent() throws Exception;
}
