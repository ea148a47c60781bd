/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.web;

import com.fr.base.extension.FileExtension;
import com.fr.stable.StringUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/** Makes the weblet of the requests whose template has this creator's suffix. */
public abstract class AbstractWebletCreator {

    private static final String[] PATH_PARAMETERS = {"viewlet", "formlet", "reportlet"};

    public abstract FileExtension suffix();

    public abstract Weblet createWebletByRequest(HttpServletRequest request, HttpServletResponse response);

    /** Whether the request names a template of this creator's kind. */
    public boolean accept(HttpServletRequest request) {
        TemplatePathNode node = queryPath(request);
        return node != null && suffix().matchExtension(node.getPath());
    }

    /** The template path from the viewlet (or formlet, reportlet) parameter decoded once more, or the request path after "/view/". */
    protected TemplatePathNode queryPath(HttpServletRequest request) {
        for (String name : PATH_PARAMETERS) {
            String value = request.getParameter(name);
            if (StringUtils.isNotEmpty(value)) {
                // the plug-in hands out template paths encoded twice, and the request parameter is decoded once
                try {
                    return new TemplatePathNode(URLDecoder.decode(value, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        String uri = request.getRequestURI();
        if (uri != null) {
            int at = uri.indexOf("/view/");
            if (at >= 0) {
                String rest = uri.substring(at + "/view/".length());
                int slash = rest.indexOf('/');
                if (slash >= 0) {
                    return new TemplatePathNode(rest.substring(slash + 1));
                }
            }
        }
        return null;
    }
}
