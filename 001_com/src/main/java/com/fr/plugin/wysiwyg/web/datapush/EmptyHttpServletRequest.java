/*
 * Implements HttpServletRequest with fixed, empty answers, so code that expects a request can run
 * where none exists. Lookups return null, empty enumerations or empty collections. Setters and
 * login or logout calls do nothing, so nothing stored can be read back. Session changes, protocol
 * upgrade and async start throw instead. Apart from the empty buffer, reader and cookie array that
 * some methods create, the object keeps no state.
 */
package com.fr.plugin.wysiwyg.web.datapush;

import javax.servlet.AsyncContext;
import javax.servlet.DispatcherType;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpUpgradeHandler;
import javax.servlet.http.Part;
import java.io.BufferedReader;
import java.io.StringReader;
import java.security.Principal;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;

/**
 * A request with nothing in it, for work done outside any HTTP request (data push, precompute):
 * no headers, parameters, attributes, cookies, session or body.
 */
public class EmptyHttpServletRequest implements HttpServletRequest {

    @Override
    public String getAuthType() {
        return null;
    }

    /**
     * An empty array rather than null, so loops over the cookies simply run zero times.
     */
    @Override
    public Cookie[] getCookies() {
        return new Cookie[0];
    }

    /**
     * -1 is the servlet API's answer for an absent date header; getIntHeader below uses the same
     * rule.
     */
    @Override
    public long getDateHeader(String name) {
        return -1;
    }

    @Override
    public String getHeader(String name) {
        return null;
    }

    @Override
    public Enumeration<String> getHeaders(String name) {
        return Collections.emptyEnumeration();
    }

    @Override
    public Enumeration<String> getHeaderNames() {
        return Collections.emptyEnumeration();
    }

    @Override
    public int getIntHeader(String name) {
        return -1;
    }

    /**
     * The method is fixed to GET, as the request has no body.
     */
    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public String getPathInfo() {
        return null;
    }

    @Override
    public String getPathTranslated() {
        return null;
    }

    /**
     * An empty context path is the servlet form for the root context; the request URI and servlet
     * path below follow the same rule.
     */
    @Override
    public String getContextPath() {
        return "";
    }

    @Override
    public String getQueryString() {
        return null;
    }

    @Override
    public String getRemoteUser() {
        return null;
    }

    @Override
    public boolean isUserInRole(String role) {
        return false;
    }

    @Override
    public Principal getUserPrincipal() {
        return null;
    }

    @Override
    public String getRequestedSessionId() {
        return null;
    }

    @Override
    public String getRequestURI() {
        return "";
    }

    /**
     * A new buffer on each call, so a caller appending to it cannot change later results.
     */
    @Override
    public StringBuffer getRequestURL() {
        return new StringBuffer();
    }

    @Override
    public String getServletPath() {
        return "";
    }

    /**
     * Returns null even when create is true, so callers must handle a missing session.
     */
    @Override
    public HttpSession getSession(boolean create) {
        return null;
    }

    @Override
    public HttpSession getSession() {
        return null;
    }

    /**
     * With no session to change, this throws as the servlet API does in that case.
     */
    @Override
    public String changeSessionId() {
        throw new IllegalStateException("no session");
    }

    @Override
    public boolean isRequestedSessionIdValid() {
        return false;
    }

    @Override
    public boolean isRequestedSessionIdFromCookie() {
        return false;
    }

    @Override
    public boolean isRequestedSessionIdFromURL() {
        return false;
    }

    @Override
    @Deprecated
    public boolean isRequestedSessionIdFromUrl() {
        return false;
    }

    @Override
    public boolean authenticate(HttpServletResponse response) {
        return false;
    }

    /**
     * Accepts any credentials silently; getRemoteUser and getUserPrincipal still return null
     * afterwards.
     */
    @Override
    public void login(String username, String password) {
    }

    @Override
    public void logout() {
    }

    @Override
    public Collection<Part> getParts() {
        return Collections.emptyList();
    }

    @Override
    public Part getPart(String name) {
        return null;
    }

