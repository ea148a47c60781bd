/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.v10.user;

import com.fr.decision.authority.data.User;
import com.fr.decision.webservice.bean.user.UserDetailInfoBean;
import com.fr.decision.webservice.v10.login.TokenResource;

import javax.servlet.http.HttpServletRequest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The platform's users. The stand-in host has one administrator, named by the system property
 * "fvs.admin" (default "admin"), whose id equals its name; more users can be added. A request's
 * user is the one whose name (or id) is the token in its cookie.
 */
public class UserService {

    private static final UserService INSTANCE = new UserService();

    private final Map<String, User> usersById = new ConcurrentHashMap<>();
    private final List<String> adminIds = new ArrayList<>();

    private UserService() {
        String admin = System.getProperty("fvs.admin", "admin");
        addUser(new User(admin, admin, admin), true);
    }

    public static UserService getInstance() {
        return INSTANCE;
    }

    public synchronized void addUser(User user, boolean admin) {
        usersById.put(user.getId(), user);
        if (admin && !adminIds.contains(user.getId())) {
            adminIds.add(user.getId());
        }
    }

    public User getUser(String userId) {
        return userId == null ? null : usersById.get(userId);
    }

    public User getUserByUserName(String userName) {
        if (userName == null) {
            return null;
        }
        for (User user : usersById.values()) {
            if (userName.equals(user.getUserName())) {
                return user;
            }
        }
        return null;
    }

    /**
     * The id of the user with this name.
     */
    public String getCurrentUserId(String userName) throws Exception {
        User user = getUserByUserName(userName);
        if (user == null) {
            throw new Exception("User not found: " + userName);
        }
        return user.getId();
    }

    /**
     * The id of the user the request's cookie token names.
     */
    public String getCurrentUserIdFromCookie(HttpServletRequest req) throws Exception {
        String token = TokenResource.COOKIE.getToken(req);
        if (token == null) {
            throw new Exception("Not logged in");
        }
        User user = getUser(token) != null ? getUser(token) : getUserByUserName(token);
        if (user == null) {
            throw new Exception("Invalid login token");
        }
        return user.getId();
    }

    /**
     * The id of the request's user: the cookie token, else the header, else the parameter.
     */
    public String getCurrentUserId(HttpServletRequest req) throws Exception {
        for (TokenResource resource : TokenResource.values()) {
            String token = resource.getToken(req);
            if (token != null) {
                User user = getUser(token) != null ? getUser(token) : getUserByUserName(token);
                if (user != null) {
                    return user.getId();
                }
            }
        }
        throw new Exception("Not logged in");
    }

    private final Map<String, UserDetailInfoBean> depAndPostById = new ConcurrentHashMap<>();

    /**
     * Keeps the names of the departments and posts the user belongs to.
     */
    public void setDepAndPostInfo(String userId, List<String> departmentNames, List<String> postNames) {
        depAndPostById.put(userId, new UserDetailInfoBean(departmentNames, postNames));
    }

    /**
     * The departments and posts of the user (empty lists when none were kept).
     */
    public UserDetailInfoBean getDepAndPostInfo(User user) throws Exception {
        if (user == null) {
            throw new Exception("User is null");
        }
        UserDetailInfoBean bean = depAndPostById.get(user.getId());
        return bean != null ? bean : new UserDetailInfoBean(new ArrayList<String>(), new ArrayList<String>());
    }

    public boolean isAdmin(String userId) {
        return userId != null && adminIds.contains(userId);
    }

    public synchronized List<String> getAdminUserIdList() {
        return new ArrayList<>(adminIds);
    }

    public synchronized List<String> getAdminUserNameList() {
        List<String> names = new ArrayList<>();
        for (String id : adminIds) {
            names.add(usersById.get(id).getUserName());
        }
        return names;
    }
}
