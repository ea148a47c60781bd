/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.base;

import com.fr.general.FRFont;

import java.awt.Font;
import java.util.Objects;

/** The text style of a chart part: its font (with colour). */
public class TextAttr implements Cloneable {

    private FRFont frFont = FRFont.getInstance("SimSun", Font.PLAIN, 9);

    public TextAttr() {
    }

    public TextAttr(FRFont frFont) {
        this.frFont = frFont;
    }

    public FRFont getFRFont() {
        return frFont;
    }

    public void setFRFont(FRFont frFont) {
        this.frFont = frFont;
    }

    @Override
    public TextAttr clone() throws CloneNotSupportedException {
        return (TextAttr) super.clone();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TextAttr && Objects.equals(frFont, ((TextAttr) o).frFont);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(frFont);
    }
}