    @Override
    public <T extends HttpUpgradeHandler> T upgrade(Class<T> handlerClass) {
        throw new UnsupportedOperationException("upgrade");
    }

    @Override
    public Object getAttribute(String name) {
        return null;
    }

    @Override
    public Enumeration<String> getAttributeNames() {
        return Collections.emptyEnumeration();
    }

    /**
     * The encoding is fixed to UTF-8; setCharacterEncoding below ignores its argument, so this
     * value never changes.
     */
    @Override
    public String getCharacterEncoding() {
        return "UTF-8";
    }

    @Override
    public void setCharacterEncoding(String env) {
    }

    @Override
    public int getContentLength() {
        return 0;
    }

    @Override
    public long getContentLengthLong() {
        return 0;
    }

    @Override
    public String getContentType() {
        return null;
    }

    /**
     * The input stream is null, while getReader below returns a new reader that is already at its
     * end.
     */
    @Override
    public ServletInputStream getInputStream() {
        return null;
    }

    @Override
    public String getParameter(String name) {
        return null;
    }

    @Override
    public Enumeration<String> getParameterNames() {
        return Collections.emptyEnumeration();
    }

    /**
     * Null is the API's answer for a parameter that is absent.
     */
    @Override
    public String[] getParameterValues(String name) {
        return null;
    }

    /**
     * Collections.emptyMap is immutable, so a caller that tries to put into it gets an
     * UnsupportedOperationException.
     */
    @Override
    public Map<String, String[]> getParameterMap() {
        return Collections.emptyMap();
    }

    @Override
    public String getProtocol() {
        return "HTTP/1.1";
    }

    @Override
    public String getScheme() {
        return "http";
    }

    @Override
    public String getServerName() {
        return "localhost";
    }

    @Override
    public int getServerPort() {
        return 0;
    }

    @Override
    public BufferedReader getReader() {
        return new BufferedReader(new StringReader(""));
    }

    @Override
    public String getRemoteAddr() {
        return null;
    }

    @Override
    public String getRemoteHost() {
        return null;
    }

    /**
     * The value is discarded, so getAttribute still returns null for the same name.
     */
    @Override
    public void setAttribute(String name, Object o) {
    }

    @Override
    public void removeAttribute(String name) {
    }

    /**
     * The JVM default locale, since no Accept-Language header exists; getLocales wraps that one
     * value in a single-element enumeration.
     */
    @Override
    public Locale getLocale() {
        return Locale.getDefault();
    }

    @Override
    public Enumeration<Locale> getLocales() {
        return Collections.enumeration(Collections.singletonList(getLocale()));
    }

    @Override
    public boolean isSecure() {
        return false;
    }

    /**
     * No dispatcher, so forwarding or including from this request is not possible.
     */
    @Override
    public RequestDispatcher getRequestDispatcher(String path) {
        return null;
    }

    @Override
    @Deprecated
    public String getRealPath(String path) {
        return null;
    }

    @Override
    public int getRemotePort() {
        return 0;
    }

    @Override
    public String getLocalName() {
        return null;
    }

    @Override
    public String getLocalAddr() {
        return null;
    }

    @Override
    public int getLocalPort() {
        return 0;
    }

    @Override
    public ServletContext getServletContext() {
        return null;
    }

    /**
     * IllegalStateException is what the servlet API specifies when async is not supported, and
     * isAsyncSupported returns false to match.
     */
    @Override
    public AsyncContext startAsync() {
        throw new IllegalStateException("async not supported");
    }

    @Override
    public AsyncContext startAsync(ServletRequest servletRequest, ServletResponse servletResponse) {
        throw new IllegalStateException("async not supported");
    }

    @Override
    public boolean isAsyncStarted() {
        return false;
    }

    @Override
    public boolean isAsyncSupported() {
        return false;
    }

    @Override
    public AsyncContext getAsyncContext() {
        throw new IllegalStateException("async not supported");
    }

    /**
     * Reported as a plain request dispatch, not a forward, include, async or error dispatch.
     */
    @Override
    public DispatcherType getDispatcherType() {
        return DispatcherType.REQUEST;
    }
}
