/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.iofile.attr;

import com.fr.stable.StringUtils;
import com.fr.stable.fun.impl.AbstractIOFileAttrMark;

/**
 * The watermark of a template: its text (may be a formula).
 */
public class WatermarkAttr extends AbstractIOFileAttrMark {

    private String text = "";
    private int fontSize = 20;
    private int horizontalGap = 200;
    private int verticalGap = 100;
    private java.awt.Color color = java.awt.Color.LIGHT_GRAY;

    public WatermarkAttr() {
    }

    public WatermarkAttr(String text) {
        this.text = text;
    }

    @Override
    public String xmlTag() {
        return "WatermarkAttr";
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * A watermark shows only when it has text.
     */
    public boolean isValid() {
        return StringUtils.isNotEmpty(text);
    }

    /** Whether there is no watermark text. */
    public boolean isEmpty() {
        return StringUtils.isEmpty(text);
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getHorizontalGap() {
        return horizontalGap;
    }

    public void setHorizontalGap(int horizontalGap) {
        this.horizontalGap = horizontalGap;
    }

    public int getVerticalGap() {
        return verticalGap;
    }

    public void setVerticalGap(int verticalGap) {
        this.verticalGap = verticalGap;
    }

    public java.awt.Color getColor() {
        return color;
    }

    public void setColor(java.awt.Color color) {
        this.color = color;
    }
}
