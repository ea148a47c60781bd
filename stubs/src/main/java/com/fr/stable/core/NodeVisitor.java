/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.core;

/** Visits the nodes (cells, widgets) a page is built of, for the request it is built for. */
public interface NodeVisitor {

    /** Whether the page is built for a mobile device. */
    boolean isMobile();
}
