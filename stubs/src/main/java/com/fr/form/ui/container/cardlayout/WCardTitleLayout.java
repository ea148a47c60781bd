/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui.container.cardlayout;

import com.fr.form.ui.container.WBorderLayout;

/**
 * The title part of a tab widget, holding the row of tab titles.
 */
public class WCardTitleLayout extends WBorderLayout {

    private WCardTagLayout tagPart;

    @Override
    public String getXType() {
        return "tabtitle";
    }

    public WCardTagLayout getTagPart() {
        return tagPart;
    }

    public void setTagPart(WCardTagLayout tagPart) {
        this.tagPart = tagPart;
    }
}
