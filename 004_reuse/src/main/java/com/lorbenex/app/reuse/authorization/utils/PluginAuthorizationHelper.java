/*
 * Calls static methods of a plugin bridge class by reflection. On every call it resolves the class
 * through ClassFactory and the method by name with one String parameter. Any exception is caught,
 * logged with the class and method name, and replaced by false or an empty string. A failed call
 * therefore reads the same as a denied check or an empty key.
 */
package com.lorbenex.app.reuse.authorization.utils;

import com.fr.invoke.ClassFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.StringUtils;

public class PluginAuthorizationHelper {

    /**
     * The named class must expose public static methods with these names, each taking one String,
     * since they are invoked with a null target.
     */
    public static final String REFLECT_CLASS_NAME = "com.fr.plugin.app.authorization.bridge.AppAuthorizationBridge";
    public static final String AUTHENTICATION_METHOD = "authentication";
    public static final String GET_ENCRYPT_KEY_METHOD = "getEncryptionKey";
    public static final String GET_DECRYPT_KEY_METHOD = "getDecryptionKey";

    public static boolean authentication(String forkId) {
        try {
            // A null return unboxes into a NullPointerException, which the catch turns into false.
            return (Boolean) ClassFactory.getInstance().classForName(REFLECT_CLASS_NAME)
                    .getMethod(AUTHENTICATION_METHOD, String.class).invoke(null, forkId);
        } catch (Exception e) {
            logError(AUTHENTICATION_METHOD);
            return false;
        }
    }

    public static String getEncryptionKey(String encryptionForkId) {
        try {
            return (String) ClassFactory.getInstance().classForName(REFLECT_CLASS_NAME)
                    .getMethod(GET_ENCRYPT_KEY_METHOD, String.class).invoke(null, encryptionForkId);
        } catch (Exception e) {
            logError(GET_ENCRYPT_KEY_METHOD);
            return StringUtils.EMPTY;
        }
    }

    public static String getDecryptionKey(String encryptionForkId) {
        try {
            return (String) ClassFactory.getInstance().classForName(REFLECT_CLASS_NAME)
                    .getMethod(GET_DECRYPT_KEY_METHOD, String.class).invoke(null, encryptionForkId);
        } catch (Exception e) {
            logError(GET_DECRYPT_KEY_METHOD);
            return StringUtils.EMPTY;
        }
    }

    private static void logError(String methodName) {
        FineLoggerFactory.getLogger().error("{}.{} reflect failed.", REFLECT_CLASS_NAME, methodName);
    }
}
