/*
 * Points locale lookup at the plugin's reuse resource bundle path returned by find().
 */
package com.talmeria.plugin.app.reuse.locale;

import com.fr.stable.fun.impl.AbstractLocaleFinder;

public class AppShareLocaleFinder extends AbstractLocaleFinder {
    @Override
    public String find() {
        return "com/talmeria/plugin/app/reuse/locale/v2/reuse";
    }
}
