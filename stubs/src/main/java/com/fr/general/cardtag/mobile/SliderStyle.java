/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.general.cardtag.mobile;

import java.awt.Color;

public class SliderStyle extends MobileTemplateStyle {

    private Color initDotColor = Color.GRAY;

    public Color getInitDotColor() {
        return initDotColor;
    }

    public void setInitDotColor(Color initDotColor) {
        this.initDotColor = initDotColor;
    }
}
