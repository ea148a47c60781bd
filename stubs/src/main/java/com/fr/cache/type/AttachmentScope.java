/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cache.type;

/**
 * How long an attachment is kept: while something holds it (until removed), or for good.
 */
public enum AttachmentScope {
    HOLDER,
    DEFAULT
}
