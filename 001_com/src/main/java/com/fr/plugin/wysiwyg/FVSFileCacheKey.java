/*
 * Serves as a value key for cached bundles: equals and hashCode combine name, locale and servlet
 * URL, each compared with null allowed, so two keys built alike find the same entry. The
 * one-argument constructor leaves locale and URL null, and such a key matches only other keys that
 * also lack them.
 */
package com.fr.plugin.wysiwyg;

import java.util.Locale;
import java.util.Objects;

/**
 * Key of a built js bundle in the resource cache: the bundle's name, and for bundles that differ
 * by them the locale and the servlet URL (null otherwise).
 */
public class FVSFileCacheKey {

    private final String resourceName;

    private final Locale locale;

    private final String servletUrl;

    public FVSFileCacheKey(String resourceName) {
        this(resourceName, null, null);
    }

    public FVSFileCacheKey(String resourceName, Locale locale, String servletUrl) {
        this.resourceName = resourceName;
        this.locale = locale;
        this.servletUrl = servletUrl;
    }

    public String getResourceName() {
        return resourceName;
    }

    public Locale getLocale() {
        return locale;
    }

    public String getServletUrl() {
        return servletUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FVSFileCacheKey)) {
            return false;
        }
        FVSFileCacheKey that = (FVSFileCacheKey) o;
        return Objects.equals(resourceName, that.resourceName)
                && Objects.equals(locale, that.locale)
                && Objects.equals(servletUrl, that.servletUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(resourceName, locale, servletUrl);
    }

    @Override
    public String toString() {
        // Locale and URL are appended only when present: name "main" with locale zh_CN and URL
        // "/webroot" gives "main_zh_CN@/webroot", while name alone gives "main".
        return resourceName + (locale == null ? "" : "_" + locale) + (servletUrl == null ? "" : "@" + servletUrl);
    }
}
