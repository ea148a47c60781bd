package com.fr.plugin.wysiwyg.overseas;

/**
 * The outcome of a designer sign-in on the overseas account service. On success uid is the
 * user's id; on failure it carries the error code ("0" internal error, "-3" unknown, "-4" no
 * connection) and the other fields are empty. The last two values are passed along from the
 * service's answer and are not read by the plug-in.
 */
public class DesignerOverseasLoginResult {
    private final String uid;
    private final String username;
    private final String appId;
    private final String refreshToken;
    private final boolean flag;
    private final String detail;

    /**
     * Private, so create is the only way in; every field is final, so a result never changes.
     */
    private DesignerOverseasLoginResult(String uid, String username, String appId, String refreshToken, boolean flag, String detail) {
        this.uid = uid;
        this.username = username;
        this.appId = appId;
        this.refreshToken = refreshToken;
        this.flag = flag;
        this.detail = detail;
    }

    public static DesignerOverseasLoginResult create(String uid, String username, String appId, String refreshToken, boolean flag, String detail) {
        return new DesignerOverseasLoginResult(uid, username, appId, refreshToken, flag, detail);
    }

    /**
     * On failure this is an error code, not an id.
     */
    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getAppId() {
        return appId;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public boolean isFlag() {
        return flag;
    }

    public String getDetail() {
        return detail;
    }
}
