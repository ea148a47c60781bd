/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.v10.login;

import com.fr.decision.authority.data.User;
import com.fr.decision.webservice.v10.user.UserService;

import javax.servlet.http.HttpServletRequest;

/** Who is logged in on a request. */
public class LoginService {

    private static final LoginService INSTANCE = new LoginService();

    public static LoginService getInstance() {
        return INSTANCE;
    }

    /** The user name of the request's login, or null when nobody is logged in. */
    public String getCurrentUserNameFromRequest(HttpServletRequest req) {
        try {
            User user = UserService.getInstance().getUser(UserService.getInstance().getCurrentUserId(req));
            return user == null ? null : user.getUserName();
        } catch (Exception e) {
            return null;
        }
    }
}
