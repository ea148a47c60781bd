/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.general.cardtag.mobile;

import com.fr.general.FRFont;

import java.awt.Color;

/**
 * The font of the tab titles on a phone and the colour of the selected one.
 */
public class TabFontConfig {

    private FRFont font = FRFont.getInstance();
    private Color selectColor = Color.BLACK;

    public TabFontConfig() {
    }

    public TabFontConfig(FRFont font, Color selectColor) {
        this.font = font;
        this.selectColor = selectColor;
    }

    public FRFont getFont() {
        return font;
    }

    public void setFont(FRFont font) {
        this.font = font;
    }

    public Color getSelectColor() {
        return selectColor;
    }

    public void setSelectColor(Color selectColor) {
        this.selectColor = selectColor;
    }
}
