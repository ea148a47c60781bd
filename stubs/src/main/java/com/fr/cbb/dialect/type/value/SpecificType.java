/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.type.value;

/**
 * The finer kind of a value where its Type is not enough, e.g. which kind of date.
 */
public enum SpecificType {
    NONE,
    DATE,
    TIME,
    TIMESTAMP
}
