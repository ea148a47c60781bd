/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.locale;

import com.fr.general.log.MessageFormatter;

import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Locale texts from the properties bundles registered by base name (e.g.
 * "com/x/locale/base" for com/x/locale/base_zh_CN.properties on the class path). A key found in no
 * bundle is its own text.
 */
public class InterProvider {

    private final List<String> resources = new CopyOnWriteArrayList<String>();

    public void addResource(String baseName) {
        if (baseName != null && !resources.contains(baseName)) {
            resources.add(0, baseName);
        }
    }

    public void removeResource(String baseName) {
        resources.remove(baseName);
    }

    public String getLocText(String key) {
        return getLocText(key, Locale.getDefault());
    }

    public String getLocText(String key, Locale locale) {
        if (key == null) {
            return null;
        }
        for (String baseName : resources) {
            try {
                ResourceBundle bundle = ResourceBundle.getBundle(baseName.replace('/', '.'),
                        locale == null ? Locale.getDefault() : locale, Thread.currentThread().getContextClassLoader() == null
                                ? InterProvider.class.getClassLoader() : Thread.currentThread().getContextClassLoader());
                if (bundle.containsKey(key)) {
                    return bundle.getString(key);
                }
            } catch (MissingResourceException ignore) {
                // this bundle is not on the class path
            }
        }
        return key;
    }

    /**
     * The text of the key with the arguments filled in: "{0}", "{1}"... or else "{}" in order.
     */
    public String getLocText(String key, String... args) {
        String text = getLocText(key);
        if (args == null || args.length == 0 || text == null) {
            return text;
        }
        if (text.contains("{0}")) {
            return MessageFormat.format(text.replace("'", "''"), (Object[]) args);
        }
        return MessageFormatter.arrayFormat(text, args).getMessage();
    }
}
