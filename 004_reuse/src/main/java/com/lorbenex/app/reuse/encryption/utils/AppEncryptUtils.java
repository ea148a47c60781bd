/*
 * Encrypts and decrypts strings for callers that share a passphrase. encrypt draws a new IV on
 * each call, so equal inputs give different outputs. decrypt splits the IV off the front before
 * GCM checks the tag, so a wrong key or an altered byte throws instead of returning text. Both go
 * through secretKey, which refuses an empty key before any cipher work.
 */
package com.lorbenex.app.reuse.encryption.utils;

import com.fr.stable.StringUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

/**
 * 对称加解密：AES-256/GCM，密钥为给定 key 的 SHA-256 摘要；
 * 密文为 Base64(12 字节随机 IV + 密文与校验标签)。空 key 不加解密。
 */
public class AppEncryptUtils {

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;
    /**
     * One shared SecureRandom serves every call. Each IV must be new, because reusing an IV with
     * the same key breaks GCM.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private AppEncryptUtils() {
    }

    public static String encrypt(String plainText, String key) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new GCMParameterSpec(TAG_BITS, iv));
        // A null text encrypts as zero bytes, so decrypting it gives the empty string, not null.
        byte[] encrypted = cipher.doFinal(plainText == null ? new byte[0] : plainText.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(ByteBuffer.allocate(IV_LENGTH + encrypted.length).put(iv).put(encrypted).array());
    }

    public static String decrypt(String cipherText, String key) throws GeneralSecurityException {
        byte[] all;
        try {
            // Surrounding whitespace is trimmed first; null decodes as empty and then fails the
            // length check below.
            all = Base64.getDecoder().decode(cipherText == null ? "" : cipherText.trim());
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("cipher text is not base64", e);
        }
        // Rejects input with no bytes after the 12-byte IV. Input shorter than the IV plus the
        // 16-byte tag, 28 bytes, passes here and fails in doFinal instead.
        if (all.length <= IV_LENGTH) {
            throw new GeneralSecurityException("cipher text too short");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new GCMParameterSpec(TAG_BITS, all, 0, IV_LENGTH));
        byte[] plain = cipher.doFinal(all, IV_LENGTH, all.length - IV_LENGTH);
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static SecretKeySpec secretKey(String key) throws GeneralSecurityException {
        if (StringUtils.isEmpty(key)) {
            throw new InvalidKeyException("empty encryption key");
        }
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }
}
