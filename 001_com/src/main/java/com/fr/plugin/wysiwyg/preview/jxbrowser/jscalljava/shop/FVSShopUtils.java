/*
 * Shared shop helpers: an RSA encryptor for strings, a background executor for shop tasks, and
 * pass-throughs to ShopUtils for the user id and the shop URL.
 */
package com.fr.plugin.wysiwyg.preview.jxbrowser.jscalljava.shop;

import com.lorbenex.resource.center.bridge.shop.ShopConstants;
import com.lorbenex.resource.center.bridge.shop.ShopUtils;
import com.fr.concurrent.FineExecutors;
import com.fr.concurrent.NamedThreadFactory;
import com.fr.ftp.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

public class FVSShopUtils {


    private static Cipher CIPHER;

    private static ExecutorService executorService;

    static {
        try {
            // The cipher is built once from the Base64 X.509 public key in ShopConstants; if any
            // step fails, the exception is swallowed and CIPHER stays unset.
            byte[] decodedKey = Base64.decodeBase64(ShopConstants.CERTIFICATE_PUBLIC_KEY);
            RSAPublicKey pubKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
            CIPHER = Cipher.getInstance("RSA");
            CIPHER.init(Cipher.ENCRYPT_MODE, pubKey);
        } catch (Exception ignore) {
        }
    }

    static {
        try {
            // With an unbounded queue the pool never grows past its one core thread, so tasks run
            // one at a time in submission order. If the designer's executor factory throws, a
            // plain ThreadPoolExecutor with the same settings is used instead.
            executorService = FineExecutors.newThreadPoolExecutor(1, 10, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("FVSShopUtils"), new ThreadPoolExecutor.DiscardOldestPolicy());
        } catch (Throwable ignore) {
            executorService =  new ThreadPoolExecutor(1, 10, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("FVSShopUtils"), new ThreadPoolExecutor.DiscardOldestPolicy());
        }
    }

    public static void execute(Runnable runnable) {
        executorService.execute(runnable);
    }

    public static void shutDown() {
        if (executorService != null) {
            executorService.shutdown();
        }
    }

    public static String getUserId() {
        return ShopUtils.getUserId();
    }

    public static String shopUrl() {
        return ShopUtils.shopUrl();
    }

    public static String encrypt(String str) throws Exception {
        // Encrypts the UTF-8 bytes of the input with the shared public-key cipher and returns the
        // result as Base64 text.
        return Base64.encodeBase64String(CIPHER.doFinal(str.getBytes(StandardCharsets.UTF_8)));
    }
}
