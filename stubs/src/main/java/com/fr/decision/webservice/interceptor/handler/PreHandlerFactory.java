/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.interceptor.handler;

import com.fr.decision.webservice.annotation.TemplateAuth;
import com.fr.third.springframework.web.method.HandlerMethod;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The registered request checkers. Before a controller method runs, the checkers registered last
 * are asked first; the first that accepts the request decides. A method under template authority
 * that no checker accepts is refused.
 */
public class PreHandlerFactory {

    private static final PreHandlerFactory INSTANCE = new PreHandlerFactory();

    private final List<RequestChecker> checkers = new CopyOnWriteArrayList<RequestChecker>();

    public static PreHandlerFactory getInstance() {
        return INSTANCE;
    }

    public void registerRequestCheckers(RequestChecker checker) {
        if (checker != null && !checkers.contains(checker)) {
            checkers.add(0, checker);
        }
    }

    public void removeRequestCheckers(RequestChecker checker) {
        checkers.remove(checker);
    }

    public List<RequestChecker> getRequestCheckers() {
        return new ArrayList<RequestChecker>(checkers);
    }

    /** Whether the request may go on to the handler method. */
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, HandlerMethod handlerMethod) throws Exception {
        for (RequestChecker checker : checkers) {
            if (checker.acceptRequest(request, handlerMethod)) {
                return checker.checkRequest(request, response, handlerMethod);
            }
        }
        return handlerMethod.getMethod().getAnnotation(TemplateAuth.class) == null;
    }
}
