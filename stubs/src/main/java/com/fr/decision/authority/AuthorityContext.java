/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.authority;

import com.fr.decision.authority.controller.TemplateAuthorityController;
import com.fr.decision.authority.controller.UserController;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The platform's authority controllers, one of each kind.
 */
public class AuthorityContext {

    private static final AuthorityContext INSTANCE = new AuthorityContext();

    private final Map<Class<?>, Object> controllers = new ConcurrentHashMap<>();

    private AuthorityContext() {
        controllers.put(TemplateAuthorityController.class, new TemplateAuthorityController());
    }

    public static AuthorityContext getInstance() {
        return INSTANCE;
    }

    private final UserController userController = new UserController();

    public UserController getUserController() {
        return userController;
    }

    @SuppressWarnings("unchecked")
    public <T> T getAuthorityController(Class<T> type) {
        return (T) controllers.get(type);
    }

    public <T> void setAuthorityController(Class<T> type, T controller) {
        controllers.put(type, controller);
    }
}
