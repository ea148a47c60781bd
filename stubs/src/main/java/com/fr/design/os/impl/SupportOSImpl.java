/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.os.impl;

/** Features that depend on the operating system; each knows whether it is supported here. */
public enum SupportOSImpl implements com.fr.stable.os.support.SupportOS {

    /** Translucent windows. */
    OPACITY;

    @Override
    public boolean support() {
        return !java.awt.GraphicsEnvironment.isHeadless()
                && java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
                .isWindowTranslucencySupported(java.awt.GraphicsDevice.WindowTranslucency.TRANSLUCENT);
    }
}
