/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.factory;

import com.fr.stable.web.AbstractWebletCreator;
import com.fr.stable.web.Weblet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The registered weblet creators; the first that accepts a request makes its weblet. */
public class WebletFactory {

    private static final List<AbstractWebletCreator> CREATORS = new CopyOnWriteArrayList<AbstractWebletCreator>();

    public static void registerWebletCreator(AbstractWebletCreator creator) {
        if (creator != null && !CREATORS.contains(creator)) {
            CREATORS.add(creator);
        }
    }

    public static void removeWebletCreator(AbstractWebletCreator creator) {
        CREATORS.remove(creator);
    }

    public static List<AbstractWebletCreator> getWebletCreators() {
        return new ArrayList<AbstractWebletCreator>(CREATORS);
    }

    /** The weblet for the request, or null when no creator accepts it. */
    public static Weblet createWebletByRequest(HttpServletRequest request, HttpServletResponse response) {
        for (AbstractWebletCreator creator : CREATORS) {
            if (creator.accept(request)) {
                return creator.createWebletByRequest(request, response);
            }
        }
        return null;
    }
}
