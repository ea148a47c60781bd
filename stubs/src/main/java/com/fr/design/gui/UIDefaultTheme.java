/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui;

import javax.swing.plaf.metal.DefaultMetalTheme;

/** The designer's Metal theme. */
public class UIDefaultTheme extends DefaultMetalTheme {

    @Override
    public String getName() {
        return "Designer";
    }
}
