/*
 * Points the platform's locale lookup at this plugin's i18n resource bundle base name.
 */
package com.fr.plugin.transform.locale;

import com.fr.stable.fun.impl.AbstractLocaleFinder;

public class LocaleFinder extends AbstractLocaleFinder {
    public static final String BASE_NAME = "com.fr.plugin.transform.i18n.transform";

    public String find() {
        return BASE_NAME;
    }
}
