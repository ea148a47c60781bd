/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui;

import javax.swing.plaf.metal.MetalLookAndFeel;

/** The designer's look and feel: Metal with the designer's theme. */
public class UILookAndFeel extends MetalLookAndFeel {

    @Override
    public String getName() {
        return "Designer";
    }

    @Override
    public String getID() {
        return "Designer";
    }

    @Override
    protected void createDefaultTheme() {
        setCurrentTheme(new UIDefaultTheme());
    }
}
