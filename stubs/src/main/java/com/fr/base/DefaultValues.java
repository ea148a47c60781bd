/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base;

import com.fr.general.FRFont;

import java.awt.Font;

/** The defaults of a new document, such as its font. */
public class DefaultValues {

    private FRFont frFont = FRFont.getInstance("SimSun", Font.PLAIN, 9);

    public FRFont getFRFont() {
        return frFont;
    }

    public void setFRFont(FRFont frFont) {
        this.frFont = frFont;
    }
}
