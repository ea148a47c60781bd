/*
 * Contract for turning text or bytes into a String ciphertext and back, with the key passed as a
 * String.
 */
package com.lorbenex.app.reuse.encryption;

/**
 * 加解密接口
 */
public interface Encryption {
    String encrypt(String plainText, String key) throws Exception;

    String encrypt(byte[] plainText, String key) throws Exception;

    String decrypt(String cipherText, String key) throws Exception;

    String decrypt(byte[] cipherText, String key) throws Exception;

}
