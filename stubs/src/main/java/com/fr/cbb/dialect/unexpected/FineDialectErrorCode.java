/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.unexpected;

public enum FineDialectErrorCode {
    AUTO_CREATION_ERROR,
    UNSUPPORTED_TYPE,
    UNKNOWN_ERROR
}
