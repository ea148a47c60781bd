/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.platform.scaffold.provider.config;

/** The platform's basic settings. */
public interface PlatformScaffoldBasicConfigProvider {

    String contextPath();
}
