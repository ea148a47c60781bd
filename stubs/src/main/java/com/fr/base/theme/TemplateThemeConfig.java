/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.theme;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The registry of the themes of one template kind, by name. */
public class TemplateThemeConfig<T extends TemplateTheme> {

    private final Map<String, T> themes = new LinkedHashMap<>();
    private String defaultThemeName;

    public synchronized T find(String name) {
        return themes.get(name);
    }

    public synchronized void insert(T theme) {
        themes.put(theme.getName(), theme);
        if (defaultThemeName == null) {
            defaultThemeName = theme.getName();
        }
    }

    public synchronized boolean remove(String name) {
        return themes.remove(name) != null;
    }

    public synchronized List<String> getThemeNames() {
        return new ArrayList<>(themes.keySet());
    }

    public synchronized T cachedFetchTheme(String name) {
        return find(name);
    }

    public synchronized String getDefaultThemeName() {
        return defaultThemeName;
    }

    public synchronized void setDefaultThemeName(String name) {
        this.defaultThemeName = name;
    }

    public synchronized T getDefaultTheme() {
        return defaultThemeName == null ? null : themes.get(defaultThemeName);
    }
}
