/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.file;

import javax.servlet.http.HttpServletRequest;

/** The content of one file of a resource bundle, with its path and the request it is made for. */
public class RequestFileSource {

    private final String content;
    private final String path;
    private final HttpServletRequest request;

    private RequestFileSource(String content, String path, HttpServletRequest request) {
        this.content = content;
        this.path = path;
        this.request = request;
    }

    public static RequestFileSource build(String content, String path, HttpServletRequest request) {
        return new RequestFileSource(content, path, request);
    }

    public String getContent() {
        return content;
    }

    public String getPath() {
        return path;
    }

    public HttpServletRequest getRequest() {
        return request;
    }
}
