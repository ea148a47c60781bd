/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.iofile.attr;

import com.fr.stable.StringUtils;
import com.fr.stable.fun.impl.AbstractIOFileAttrMark;

/**
 * The watermark of a template: its text (may be a formula).
 */
public class WatermarkAttr extends AbstractIOFileAttrMark {

    private String text = "";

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
}
