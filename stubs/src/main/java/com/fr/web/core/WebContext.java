/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.core;

import com.fr.stable.web.WebContextProvider;

/** The request context of a session: client address, browser, the template's display and full name, the user. */
public class WebContext implements WebContextProvider {

    private final String address;
    private volatile String browser;
    private final String displayName;
    private final String fullName;
    private final String userName;

    public WebContext(String address, String browser, String displayName, String fullName, String userName) {
        this.address = address;
        this.browser = browser;
        this.displayName = displayName;
        this.fullName = fullName;
        this.userName = userName;
    }

    public String getAddress() {
        return address;
    }

    public String getBrowser() {
        return browser;
    }

    public void setBrowser(String browser) {
        this.browser = browser;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getUserName() {
        return userName;
    }
}
