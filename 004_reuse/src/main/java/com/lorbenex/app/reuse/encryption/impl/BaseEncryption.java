/*
 * Implements Encryption by delegating to AppEncryptUtils; KEY is a shared instance.
 */
package com.lorbenex.app.reuse.encryption.impl;

import com.lorbenex.app.reuse.encryption.Encryption;
import com.lorbenex.app.reuse.encryption.utils.AppEncryptUtils;

import java.nio.charset.StandardCharsets;

public class BaseEncryption implements Encryption {
    public static final BaseEncryption KEY = new BaseEncryption();

    @Override
    public String encrypt(String plainText, String key) throws Exception {
        return AppEncryptUtils.encrypt(plainText, key);
    }

    @Override
    public String encrypt(byte[] plainText, String key) throws Exception {
        // Bytes are decoded as UTF-8 first, so this gives the same result as the String overload
        // for UTF-8 text. Malformed byte sequences become replacement characters before
        // encryption.
        return AppEncryptUtils.encrypt(new String(plainText, StandardCharsets.UTF_8), key);
    }

    @Override
    public String decrypt(String cipherText, String key) throws Exception {
        return AppEncryptUtils.decrypt(cipherText, key);
    }

    @Override
    public String decrypt(byte[] cipherText, String key) throws Exception {
        // Uses the same UTF-8 decoding as encrypt, so the cipher bytes must hold the text form of
        // the ciphertext.
        return AppEncryptUtils.decrypt(new String(cipherText, StandardCharsets.UTF_8), key);
    }

}
