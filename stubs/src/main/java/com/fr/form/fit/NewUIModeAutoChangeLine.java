/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.fit;

import com.fr.base.AutoChangeLineProvider;
import com.fr.base.Style;
import com.fr.general.FRFont;

import java.awt.Canvas;
import java.awt.Font;
import java.awt.FontMetrics;

/** Line breaking in the designer's pixel mode: text is measured with the font as given. */
public class NewUIModeAutoChangeLine implements AutoChangeLineProvider {

    private static final Canvas MEASURE = new Canvas();

    @Override
    public FontMetrics getFontMetrics(FRFont frFont) {
        return MEASURE.getFontMetrics(frFont == null ? new Font("Dialog", Font.PLAIN, 12) : frFont);
    }

    @Override
    public Style getStyleWhenShowAsHTML(Style style) {
        return style;
    }
}
