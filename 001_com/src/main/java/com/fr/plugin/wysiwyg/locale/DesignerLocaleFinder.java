/*
 * Supplies the base name of the designer-side i18n resource bundle to locale lookup.
 */
package com.fr.plugin.wysiwyg.locale;

import com.fr.stable.fun.impl.AbstractLocaleFinder;

public class DesignerLocaleFinder extends AbstractLocaleFinder {
    public String find() {
        return "com.fr.plugin.wysiwyg.designer.i18n.design";
    }
}
