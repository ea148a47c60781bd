/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.security;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

/**
 * The server's reversible encryption of texts: AES-GCM with a key from system property
 * fvs.security.key (else one made at start), Base64 text out.
 */
public class SecurityToolbox {

    private static final byte[] KEY = key();
    private static final SecureRandom RANDOM = new SecureRandom();

    private static byte[] key() {
        try {
            String s = System.getProperty("fvs.security.key");
            if (s != null && !s.isEmpty()) {
                return java.util.Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)), 16);
            }
            byte[] b = new byte[16];
            new SecureRandom().nextBytes(b);
            return b;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String defaultEncrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] iv = new byte[12];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new GCMParameterSpec(128, iv));
            byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(ByteBuffer.allocate(iv.length + out.length).put(iv).put(out).array());
        } catch (Exception e) {
            throw new IllegalStateException("encryption failed", e);
        }
    }

    /** The text of an encrypted one; an IllegalArgumentException when it was not made by defaultEncrypt with this key. */
    public static String defaultDecrypt(String encrypted) {
        if (encrypted == null) {
            return null;
        }
        try {
            byte[] all = Base64.getDecoder().decode(encrypted);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new GCMParameterSpec(128, all, 0, 12));
            return new String(cipher.doFinal(all, 12, all.length - 12), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("not an encrypted text of this server", e);
        }
    }
}
