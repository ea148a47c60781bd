/*
 * Holds the shop certificate public key, read once from DefaultConfigKeys when the class is first
 * initialized.
 */
package com.lorbenex.resource.center.bridge.shop;

import com.lorbenex.resource.center.config.DefaultConfigKeys;

public class ShopConstants {

    public static final String CERTIFICATE_PUBLIC_KEY;

    static {
        CERTIFICATE_PUBLIC_KEY = DefaultConfigKeys.getInstance().getShopCertificatePublicKey();
    }
}
