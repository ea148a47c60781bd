/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.os.support;

/** A feature that some operating systems support. */
public interface SupportOS {

    boolean support();
}
