/*
 * Supplies the base name of the resource bundle that holds the reuse translations; find() returns
 * that constant unchanged.
 */
package com.fr.plugin.wysiwyg.reuse.locale;

import com.fr.stable.fun.impl.AbstractLocaleFinder;

public class ReuseLocaleFinder extends AbstractLocaleFinder {

    public static final String BASE_NAME = "com.fr.plugin.wysiwyg.i18n.reuse";

    public String find() {
        return BASE_NAME;
    }
}
