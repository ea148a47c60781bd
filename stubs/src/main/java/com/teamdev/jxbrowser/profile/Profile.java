/* Stand-in for the embedded browser (outside code that no registry serves): only what the plug-in calls. */
package com.teamdev.jxbrowser.profile;

import com.teamdev.jxbrowser.cookie.CookieStore;

public class Profile {

    private final CookieStore cookieStore = new CookieStore();

    public CookieStore cookieStore() {
        return cookieStore;
    }
}
