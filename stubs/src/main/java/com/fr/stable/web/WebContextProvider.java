/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.web;

/** Who opened a session and from where. */
public interface WebContextProvider {

    String getAddress();

    String getBrowser();

    String getDisplayName();

    String getFullName();

    String getUserName();
}
