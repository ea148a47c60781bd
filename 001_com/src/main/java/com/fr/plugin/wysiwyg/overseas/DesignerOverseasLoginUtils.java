/*
 * Turns the overseas login server's JSON reply into a DesignerOverseasLoginResult and saves a
 * successful result into the designer's FVS config. parseLoginRes puts either the user id or an
 * error code in the uid slot. It uses "0" when statusCode is nonzero, "-4" when anything in
 * parsing throws, and "-3" when the user object or its id is missing or empty. saveUserInfo writes
 * that result with the account type and name, and then persists the environment file.
 */
package com.fr.plugin.wysiwyg.overseas;

import com.fr.design.DesignerEnvManager;
import com.fr.design.login.DesignerLoginType;
import com.fr.design.mainframe.simple.SimpleDesignerConfig;
import com.fr.json.JSON;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.StringUtils;

public class DesignerOverseasLoginUtils {
    private static final String USERNAME = "username";
    private static final String STATUSCODE = "statusCode";
    private static final String DATA = "user";
    private static final String UID = "id";
    private static final String APP_ID = "appid";
    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String INTERNAL_ERROR = "0";
    private static final String UNKNOWN_ERROR = "-3";
    private static final String NETWORK_CONNECTED_FAILED = "-4";

    public static DesignerOverseasLoginResult parseLoginRes(String loginResult) {
        try {
            JSONObject response = (JSONObject) JSONFactory.createJSON(JSON.OBJECT, loginResult);
            // optInt yields 0 when statusCode is absent, so a reply without it is treated as a
            // success and goes on to the user check.
            int errorCode = response.optInt(STATUSCODE);

            if (errorCode != 0) {
                return DesignerOverseasLoginResult.create(INTERNAL_ERROR, StringUtils.EMPTY, StringUtils.EMPTY, StringUtils.EMPTY, false, StringUtils.EMPTY);
            }

            JSONObject data = response.optJSONObject(DATA);
            if (data != null) {
                String uid = data.optString(UID);
                if (StringUtils.isNotEmpty(uid)) {
                    // For example,
                    // {"statusCode":0,"user":{"id":"42","username":"u","appid":"a"},"refresh_token":"t"}
                    // gives uid "42", username "u", appId "a" and refresh token "t". The token is
                    // read from the top level, not from the user object.
                    return DesignerOverseasLoginResult.create(uid, data.optString(USERNAME), data.optString(APP_ID), response.optString(REFRESH_TOKEN), false, StringUtils.EMPTY);
                }
            }

        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            // Every exception, including a reply that is not a JSON object and fails the cast, is
            // reported with the same code.
            return DesignerOverseasLoginResult.create(NETWORK_CONNECTED_FAILED, StringUtils.EMPTY, StringUtils.EMPTY, StringUtils.EMPTY, false, StringUtils.EMPTY);
        }

        return DesignerOverseasLoginResult.create(UNKNOWN_ERROR, StringUtils.EMPTY, StringUtils.EMPTY, StringUtils.EMPTY, false, StringUtils.EMPTY);
    }

    public static void saveUserInfo(DesignerOverseasLoginResult designerLoginResult, DesignerLoginType type, String account) {
        // Every attribute is added before the single saveXMLFile call, so all of them reach disk
        // together. Each key ends in "_ov" to keep it apart from other login data in the same
        // config. The uid stored may be an error code if the caller saves a failed result.
        SimpleDesignerConfig fvsDesignerConfig = DesignerEnvManager.getEnvManager().getFvsDesignerConfig();
        fvsDesignerConfig.addAttr("userid_ov", String.valueOf(designerLoginResult.getUid()));
        fvsDesignerConfig.addAttr("username_ov", designerLoginResult.getUsername());
        fvsDesignerConfig.addAttr("appid_ov", designerLoginResult.getAppId());
        fvsDesignerConfig.addAttr("refreshToken_ov", designerLoginResult.getRefreshToken());
        fvsDesignerConfig.addAttr("lastLoginTime_ov", String.valueOf(System.currentTimeMillis()));
        //存储账号的类型以及用户信息
        fvsDesignerConfig.addAttr("loginType_ov", String.valueOf(type.getType()));
        fvsDesignerConfig.addAttr("account_ov", account);
        DesignerEnvManager.getEnvManager().saveXMLFile();
    }
}
