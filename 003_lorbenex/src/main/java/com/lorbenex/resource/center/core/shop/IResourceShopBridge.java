/*
 * Declares shop calls: a GET with a parameter string, and POSTs taking an id plus parameters or a
 * raw body.
 */
package com.lorbenex.resource.center.core.shop;

import com.lorbenex.resource.center.core.IShopResponse;

public interface IResourceShopBridge {
    public IShopResponse getSthFromShop(String url, String params) throws Exception;

    public IShopResponse postSthToShop(String url, Integer id, String params) throws Exception;

    public IShopResponse postSthToShop(String url, String body) throws Exception;
}
