/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web;

/** Formula texts the pages' resources are rendered with. */
public class ResourceConstants {

    /** The servlet URL, as a formula over the calculator's servletURL variable. */
    public static final String FR_SERVLETURL = "${servletURL}";
}
