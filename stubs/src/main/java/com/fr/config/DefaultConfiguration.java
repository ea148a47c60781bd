/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.config;


public class DefaultConfiguration extends Configuration {
}
