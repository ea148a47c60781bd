/*
 * Lazily created singleton that lets outside code check authorization, fetch keys, and encrypt or
 * decrypt without holding service references. Every method looks up its service by interface in
 * the current WorkContext at call time and passes its arguments on unchanged. Authorization and
 * key calls go to AppAuthorizationRPCService; encrypt and decrypt go to AppEncryptionRPCService.
 */
package com.lorbenex.app.reuse.authorization;

import com.lorbenex.app.reuse.authorization.service.AppAuthorizationRPCService;
import com.lorbenex.app.reuse.encryption.service.AppEncryptionRPCService;
import com.fr.workspace.WorkContext;

public class AppReuseAuthorizationBridge {
    /**
     * Created on the first getInstance call and then kept for the life of the class.
     */
    private static AppReuseAuthorizationBridge instance;

    private AppReuseAuthorizationBridge() {
    }

    /**
     * synchronized so that two threads calling it first at the same time still get one shared
     * instance.
     */
    public static synchronized AppReuseAuthorizationBridge getInstance() {
        if (instance == null) {
            instance = new AppReuseAuthorizationBridge();
        }
        return instance;
    }

    /**
     * 提供给外部使用的方法，返回授权是否成功
     *
     * @param forkId forkId
     * @return boolean
     */
    public boolean authentication(String forkId) {
        // No service is cached; each call fetches it from whichever workspace is current, so the
        // result follows a workspace switch.
        AppAuthorizationRPCService authorizationService = WorkContext.getCurrent().get(AppAuthorizationRPCService.class);
        return authorizationService.authentication(forkId);
    }

    /**
     * 提供给外部使用的方法，返回加密key
     *
     * @param encryptionForkId encryptionForkId
     * @return key
     */
    public String getEncryptionKey(String encryptionForkId) {
        AppAuthorizationRPCService authorizationService = WorkContext.getCurrent().get(AppAuthorizationRPCService.class);
        return authorizationService.getEncryptionKey(encryptionForkId);
    }

    /**
     * 提供给外部使用的方法，返回解密key
     *
     * @param encryptionForkId encryptionForkId
     * @return key
     */
    public String getDecryptionKey(String encryptionForkId) {
        AppAuthorizationRPCService authorizationService = WorkContext.getCurrent().get(AppAuthorizationRPCService.class);
        return authorizationService.getDecryptionKey(encryptionForkId);
    }

    /**
     * 用于加密
     *
     * @param plainText 待加密文本
     * @param key       秘钥
     * @return 密文
     * @throws Exception 可能出现的异常
     */
    public String encrypt(String plainText, String key) throws Exception {
        // Unlike the key methods, this passes the service's checked exceptions on to the caller.
        AppEncryptionRPCService encryptionService = WorkContext.getCurrent().get(AppEncryptionRPCService.class);
        return encryptionService.encrypt(plainText, key);
    }

    /**
     * 用于解密
     *
     * @param cipherText 密文
     * @param key        秘钥
     * @return 明文
     * @throws Exception 可能出现的异常
     */
    public String decrypt(String cipherText, String key) throws Exception {
        AppEncryptionRPCService encryptionService = WorkContext.getCurrent().get(AppEncryptionRPCService.class);
        return encryptionService.decrypt(cipherText, key);
    }

}
