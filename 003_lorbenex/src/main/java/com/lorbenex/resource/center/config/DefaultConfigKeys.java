/*
 * Singleton that reads the shop settings from JVM system properties on every call, falling back to
 * the defaults named in the constants. Nothing is cached, so a System.setProperty at runtime shows
 * on the next getter call.
 */
package com.lorbenex.resource.center.config;

/**
 * 资源中心的默认配置项，取自系统属性（启动时以 -D 给出），未给出时用默认值。
 * <ul>
 *     <li>{@value #SHOP_URL_KEY}：商城地址，默认本机 {@value #DEFAULT_SHOP_URL}</li>
 *     <li>{@value #SHOP_USER_ID_KEY}：当前登录商城的用户 id，默认空（未登录）</li>
 *     <li>{@value #SHOP_CERTIFICATE_PUBLIC_KEY}：商城证书公钥（base64 的 X.509），默认空</li>
 *     <li>{@value #SHOP_DEBUG_KEY}：调试模式，默认 false</li>
 * </ul>
 */
public class DefaultConfigKeys {

    public static final String SHOP_URL_KEY = "lorbenex.shop.url";
    public static final String SHOP_USER_ID_KEY = "lorbenex.shop.userId";
    public static final String SHOP_CERTIFICATE_PUBLIC_KEY = "lorbenex.shop.certificatePublicKey";
    public static final String SHOP_DEBUG_KEY = "lorbenex.shop.debug";

    public static final String DEFAULT_SHOP_URL = "http://127.0.0.1:8089/shop/";

    private static final DefaultConfigKeys INSTANCE = new DefaultConfigKeys();

    public static DefaultConfigKeys getInstance() {
        return INSTANCE;
    }

    private DefaultConfigKeys() {
    }

    /**
     * 商城地址，总以 "/" 结尾
     */
    public String getShopUrl() {
        String url = System.getProperty(SHOP_URL_KEY, DEFAULT_SHOP_URL).trim();
        return url.endsWith("/") ? url : url + "/";
    }

    public String getShopUserId() {
        return System.getProperty(SHOP_USER_ID_KEY, "");
    }

    public String getShopCertificatePublicKey() {
        return System.getProperty(SHOP_CERTIFICATE_PUBLIC_KEY, "");
    }

    public boolean isShopDebug() {
        // Only the text "true", in any letter case, turns debug on; anything else, including "yes"
        // or "1", reads as false.
        return Boolean.parseBoolean(System.getProperty(SHOP_DEBUG_KEY, "false"));
    }
}
