/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.security;

import com.fr.json.JSONObject;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

/**
 * HS256 JSON web tokens signed with the server's secret (system property fvs.jwt.secret, else a
 * random one made at start). A default token names a subject and lives one day
 * (fvs.jwt.ttl.seconds).
 */
public class JwtUtils {

    private static final byte[] SECRET = secret();
    private static final Base64.Encoder ENC = Base64.getUrlEncoder().withoutPadding();
    private static final Base64.Decoder DEC = Base64.getUrlDecoder();

    private static byte[] secret() {
        String s = System.getProperty("fvs.jwt.secret");
        if (s != null && !s.isEmpty()) {
            return s.getBytes(StandardCharsets.UTF_8);
        }
        byte[] b = new byte[32];
        new SecureRandom().nextBytes(b);
        return b;
    }

    public static String createDefaultJWT(String subject) {
        long now = System.currentTimeMillis() / 1000;
        long ttl = Long.getLong("fvs.jwt.ttl.seconds", 24 * 3600L);
        String header = ENC.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String payload = ENC.encodeToString(JSONObject.create().put("sub", subject).put("iat", now).put("exp", now + ttl)
                .toString().getBytes(StandardCharsets.UTF_8));
        return header + "." + payload + "." + sign(header + "." + payload);
    }

    /** The claims of a token whose signature is right and that has not expired; else an IllegalArgumentException. */
    public static Claims parseJWTWithExp(String token) {
        String[] parts = token == null ? new String[0] : token.split("\\.");
        if (parts.length != 3) {
            throw new IllegalArgumentException("malformed token");
        }
        byte[] expected = sign(parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII);
        if (!MessageDigest.isEqual(expected, parts[2].getBytes(StandardCharsets.US_ASCII))) {
            throw new IllegalArgumentException("bad token signature");
        }
        JSONObject claims = new JSONObject(new String(DEC.decode(parts[1]), StandardCharsets.UTF_8));
        long exp = claims.optLong("exp");
        if (exp > 0 && exp < System.currentTimeMillis() / 1000) {
            throw new IllegalArgumentException("token expired");
        }
        return new Claims(claims);
    }

    private static String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA256"));
            return ENC.encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The claims of a token. */
    public static class Claims {

        private final JSONObject json;

        Claims(JSONObject json) {
            this.json = json;
        }

        public String getSubject() {
            return json.optString("sub", null);
        }

        public long getExpiration() {
            return json.optLong("exp");
        }

        public Object get(String name) {
            return json.opt(name);
        }
    }
}
