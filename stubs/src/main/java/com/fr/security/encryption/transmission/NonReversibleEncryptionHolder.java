/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.security.encryption.transmission;

import com.fr.security.encryption.mode.EncryptionMode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.EnumMap;
import java.util.Map;

/** One-way encryptions by mode, each with a salt (its "secret key") the pages use too. */
public class NonReversibleEncryptionHolder {

    private static final NonReversibleEncryptionHolder INSTANCE = new NonReversibleEncryptionHolder();

    private final Map<EncryptionMode, Encryption> encryptions = new EnumMap<EncryptionMode, Encryption>(EncryptionMode.class);

    private NonReversibleEncryptionHolder() {
        SecureRandom random = new SecureRandom();
        for (EncryptionMode mode : EncryptionMode.values()) {
            byte[] salt = new byte[16];
            random.nextBytes(salt);
            StringBuilder sb = new StringBuilder();
            for (byte b : salt) {
                sb.append(String.format("%02x", b));
            }
            encryptions.put(mode, new Encryption(mode, sb.toString()));
        }
    }

    public static NonReversibleEncryptionHolder getInstance() {
        return INSTANCE;
    }

    public Encryption getEncryption(EncryptionMode mode) {
        return encryptions.get(mode);
    }

    public static class Encryption {

        private final EncryptionMode mode;
        private final String secretKey;

        Encryption(EncryptionMode mode, String secretKey) {
            this.mode = mode;
            this.secretKey = secretKey;
        }

        public String getSecretKey() {
            return secretKey;
        }

        /** The salted digest of the text, in hex. */
        public String encrypt(String text) {
            try {
                MessageDigest md = MessageDigest.getInstance(mode == EncryptionMode.SHA ? "SHA-256" : "MD5");
                byte[] d = md.digest((secretKey + text).getBytes(StandardCharsets.UTF_8));
                StringBuilder sb = new StringBuilder();
                for (byte b : d) {
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
