/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base;

import com.fr.base.Style;
import com.fr.general.FRFont;

import java.awt.FontMetrics;

/** How text in a cell is broken into lines: the font measure used and the style for HTML text. */
public interface AutoChangeLineProvider {

    FontMetrics getFontMetrics(FRFont frFont);

    Style getStyleWhenShowAsHTML(Style style);
}
