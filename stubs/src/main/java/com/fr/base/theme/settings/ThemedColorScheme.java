/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.theme.settings;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/** The colours of a theme, in order. */
public class ThemedColorScheme {

    private List<Color> colors = new ArrayList<>();

    public List<Color> getColors() {
        return colors;
    }

    public void setColors(List<Color> colors) {
        this.colors = colors == null ? new ArrayList<>() : colors;
    }
}
