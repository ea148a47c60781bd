/*
 * A tooltip format entry whose enabled flag and Format come from AttrTooltipFormat. It returns
 * null for the JSON key, formatter text and JS, and writes its XML under the ETooltipItem tag.
 */
package com.fr.plugin.wysiwyg.chart.attr;

import com.fr.plugin.chart.base.format.AttrTooltipFormat;

import java.text.Format;

public class ETooltipItem extends AttrTooltipFormat {

    /**
     * A new item is enabled unless the caller says otherwise.
     */
    public ETooltipItem() {
        this(true);
    }

    public ETooltipItem(boolean enable) {
        super(enable);
    }

    public ETooltipItem(boolean enable, Format format) {
        super(enable, format);
    }

    @Override
    public String getFormatJSONKey() {
        return null;
    }

    @Override
    public String getFormatterText() {
        return null;
    }

    @Override
    public String getJs() {
        return null;
    }

    @Override
    public String getXmlTag() {
        return "ETooltipItem";
    }
}
