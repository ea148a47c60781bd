/*
 * Lets implementing classes expose a font that can be read and replaced.
 */
package com.fr.plugin.wysiwyg.chart.attr;

import com.fr.general.FRFont;

public interface FontAttrProvider {

    public FRFont getFont();

    public void setFont(FRFont font);
}
