/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.security.encryption.mode;

public enum EncryptionMode {
    SHA, MD5
}
