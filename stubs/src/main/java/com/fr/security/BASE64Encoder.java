/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.security;

import java.util.Base64;

public class BASE64Encoder {

    public String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
