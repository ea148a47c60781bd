/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.module;

import com.fr.design.gui.frpane.HyperlinkGroupType;

/** Where designer modules register what they offer to each other. */
public class DesignModuleFactory {

    private static volatile HyperlinkGroupType hyperlinkGroupType;

    private DesignModuleFactory() {
    }

    public static void registerHyperlinkGroupType(HyperlinkGroupType type) {
        hyperlinkGroupType = type;
    }

    public static HyperlinkGroupType getHyperlinkGroupType() {
        return hyperlinkGroupType;
    }
}
