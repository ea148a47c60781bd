/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui.container.cardlayout;

import com.fr.form.ui.CardSwitchButton;
import com.fr.form.ui.container.WLayout;
import com.fr.general.FRFont;
import com.fr.general.cardtag.mobile.MobileTemplateStyle;

/**
 * The row of tab titles of a tab widget; its widgets are the title buttons.
 */
public class WCardTagLayout extends WLayout {

    private MobileTemplateStyle mobileTemplateStyle = new com.fr.general.cardtag.mobile.DefaultMobileTemplateStyle();
    private FRFont titleFont = FRFont.getInstance();

    @Override
    public String getXType() {
        return "tabpane";
    }

    public CardSwitchButton getSwitchButton(int index) {
        return (CardSwitchButton) getWidget(index);
    }

    public MobileTemplateStyle getMobileTemplateStyle() {
        return mobileTemplateStyle;
    }

    public void setMobileTemplateStyle(MobileTemplateStyle mobileTemplateStyle) {
        this.mobileTemplateStyle = mobileTemplateStyle;
    }

    public FRFont getTitleFont() {
        return titleFont;
    }

    public void setTitleFont(FRFont titleFont) {
        this.titleFont = titleFont;
    }
}
