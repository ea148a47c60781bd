/*
 * Adjusts automatic line wrapping in the new UI mode: font metrics come from BaseUtils, and styles
 * shown as HTML have their font size scaled down.
 */
package com.fr.plugin.wysiwyg.web.component.execute;

import com.fr.base.BaseUtils;
import com.fr.base.Style;
import com.fr.form.fit.NewUIModeAutoChangeLine;
import com.fr.general.FRFont;

import java.awt.FontMetrics;

public class DuchampUIModeAutoChangeLine extends NewUIModeAutoChangeLine {

    @Override
    public FontMetrics getFontMetrics(FRFont frFont) {
        return BaseUtils.getFontMetrics(frFont);
    }

    @Override
    public Style getStyleWhenShowAsHTML(Style style) {
        FRFont frFont = style.getFRFont();
        // Scales by three quarters, e.g. size 16 becomes 12.0.
        return style.deriveFRFont(frFont.applySize(frFont.getSize() * 3 / 4.0F));
    }
}
