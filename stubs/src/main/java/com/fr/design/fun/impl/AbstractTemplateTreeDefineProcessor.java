/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.fun.impl;

import com.fr.stable.fun.Provider;

import java.awt.event.MouseEvent;

/**
 * A plug-in's handling of the template tree's right click; the highest layer wins.
 */
public abstract class AbstractTemplateTreeDefineProcessor implements Provider {

    public static final String XML_TAG = "TemplateTreeDefineProcessor";

    public abstract void rightClickAction(MouseEvent e);

    public int layerIndex() {
        return 0;
    }

    @Override
    public String mark4Provider() {
        return getClass().getName();
    }
}
