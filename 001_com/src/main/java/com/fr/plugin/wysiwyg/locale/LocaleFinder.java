/*
 * Supplies the base name of the plugin's attribute i18n resource bundle to locale lookup.
 */
package com.fr.plugin.wysiwyg.locale;

import com.fr.stable.fun.impl.AbstractLocaleFinder;

public class LocaleFinder extends AbstractLocaleFinder {
    public String find() {
        return "com.fr.plugin.wysiwyg.i18n.attr";
    }
}
