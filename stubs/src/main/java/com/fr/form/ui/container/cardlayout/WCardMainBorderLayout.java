/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui.container.cardlayout;

import com.fr.form.ui.container.WBorderLayout;
import com.fr.form.ui.container.WCardLayout;

/**
 * A tab widget: its title part at one side and its cards in the centre.
 */
public class WCardMainBorderLayout extends WBorderLayout {

    private WCardTitleLayout titlePart;
    private WCardLayout cardPart;
    private String tabPosition = NORTH;
    private int titleSize = 36;

    @Override
    public String getXType() {
        return "cardborder";
    }

    public WCardTitleLayout getTitlePart() {
        return titlePart;
    }

    public void setTitlePart(WCardTitleLayout titlePart) {
        this.titlePart = titlePart;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public String getTabPosition() {
        return tabPosition;
    }

    public void setTabPosition(String tabPosition) {
        this.tabPosition = tabPosition;
    }

    public WCardLayout getCardPart() {
        return cardPart;
    }

    public void setCardPart(WCardLayout cardPart) {
        this.cardPart = cardPart;
    }
}
