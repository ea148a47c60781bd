/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.v10.login;

/**
 * Where a request carries its login token.
 */
public enum TokenResource {
    COOKIE,
    HEADER,
    PARAMETER;

    /** the name of the cookie (and header, and parameter) holding the token */
    public static final String TOKEN_NAME = "fine_auth_token";

    /**
     * The token of the request from this place, or null.
     */
    public String getToken(javax.servlet.http.HttpServletRequest req) {
        if (req == null) {
            return null;
        }
        switch (this) {
            case COOKIE:
                if (req.getCookies() != null) {
                    for (javax.servlet.http.Cookie cookie : req.getCookies()) {
                        if (TOKEN_NAME.equals(cookie.getName())) {
                            return cookie.getValue();
                        }
                    }
                }
                return null;
            case HEADER:
                return req.getHeader(TOKEN_NAME);
            default:
                return req.getParameter(TOKEN_NAME);
        }
    }
}
