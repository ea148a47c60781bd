/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web;

import com.fr.stable.core.NodeVisitor;

import javax.servlet.http.HttpServletRequest;

public class NodeVisitorFactory {

    /** The visitor for the request: a mobile one when the request comes from a mobile browser. */
    public static NodeVisitor createNodeVisitor(HttpServletRequest req) {
        final boolean mobile = req != null && Browser.resolve(req).isMobile();
        return () -> mobile;
    }
}
