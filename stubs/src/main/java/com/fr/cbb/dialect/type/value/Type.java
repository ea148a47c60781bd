/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.type.value;

public enum Type {
    STRING,
    INT,
    LONG,
    DOUBLE,
    DATE,
    BYTES,
    BOOL,
    OBJECT
}
